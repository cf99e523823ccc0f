/*
 * Runs a MediaStore query over external files on a background thread, keeps rows whose MIME type
 * fits the requested category, and returns them to a listener. doInBackground calls queryFiles,
 * which walks each cursor row through queryCursor to build FileItems and then sorts them newest
 * first. onPostExecute hands the list and fetchType to the listener. Only fetchType 1524 or 2415
 * adds items, so any other value yields an empty list.
 */
package shareit.sharekar.midrop.easyshare.copydata

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.provider.MediaStore
import app.media.FileSizeFormatter
import storage.StoragePaths
import shareit.sharekar.midrop.easyshare.copydata.model.FileItem
import java.io.File
import java.util.Collections
import java.util.Locale

class ShareOnDataFetcher(
    private val context: Context,
    private val listener: FetchDataAsyncCompleteListener,
    val fetchType: Int,
) : AsyncTask<Void, Void, ArrayList<FileItem>>() {
    companion object {
        // Newest files first
        @JvmStatic
        fun compareByLastModified(a: FileItem, b: FileItem): Int {
            // Sorts in descending order: it returns 1 when b is newer, so b comes before a. A
            // missing file has a lastModified of 0, so it sorts last.
            if (File(b.path).lastModified() > File(a.path).lastModified()) {
                return 1
            }
            if (File(b.path).lastModified() < File(a.path).lastModified()) {
                return -1
            }
            return 0
        }
    }

    /**
     * Nothing adds to this list here, so it is only returned empty when the whole query throws.
     */
    private val fileList = ArrayList<FileItem>()
    private val oggMimeList = arrayListOf("application/ogg")
    val pdfMimeList = arrayListOf("application/pdf")
    val documentMimeList = arrayListOf(
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/javascript"
    )
    private val archiveMimeList = arrayListOf(
        "application/zip",
        "application/octet-stream",
        "application/json",
        "application/x-tar",
        "application/x-rar-compressed",
        "application/x-zip-compressed",
        "application/x-7z-compressed",
        "application/x-compressed",
        "application/x-gzip",
        "application/java-archive",
        "multipart/x-zip"
    )
    private val zipMimeList = arrayListOf("application/zip")
    private val apkMimeList = arrayListOf("application/vnd.android.package-archive")

    override fun doInBackground(vararg voids: Void?): ArrayList<FileItem> {
        return queryFiles()
    }

    fun queryFiles(): ArrayList<FileItem> {
        try {
            val uri = MediaStore.Files.getContentUri("external")
            val arrayList = ArrayList<FileItem>()
            queryCursor(
                uri, arrayOf(
                    "mime_type",
                    "_data",
                    "_display_name",
                    "_size",
                    "date_modified",
                    "_id"
                )
            ) {
                try {
                    val storedMimeType = StoragePaths.getString(it, "mime_type")
                    if (storedMimeType != null) {
                        // Lowercasing lets a stored type such as "Application/PDF" match the
                        // lowercase list entries.
                        val mimeType = storedMimeType.lowercase(Locale.getDefault())
                        // If the path is null, the non-null assertion throws and the inner catch
                        // drops just this row.
                        val path = StoragePaths.getString(it, "_data")!!
                        val name = File(path).name
                        val size = StoragePaths.getLong(it, "_size")
                        // Empty files are skipped. This return only leaves the lambda for this
                        // row, and the cursor loop goes on to the next row.
                        if (size == 0L) {
                            return@queryCursor
                        }
                        val sizeText = FileSizeFormatter.formatSize(size, 2)
                        // For example, "text/plain" gives "text", so every text subtype counts as
                        // a document under 1524.
                        val topLevelType = mimeType.substringBefore("/")
                        // 1524: documents, 2415: PDFs
                        when (fetchType) {
                            1524 -> {
                                if (topLevelType == "text" || documentMimeList.contains(
                                        mimeType
                                    )
                                ) {
                                    arrayList.add(FileItem(name ?: "", path, null, false, sizeText))
                                }
                            }

                            2415 -> {
                                if (pdfMimeList.contains(mimeType)) {
                                    arrayList.add(FileItem(name ?: "", path, null, false, sizeText))
                                }
                            }
                        }
                    }

                } catch (ignored: Exception) {
                }
            }
            // Re-sorts by on-disk modification time, which replaces the cursor's date_added order.
            // Each comparison reads the file times from disk.
            Collections.sort(arrayList) { a: FileItem, b: FileItem ->
                compareByLastModified(
                    a,
                    b
                )
            }
            return arrayList
        } catch (e: Exception) {
            return fileList
        }
    }

    interface FetchDataAsyncCompleteListener {
        fun onDataFetched(list: ArrayList<FileItem>, fetchType: Int)
    }

    fun queryCursor(
        uri: Uri?,
        columns: Array<String>,
        valueHandler: (cursor: Cursor) -> Unit
    ) {
        try {
            // A null uri or a null cursor returns without calling the handler. Any exception
            // during the query or iteration is swallowed, so rows already handled are kept.
            val cursor = if (uri != null) {
                context.contentResolver.query(uri, columns, null, null, "date_added DESC")
            } else {
                null
            } ?: return
            cursor.use {
                // On an empty cursor moveToFirst is false, so the handler never runs. use closes
                // the cursor either way.
                if (it.moveToFirst()) {
                    do {
                        valueHandler(it)
                    } while (it.moveToNext())
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onPostExecute(list: ArrayList<FileItem>) {
        super.onPostExecute(list)
        // Runs on the main thread after doInBackground. Passing fetchType lets the listener tell
        // which category this list belongs to.
        listener.onDataFetched(list, fetchType)
    }
}
