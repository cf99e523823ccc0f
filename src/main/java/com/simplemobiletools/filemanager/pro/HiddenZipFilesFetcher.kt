/*
 * Recursively scans internal storage, plus the SD card root when one is detected, for non-empty
 * files whose name ends in ".zip", and wraps each match as a ListItem. Matches from both roots
 * accumulate in foundZips and are sorted by sortKey on the background thread. The sorted list
 * reaches the listener from onPostExecute on the main thread.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Context
import android.os.AsyncTask
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.extensions.config
import extensions.hasExternalSdCard
import app.format.SizeAndTimeFormat
import java.io.File

class HiddenZipFilesFetcher(var context: Context, var hiddenZipListener: HiddenZipListener) :
    AsyncTask<Void, Void, ArrayList<ListItem>>() {

    val foundZips: ArrayList<ListItem> = ArrayList()

    override fun doInBackground(vararg params: Void?): ArrayList<ListItem> {
        val internalPath = context.config.internalStoragePath
        val sdPath = context.config.sdCardPath
        searchDir(File(internalPath))
        if (hasExternalSdCard(context)) {
            searchDir(File(sdPath))
        }
        if (foundZips.size > 1) {
            foundZips.sortBy { it.sortKey() }
        }
        return foundZips
    }

    override fun onPostExecute(result: ArrayList<ListItem>) {
        super.onPostExecute(result)
        hiddenZipListener.fetchHiddenZipCompleted(result)
    }

    interface HiddenZipListener {
        fun fetchHiddenZipCompleted(hiddenZips: ArrayList<ListItem>)
    }

    private fun searchDir(rootFile: File) {
        val listFile = rootFile.listFiles()
        if (listFile != null) {
            for (file in listFile) {
                // Directories recurse depth-first. A null listFiles result, for a path that is not
                // a directory or cannot be read, skips that branch.
                if (file.isDirectory) searchDir(file)
                else {
                    // The suffix test is case-sensitive, so "ARCHIVE.ZIP" is not matched. Unlike
                    // the video search, the MIME argument passed to ListItem here is empty.
                    if (file.name.endsWith(".zip")) {
                        if (file.length() > 0) {
                            SizeAndTimeFormat.formatBytes(file.length().toDouble(), 2)
                            val unitResult = ListItem(
                                file.path, file.name, false,
                                0, file.length(), file.lastModified(), false,
                                null, "", "", null, false, null, null, false, false, false
                            )
                            unitResult.prepare()
                            foundZips.add(unitResult)
                        }
                    }
                }
            }
        }
    }
}
