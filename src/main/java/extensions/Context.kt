/*
 * Toast helpers that can be called from any thread, plus small file and storage checks.
 */
package extensions

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import java.io.File

/** Shows a toast from any thread. */
fun Context.showToast(msg: String, length: Int = Toast.LENGTH_SHORT) {
    // Toasts are shown on the main looper. From another thread the call is posted there, and it
    // uses the application context rather than this context.
    if (Looper.myLooper() == Looper.getMainLooper()) Toast.makeText(applicationContext, msg, length).show()
    else Handler(Looper.getMainLooper()).post { Toast.makeText(applicationContext, msg, length).show() }
}
fun Context.showToast(id: Int, length: Int = Toast.LENGTH_SHORT) = showToast(getString(id), length)
fun Context.toast(id: Int, length: Int = Toast.LENGTH_SHORT) = showToast(id, length)
fun Context.toast(msg: String, length: Int = Toast.LENGTH_SHORT) = showToast(msg, length)

fun Context.doesFilePathExist(path: String) = File(path).exists()

/** True when a removable card is mounted besides the internal storage. */
fun hasExternalSdCard(context: Context) = context.getExternalFilesDirs(null).drop(1).any { it != null }
