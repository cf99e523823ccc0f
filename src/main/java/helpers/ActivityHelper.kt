package helpers

import android.app.Activity
import android.os.Environment
import android.webkit.MimeTypeMap
import android.widget.Toast
import java.text.DateFormat
import java.util.Calendar
import com.example.resources.ThemeUtils

/** Small activity helpers of the hider's screens. */
object ActivityHelper {
    /** Applies the app theme; call before super.onCreate. */
    fun applyTheme(activity: Activity) = ThemeUtils.applyTheme(activity)

    /** The kind of [path] by its extension ("image", "video", "audio" ...), for analytics; "file" when unknown. */
    fun getFileType(path: String?): String = MimeTypeMap.getSingleton()
        .getMimeTypeFromExtension(path?.substringAfterLast('.', "")?.lowercase())?.substringBefore('/') ?: "file"

    /** [path] as the user knows it: relative to shared storage. */
    fun getDisplayPath(path: String?): String =
        path.orEmpty().removePrefix(Environment.getExternalStorageDirectory().path).trimStart('/')

    /** A toast of [message] from any thread; [length] Toast.LENGTH_LONG is long, anything else short. */
    fun showMessage(activity: Activity, message: String, length: Int) = activity.runOnUiThread {
        Toast.makeText(activity, message, if (length == Toast.LENGTH_LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    fun formatDate(cal: Calendar): String = DateFormat.getDateTimeInstance().format(cal.time)
}
