package compression

/** Hears how a PDF compression goes; each listener overrides the steps it handles. */
interface FileAddListener {
    fun onCompressionStarted() {}
    fun onCompressionSuccessful(s: String, b: Boolean?) {}
    fun onCompressionFinished(result: String?, didTimeOut: Boolean?) {}
}
