package compression

/** Told by [CompressionTask] when it starts and when the compressed file is written. */
interface FileAddListener {
    fun showLoading()
    fun onCompressionFinished(result: String?, didTimeOut: Boolean?)
}
