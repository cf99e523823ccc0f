package extensions

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.simplemobiletools.commons.FileDirItem
import java.io.File

/** The media-store uris of files, found by their path. */
class Android10Uris(val uris: ArrayList<Uri>)

private val filesUri get() = MediaStore.Files.getContentUri("external")

private fun Context.mediaId(path: String): Long? = runCatching {
    contentResolver.query(filesUri, arrayOf(MediaStore.MediaColumns._ID), "${MediaStore.MediaColumns.DATA} = ?", arrayOf(path), null)
        ?.use { if (it.moveToFirst()) it.getLong(0) else null }
}.getOrNull()

fun Context.getAndroid10Uris(items: List<FileDirItem>) =
    Android10Uris(ArrayList(items.mapNotNull { f -> mediaId(f.path)?.let { ContentUris.withAppendedId(filesUri, it) } }))

/** Deletes the files of [items] (folders with what they hold); [onConfirm] gets whether all of them went. */
fun Activity.requestDeletePermission(items: List<FileDirItem>, showConfirmationDialog: Boolean, onConfirm: (Boolean) -> Unit, bypassAndroid11PermissionCheck: Boolean) {
    val gone = items.map { f -> File(f.path).let { !it.exists() || it.deleteRecursively() } }
    onConfirm(gone.all { it })
}

/** Drops the media-store rows of [items]. */
fun Context.removeFromMediaStore(items: List<FileDirItem>) = items.forEach { f ->
    runCatching { contentResolver.delete(filesUri, "${MediaStore.MediaColumns.DATA} = ?", arrayOf(f.path)) }
}
