package shareit.sharekar.midrop.easyshare.copydata.listeners

/** The host of [shareit.sharekar.midrop.easyshare.copydata.fragments.ProgressFragment]. */
interface TransferListener {
    /** The screen's view is up. */
    fun onViewReady()

    /** The user asked to send the files that did not go again. */
    fun onRetry()

    /** The list of files being sent is laid out. */
    fun onSendStarted()
}
