package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.beldarex.hiderx.R

/** Offers to reset a forgotten PIN through the security question; [callback] gets the choice. */
class ForgotPasswordDialog(private val context: Context, private val callback: (Boolean) -> Unit) {
    fun show() {
        AlertDialog.Builder(context)
            .setTitle(R.string.retrieve_title)
            .setMessage(R.string.retrieve_subtitle)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback(true) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback(false) }
            .show()
    }
}
