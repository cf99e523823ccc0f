package app.data

import android.app.AlertDialog
import android.content.Context

/** Tells of a failure with a retry button ([retryText]); shown as soon as it is made. */
class ErrorDialog(context: Context, message: String, retryText: Int, onRetry: () -> Unit) {
    init {
        AlertDialog.Builder(context).setMessage(message)
            .setPositiveButton(retryText) { _, _ -> onRetry() }
            .setNegativeButton(android.R.string.cancel, null).show()
    }
}
