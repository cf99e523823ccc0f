package extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.simplemobiletools.commons.FileDirItem
import com.simplemobiletools.filemanager.pro.helpers.Config
import java.io.File

/** A list row for this file. */
fun File.toFileDirItem(context: Context) = FileDirItem(path, name, isDirectory, if (isDirectory) list()?.size ?: 0 else 0, length(), lastModified())

fun String.isImage() = MimeTypeResolver.isImage(this)
fun String.isVideo() = MimeTypeResolver.isVideo(this)
fun String.isAudio() = MimeTypeResolver.isAudio(this)

/** True when [path] lies on the USB (OTG) storage. */
fun Context.isOnOtg(path: String): Boolean = Config.newInstance(this).OTGPath.let { it.isNotEmpty() && path.startsWith(it) }

/**
 * Deletes [files] off the main thread (folders only when [allowDeleteFolder]); [callback] gets, on
 * the main thread, whether all went. With [updateMediaStore] their media entries go too.
 */
fun Activity.deleteFiles(files: List<FileDirItem>, allowDeleteFolder: Boolean, callback: ((Boolean) -> Unit)?, updateMediaStore: Boolean) {
    val items = ArrayList(files)
    Thread {
        val ok = items.map { File(it.path) }.map { f ->
            if (f.isDirectory && !allowDeleteFolder) false else !f.exists() || f.deleteRecursively()
        }.all { it }
        if (updateMediaStore) removeDeletedItems(items)
        Handler(Looper.getMainLooper()).post { callback?.invoke(ok) }
    }.start()
}

/** Drops the media-store rows of files that are gone. */
fun Context.removeDeletedItems(files: List<FileDirItem>) {
    files.filter { !File(it.path).exists() }.forEach {
        runCatching { contentResolver.delete(MediaStore.Files.getContentUri("external"), "${MediaStore.MediaColumns.DATA} = ?", arrayOf(it.path)) }
    }
}

/** A content uri of [path] from the FileProvider with [authority]. */
fun Context.getUriFor(path: String, authority: String): Uri = FileProvider.getUriForFile(this, authority, File(path))

/** Opens the share sheet for [paths], sent as content uris of the FileProvider [authority]. */
fun Activity.shareFilesViaProvider(paths: List<String>, authority: String) {
    val uris = ArrayList(paths.map { getUriFor(it, authority) })
    val types = paths.map { it.getMimeType().ifEmpty { "*/*" } }.distinct()
    val intent = if (uris.size == 1) Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        else Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
    intent.type = types.singleOrNull() ?: "*/*"
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(intent, null))
}

/** Tells how many of [files] were deleted. */
fun Context.showDeletedCountToast(files: List<FileDirItem>) =
    showToast(resources.getQuantityString(filemanager.files.fileexplorer.android.folder.R.plurals.items_deleted, files.size, files.size))

/** The root of the internal storage. */
fun Context.getStoragePath(): String = android.os.Environment.getExternalStorageDirectory().absolutePath

/** Android/data and Android/obb, reached through the storage-access framework from Android 11. */
fun Context.isAndroidSAFPath(path: String) = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R && isRestrictedPath(path)

/** Paths on a removable card, written through the storage-access framework. */
fun Context.isSAFPath(path: String) = getExternalFilesDirs(null).drop(1).filterNotNull()
    .any { path.startsWith(it.absolutePath.substringBefore("/Android/")) }

/** The document of [path]; without a tree grant, the plain file. */
fun Context.getDocumentFile(path: String): androidx.documentfile.provider.DocumentFile? =
    File(path).takeIf { it.exists() }?.let { androidx.documentfile.provider.DocumentFile.fromFile(it) }

/** Creates the folder [path] inside its parent's document. */
fun Context.createDirectoryWithSAF(path: String): Boolean = File(path).isDirectory ||
    getDocumentFile(path.getParentPath())?.createDirectory(path.getFilenameFromPath()) != null
