package gpu

/** A page filter that GPUImage applies. */
typealias GpuPageFilter = jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
