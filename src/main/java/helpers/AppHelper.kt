package helpers

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Environment
import extensions.getMimeType
import extensions.showToast

/** The app's preferences file, the storage root, and content types. */
object AppHelper {
    @JvmStatic fun getPreferences(context: Context?): SharedPreferences? =
        context?.getSharedPreferences("com.example.new_file_manager", Context.MODE_PRIVATE)
    @JvmStatic fun getSharedPrefs(context: Context?) = getPreferences(context)

    @JvmStatic fun getRootPath(context: Context): String = Environment.getExternalStorageDirectory().absolutePath

    /** The type the resolver reports, else the one from the extension. */
    @JvmStatic fun getMimeType(context: Context, uri: Uri): String =
        context.contentResolver.getType(uri) ?: (uri.path ?: "").getMimeType()

    /** The home's dark (night mode) look, which draws the tiles compact. */
    @JvmStatic fun isCompact(context: Context) = com.simplemobiletools.commons.AppPreferences.getBooleanValue(context, "NIGHT_MODE")

    @JvmStatic fun toast(context: Context, id: Int) = context.showToast(id)
}
