package filters

import effects.FolderActionListener
import gpu.GpuPageFilter

/** The filter chosen for a page; [Listener] hears a choice (a bitmap effect or a GPU filter). */
class FilterPicker {
    var selectedFilterName: String? = null

    interface Listener {
        fun onFilterSelected(filterCallback: FolderActionListener?)
        fun onGpuFilterSelected(filter: GpuPageFilter)
    }
}
