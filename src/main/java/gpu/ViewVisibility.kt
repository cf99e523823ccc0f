package gpu

/** A page filter that GPUImage applies. */
typealias ViewVisibility = jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
