package app.media2

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** File paths behind uris. */
object UriPathResolver {
    /** The file of a file uri or of a media store content uri; null when the uri names no file on storage. */
    fun getPath(context: Context, uri: Uri): String? = when (uri.scheme?.lowercase()) {
        "file" -> uri.path
        "content" -> context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { c ->
            val i = c.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (i >= 0 && c.moveToFirst()) c.getString(i) else null
        }
        else -> null
    }
}
