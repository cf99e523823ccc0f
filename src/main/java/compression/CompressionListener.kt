package compression

/** Hears how a PDF compression goes ([CompressionTask] tells its start and end); each listener overrides the steps it handles. */
interface CompressionListener {
    fun showLoading() {}
    fun onCompressionStarted() {}
    fun onCompressionSuccessful(s: String, b: Boolean?) {}
    fun onCompressionFinished(result: String?, didTimeOut: Boolean?) {}
}
