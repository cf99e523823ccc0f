package extensions

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

/** Dialog looks shared by the app's own dialogs. */
object ContextThemeUtils {
    /** Lets [view] draw the dialog's background, then [callback] (which shows it) runs while [activity] is alive. */
    fun applyThemeToDialog(activity: Activity, view: View, dialog: Dialog, callback: (() -> Unit)? = null) {
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!activity.isFinishing && !activity.isDestroyed) callback?.invoke()
    }
}
