/*
 * Scans the external MediaStore files table on a background coroutine thread and keeps rows whose
 * MIME type fits the requested mode. It sorts them newest-modified first and hands the list, with
 * the mode, back to the listener. loadFiles drives queryMedia, which feeds each cursor row to
 * addFileIfMatches, and that appends to the shared files list. Failures at any stage are
 * swallowed, so the listener gets whatever was collected.
 */
package app.media

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import app.model.AppItem
import com.example.resources.CoroutineThread
import java.io.File
import java.util.Locale

class MediaFileLoader(
    private val context: Context,
    private val listener: OnFilesLoadedListener,
    private val mode: Int
) : CoroutineThread() {
    /**
     * Filled by addFileIfMatches and never cleared here; this same list is returned and delivered
     * to the listener.
     */
    private val files = ArrayList<AppItem>()

    fun interface OnFilesLoadedListener {
        fun onFilesLoaded(files: ArrayList<AppItem>, mode: Int)
    }

    override fun doInBackground() {
        loadFiles()
    }

    override fun onPostExecute() = listener.onFilesLoaded(files, mode)

    fun loadFiles(): ArrayList<AppItem> = try {
        queryMedia(MediaStore.Files.getContentUri("external"), arrayOf("mime_type", "_data", "_display_name", "_size", "date_modified", "_id"), this::addFileIfMatches)
        // Orders by timestamps read from disk, not the cursor's date_modified, so a larger
        // lastModified sorts first; a missing file reads as 0 and sinks to the end.
        files.sortWith(Comparator { o1, o2 ->
            when {
                File(o2.path).lastModified() > File(o1.path).lastModified() -> 1
                File(o2.path).lastModified() < File(o1.path).lastModified() -> -1
                else -> 0
            }
        })
        files
    } catch (_: Exception) {
        files
    }

    private val audioMimes = listOf("application/ogg")
    private val pdfMimes = listOf("application/pdf")
    private val documentMimes = listOf("application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/javascript")
    private val archiveMimes = listOf("application/zip", "application/octet-stream", "application/json", "application/x-tar", "application/x-rar-compressed", "application/x-zip-compressed", "application/x-7z-compressed", "application/x-compressed", "application/x-gzip", "application/java-archive", "multipart/x-zip")

    private fun addFileIfMatches(cursor: Cursor) {
        try {
            val mimeType = cursor.getStringColumn("mime_type") ?: return
            val mime = mimeType.lowercase(Locale.getDefault())
            val path = cursor.getStringColumn("_data") ?: return
            val name = File(path).getName()
            val size = cursor.getLongColumn("_size")
            // Zero-byte rows are dropped before any mode check.
            if (size == 0L) return
            val formattedSize = FileSizeFormatter.formatSize(size, 2)
            // For example "text/plain" gives "text", so in mode 1524 any text subtype is accepted
            // alongside documentMimes.
            val type = mime.substringBefore("/")
            // Any other mode value adds nothing, leaving the list empty.
            when (mode) {
                1524 -> if (type == "text" || mime in documentMimes) files.add(AppItem(name, path, null, false, formattedSize))
                2415 -> if (mime in pdfMimes) files.add(AppItem(name, path, null, false, formattedSize))
            }
        } catch (_: Exception) {
        }
    }

    private fun queryMedia(uri: Uri?, projection: Array<String>, handler: (Cursor) -> Unit) {
        val cursor = try {
            uri?.let { context.contentResolver.query(it, projection, null, null, "date_added DESC") }
        } catch (e: Exception) {
            null
        } ?: return
        try {
            // Rows arrive in date_added descending order; use closes the cursor even if the
            // handler throws.
            cursor.use { c -> if (c.moveToFirst()) do handler(c) while (c.moveToNext()) }
        } catch (_: Exception) {
        }
    }
}
