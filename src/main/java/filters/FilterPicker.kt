package filters

import effects.PageEffect
import gpu.GpuPageFilter

/** The filter chosen for a page; [Listener] hears a choice (a bitmap effect or a GPU filter). */
class FilterPicker {
    var selectedFilterName: String? = null

    interface Listener {
        fun onFilterSelected(filterCallback: PageEffect?)
        fun onGpuFilterSelected(filter: GpuPageFilter)
    }
}
