package alerts

import android.app.Activity
import android.app.AlertDialog

/** A yes/cancel question: [message], or the text of [messageId] when it is empty; [callback] runs on yes. */
class ConfirmationDialog(activity: Activity, message: String = "", messageId: Int, positive: Int, callback: () -> Unit) {
    init {
        AlertDialog.Builder(activity)
            .setMessage(message.ifEmpty { activity.getString(messageId) })
            .setPositiveButton(positive) { _, _ -> callback() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
