package shareit.sharekar.midrop.easyshare.copydata.fragments

class ReceiveRefreshCoroutine(
    private val fragment: FileTransferFragment
) {

    suspend fun run() {
        // Adapter updates must run on the main thread; a null adapter skips only the list refresh.
        fragment.getReceiveAdapter()?.notifyDataSetChanged()
        fragment.updateProgressSummary()
    }
}
