package transfer

/** The host of the transfer progress screen: what its buttons and the swipe ask for. */
interface TransferListener {
    /** The screen's view is up and can take the transfer state. */
    fun onViewReady()

    /** Ends the transfer (the Done button on a finished one). */
    fun cancelTransfer()

    /** The screen's action button. */
    fun performAction()
}
