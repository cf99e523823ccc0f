/*
 * Scans the whole external storage tree on an AsyncTask background thread for non-empty .zip files
 * whose names do not start with a dot. The results are delivered newest-modified first to a
 * listener on the main thread. doInBackground calls fetchApk, which fills fileDataClassList
 * through the recursive searchDir and then sorts it in place; onPostExecute passes that same list
 * to the listener.
 */
package com.simplemobiletools.filemanager.pro.helpers

import android.content.Context
import android.os.AsyncTask
import android.os.Environment
import com.simplemobiletools.commons.FileDirItem
import java.io.File
import java.util.Collections

class ZipFetcher(var context: Context, var fetchAudioAsyncCompleteListener: FetchZipAsyncCompleteListener) :AsyncTask<Void, Void, ArrayList<FileDirItem>>(){
    var fileDataClassList = ArrayList<FileDirItem>()

    interface FetchZipAsyncCompleteListener {
        fun fetchZipCompleted(documentsList: ArrayList<FileDirItem>)
    }

    override fun doInBackground(vararg params: Void?): ArrayList<FileDirItem> {
        return fetchApk()
    }

    override fun onPostExecute(result: ArrayList<FileDirItem>?) {
        super.onPostExecute(result)
        // doInBackground always returns a list, so the !! only satisfies the nullable override
        // signature.
        fetchAudioAsyncCompleteListener.fetchZipCompleted(result!!)
    }

    fun fetchApk(): ArrayList<FileDirItem> {
        val mainDir: File? = Environment.getExternalStorageDirectory()
        // When the storage root does not exist, searchDir is skipped and the returned list holds
        // only what the field already contained.
        if (mainDir?.exists()!!) {
            searchDir(mainDir)
        }

        // Newest files first
        Collections.sort(
            fileDataClassList
        ) { file1: FileDirItem, file2: FileDirItem ->
            if (File(file1.path).lastModified() > File(file2.path).lastModified()) {
                -1
            } else if (File(file1.path).lastModified() < File(file2.path).lastModified()) {
                +1
            } else {
                // Equal times return 0, and Collections.sort is stable, so such files keep the
                // order in which searchDir found them. Each comparison reads lastModified from
                // disk again.
                0
            }
        }
        return fileDataClassList
    }

    fun searchDir(dir: File) {
        // listFiles returns null for an unreadable path, and the let below turns that into a
        // no-op.
        val files = dir.listFiles()

        files?.let { files ->
            for (file in files) {
                if (file.isDirectory) {
                    searchDir(file)
                } else {
                    val filepath = file.path
                    // The match is case-sensitive, so a name ending in .ZIP is not collected.
                    if (filepath.endsWith(".zip")) {
                        val filename: String = file.name
                        // Only the file's own name is checked for a leading dot, so zip files
                        // inside dot-named folders are still collected; zero-length files are
                        // dropped.
                        if (!filename.startsWith(".") && file.length() > 0) {
                            val fileDataClass = FileDirItem(file.path,
                                file.name,false ,0,file.length(),file.lastModified(),false,null,"", "",
                                null,false,null,null,false)
                            fileDataClass.updateMimeType()
                            fileDataClassList.add(fileDataClass)
                        }

                    }
                }
            }
        }
    }
}
