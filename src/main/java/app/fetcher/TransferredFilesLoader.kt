/*
 * Reads every transferred-file record from the local database on a background coroutine and turns
 * each record whose file still exists into a FileItem. It splits these into sent and received
 * lists and sorts each newest first. The result is a two-element list, with sent at index 0 and
 * received at index 1, and onPostExecute hands it to the listener. Database and per-file failures
 * shrink the result rather than failing the task.
 */
package app.fetcher

import android.content.Context
import android.graphics.drawable.Drawable
import app.media.FileSizeFormatter
import com.telrevan.sharekar.midrop.easyshare.copydata.asynctask.AsyncTask
import java.io.File
import java.util.Locale
import app.history.FileItem
import app.listener.SharedFilesCallback
import shareit.sharekar.midrop.easyshare.copydata.database.TransferredFilesDatabase

class TransferredFilesLoader(
    private val context: Context?,
    private val listener: SharedFilesCallback
) : AsyncTask<Void, Void, ArrayList<List<FileItem>>>() {

    override suspend fun doInBackground(vararg params: Void?): ArrayList<List<FileItem>> {
        return loadTransferredFiles()
    }

    private fun loadTransferredFiles(): ArrayList<List<FileItem>> {
        val sentList = ArrayList<FileItem>()
        val receivedList = ArrayList<FileItem>()
        val result = ArrayList<List<FileItem>>()

        // Without a context there is no database to open, so the caller still gets two empty lists
        // in the same sent/received order.
        val ctx = context ?: return arrayListOf(sentList, receivedList)

        // Any exception while opening or reading the database is treated as having no records.
        val allRecords = try {
            val db = TransferredFilesDatabase.getInstance(ctx)
            db.transferredFilesDao().getAll()
        } catch (e: Exception) {
            emptyList()
        }

        allRecords.forEach { record ->
            val isSent = record.isSent
            val isReceived = record.isReceived

            // A record flagged both sent and received goes into both lists, and one flagged
            // neither is skipped.
            if (isSent || isReceived) {
                // runCatching turns any exception into null, so missing files, directories and
                // unreadable files are all dropped silently.
                val fileItem = runCatching { createFileItem(File(record.path)) }.getOrNull()

                if (fileItem != null) {
                    if (isSent) sentList.add(fileItem)
                    if (isReceived) receivedList.add(fileItem)
                }
            }
        }

        val sortedSent = sentList.sortedWith(DescendingFileKeyComparator()).toMutableList()
        val sortedReceived = receivedList.sortedWith(DescendingFileKeyComparatorB()).toMutableList()

        result.add(sortedSent)
        result.add(sortedReceived)

        return result
    }

    override fun onPostExecute(result: ArrayList<List<FileItem>>) {
        super.onPostExecute(result)
        listener.onSharedFilesLoaded(result)
    }

    private fun createFileItem(file: File): FileItem? {
        if (!file.isFile || !file.exists()) return null

        val extension = file.extension.lowercase(Locale.ROOT)
        val size = FileSizeFormatter.formatSize(file.length().toDouble(), 2)

        var thumbPath: String? = null
        var icon: Drawable? = null

        // Images and videos use their own path as the thumbnail source, APKs get an icon, and
        // every other extension leaves both null.
        when (extension) {
            "jpg", "jpeg", "png", "mkv", "flv", "mp4", "avi", "mov", "wmv" -> {
                thumbPath = file.absolutePath
            }
            "apk" -> {
                val pm = context?.packageManager
                if (pm != null) {
                     icon = runCatching {
                         val packageInfo = pm.getPackageArchiveInfo(file.absolutePath, 0)
                         packageInfo?.applicationInfo?.let { appInfo ->
                             appInfo.sourceDir = file.absolutePath
                             appInfo.publicSourceDir = file.absolutePath
                             appInfo.loadIcon(pm)
                         }
                     }.getOrNull()
                }
            }
        }

        val lastModified = file.lastModified()
        // File.lastModified returns 0 when the time cannot be read, so such files take the current
        // time and sort to the top of their list.
        val modifiedTime = if (lastModified > 0) lastModified else System.currentTimeMillis()

        return FileItem(
            file.absolutePath,
            file.name,
            thumbPath,
            icon,
            extension,
            size,
            false,
            modifiedTime
        )
    }

    // Orders newest files first
    private class DescendingFileKeyComparator : Comparator<FileItem> {
        override fun compare(o1: FileItem, o2: FileItem): Int {
            return compareValues(o2.lastModified, o1.lastModified)
        }
    }

    private class DescendingFileKeyComparatorB : Comparator<FileItem> {
        override fun compare(o1: FileItem, o2: FileItem): Int {
            return compareValues(o2.lastModified, o1.lastModified)
        }
    }
}
