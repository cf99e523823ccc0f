package dialogs

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * The vault's blocking progress dialog: shown as soon as it is made (while its activity lives),
 * its message and percentage changed and dismissed from any thread.
 */
class VaultProgressDialog(context: Context?) {
    private val main = Handler(Looper.getMainLooper())
    private val dialog: ProgressDialog? = (context as? Activity)?.takeIf { !it.isFinishing && !it.isDestroyed }
        ?.let { ProgressDialog(it).apply { setCancelable(false); setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); isIndeterminate = true; max = 100 } }

    init { show() }

    private fun onMain(block: () -> Unit) = if (Looper.myLooper() == Looper.getMainLooper()) block() else { main.post(block); Unit }

    fun setMessage(message: CharSequence?) = onMain { dialog?.setMessage(message) }

    /** Shows [percent] of the work done. */
    fun updateProgress(percent: Int) = onMain { dialog?.apply { isIndeterminate = false; progress = percent } }

    fun show() = onMain { runCatching { if (dialog?.isShowing == false) dialog.show() } }

    fun dismiss() = onMain { runCatching { dialog?.dismiss() } }
}
