package shareit.sharekar.midrop.easyshare.copydata.fragments

class SendRefreshFirst(
    private val fragment: FileTransferFragment
) {

    suspend fun run() {
        // Adapter updates must run on the main thread; a null adapter skips only the list refresh.
        fragment.getSendAdapter()?.notifyDataSetChanged()
        fragment.updateProgressSummary()
    }
}
