package shareit.sharekar.midrop.easyshare.copydata.fragments

import android.widget.Toast
import shareit.sharekar.midrop.easyshare.copydata.R

class ShowReceivedToastCoroutine(
    private val fragment: FileTransferFragment
) {

    /**
     * runCatching returns any thrown error, such as getString on a detached fragment, as a failed
     * Result instead of throwing.
     */
    suspend fun run(): Result<Unit> = runCatching {
        Toast.makeText(
            fragment.context,
            fragment.getString(R.string.receiving_toast_message),
            Toast.LENGTH_SHORT
        ).show()
    }
}
