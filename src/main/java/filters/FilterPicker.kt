package filters

import effects.PageEffect
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

/** The filter chosen for a page; [Listener] hears a choice (a bitmap effect or a GPU filter). */
class FilterPicker {
    var selectedFilterName: String? = null

    interface Listener {
        fun onFilterSelected(pageEffect: PageEffect?)
        fun onGpuFilterSelected(filter: GPUImageFilter)
    }
}
