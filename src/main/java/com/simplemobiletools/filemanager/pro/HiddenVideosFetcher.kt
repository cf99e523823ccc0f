/*
 * Walks the internal storage root and, when an external SD card is detected, the SD card root,
 * collecting each non-empty file whose detected MIME type contains "video". Both walks append to
 * the one foundVideos list. doInBackground sorts that list by sortKey and returns it, and
 * AsyncTask passes it to onPostExecute on the main thread, which hands it to the listener.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Context
import android.os.AsyncTask
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.extensions.config
import extensions.getMimeType
import extensions.hasExternalSdCard
import app.format.SizeAndTimeFormat
import java.io.File

class HiddenVideosFetcher(var context: Context, var hiddenVideosListener: HiddenVideosListener) :
    AsyncTask<Void, Void, ArrayList<ListItem>>() {

    /**
     * Both directory walks share this list, so matches from internal storage and from the SD card
     * end up in a single result.
     */
    val foundVideos: ArrayList<ListItem> = ArrayList()
    var count = 0

    override fun doInBackground(vararg params: Void?): ArrayList<ListItem> {
        val internalPath = context.config.internalStoragePath
        val sdPath = context.config.sdCardPath
        searchDir(File(internalPath))
        if (hasExternalSdCard(context)) {
            searchDir(File(sdPath))
        }
        if (foundVideos.size > 1) {
            foundVideos.sortBy { it.sortKey() }
        }
        return foundVideos
    }

    override fun onPostExecute(result: ArrayList<ListItem>) {
        super.onPostExecute(result)
        hiddenVideosListener.fetchHiddenVideosCompleted(result)
    }

    interface HiddenVideosListener {
        fun fetchHiddenVideosCompleted(hiddenVideos: ArrayList<ListItem>)
    }

    /**
     * The search is depth-first, so a subdirectory is fully searched before its later siblings.
     * listFiles returns null for a path that is not a directory or cannot be read, and that branch
     * is then skipped silently.
     */
    private fun searchDir(rootFile: File) {
        count++
        val listFile = rootFile.listFiles()
        if (listFile != null) {
            for (file in listFile) {
                val detectedMIMEType = getMimeType(file)
                if (file.isDirectory) searchDir(file)
                else {
                    // This is a substring match, so any MIME type containing "video" qualifies.
                    // Zero-length files are skipped by the size check below.
                    if (detectedMIMEType.contains("video")) {
                        if (file.length() > 0) {
                            SizeAndTimeFormat.formatBytes(file.length().toDouble(), 2)
                            val unitResult = ListItem(
                                file.path, file.name, false,
                                0, file.length(), file.lastModified(), false,
                                null, "", "video/*", null, false, null, null, false, false, false
                            )
                            unitResult.prepare()
                            foundVideos.add(unitResult)
                        }
                    }
                }
            }
        }
    }
}
