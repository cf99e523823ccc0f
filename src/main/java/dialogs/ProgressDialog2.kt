package dialogs

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * The vault's blocking progress dialog: shown as soon as it is made (while its activity lives),
 * its message changed and dismissed from any thread.
 */
class ProgressDialog2(context: Context?) {
    private val main = Handler(Looper.getMainLooper())
    private val dialog: ProgressDialog? = (context as? Activity)?.takeIf { !it.isFinishing && !it.isDestroyed }
        ?.let { ProgressDialog(it).apply { setCancelable(false) } }

    init { show() }

    private fun onMain(block: () -> Unit) = if (Looper.myLooper() == Looper.getMainLooper()) block() else { main.post(block); Unit }

    fun setMessage(message: CharSequence?) = onMain { dialog?.setMessage(message) }

    fun show() = onMain { runCatching { if (dialog?.isShowing == false) dialog.show() } }

    fun dismiss() = onMain { runCatching { dialog?.dismiss() } }
}
