package extensions

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Environment
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import java.io.File

/** Puts [view] into [dialog] and runs [callback] (which shows it), or shows it; nothing once the activity is closing. */
fun Activity.setupDialogStuff(view: View, dialog: AlertDialog, callback: (() -> Unit)? = null) {
    if (isFinishing || isDestroyed) return
    dialog.setView(view)
    callback?.invoke() ?: dialog.show()
}

/** Opens the keyboard on [view] as the dialog shows. */
fun Dialog.showKeyboardFor(view: EditText) {
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    view.requestFocus()
}

fun Activity.showKeyboardFor(view: EditText) {
    view.requestFocus()
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/** [path] with the internal storage root shown by name. */
fun Context.humanizePath(path: String): String {
    val root = Environment.getExternalStorageDirectory().absolutePath.trimEnd('/')
    return if (path.startsWith(root)) getString(filemanager.files.fileexplorer.android.folder.R.string.storage_internal) + path.removePrefix(root) else path
}

fun Context.isDirectory(path: String) = File(path).isDirectory

/** Paths under Android/data or Android/obb, which apps may not list. */
fun Context.isRestrictedPath(path: String) = isAndroidDataDir(path) || isAndroidObbDir(path)
