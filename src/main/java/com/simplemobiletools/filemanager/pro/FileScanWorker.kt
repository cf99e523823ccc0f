/*
 * Rebuilds a search table of the files and folders under the internal storage root as a background
 * job. start enqueues the job under a unique name. doWork empties the table and walks the tree
 * breadth-first. Each entry becomes a row that goes into the shared batch list: addToDb writes it
 * every 300 rows and flushBatch writes the rest. Cancellation is checked per folder and per file
 * and is rethrown wherever errors are caught.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.simplemobiletools.filemanager.pro.extensions.getAudioImageFromPath
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.extensions.needsFolderSizes
import fileutils.FileSizeUtils
import extensions.MimeTypeResolver
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


class FileScanWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    companion object {
        /**
         * With KEEP, a request made while a scan with this name is pending or running is dropped,
         * so repeated calls do not start parallel scans.
         */
        fun start(context: Context) {
            kotlinx.coroutines.CoroutineScope(Dispatchers.IO).launch {
                try {
                    val request = OneTimeWorkRequest.Builder(FileScanWorker::class.java).build()
                    WorkManager.getInstance(context).enqueueUniqueWork(
                        "file_scan_worker",
                        ExistingWorkPolicy.KEEP,
                        request
                    )
                } catch (ignored: Throwable) {
                    // swallow any startup exception safely
                }
            }
        }
    }

    private val BATCH_SIZE = 300
    /**
     * Shared by addToDb and flushBatch without locking, and touched only from the sequential scan
     * in doWork.
     */
    private val batch = ArrayList<SearchDatabase>(BATCH_SIZE)

    private suspend fun addToDb(item: SearchDatabase) {
        batch.add(item)
        if (batch.size >= BATCH_SIZE) {
            // Copied and cleared before the insert, so a failed insert loses those rows rather
            // than retrying them; the 300th add writes rows 1 to 300 and empties the buffer.
            val snapshot = ArrayList(batch)
            batch.clear()
            val database = DatabaseforSearch.getInstance(applicationContext)
            database?.searchDatabaseDao()?.insertBatch(snapshot)
        }
    }

    /**
     * Writes the remainder below 300; without it a scan of 650 entries would store only 600.
     */
    private suspend fun flushBatch() {
        if (batch.isNotEmpty()) {
            val snapshot = ArrayList(batch)
            batch.clear()
            val database = DatabaseforSearch.getInstance(applicationContext)
            database?.searchDatabaseDao()?.insertBatch(snapshot)
        }
    }

    private fun getFileDirItemFromFile(file: File, isSortingBySize: Boolean, lastModifieds: HashMap<String, Long>): SearchDatabase? {
        try {
            val path = file.absolutePath
            val name = file.name
            val fileSize = file.length()
            // Zero length is normal for empty files and folders, so the entry is skipped only if
            // it also no longer exists.
            if (fileSize <= 0L && !file.exists()) {
                return null
            }

            // A path found in the map is taken as a file with that timestamp; otherwise type and
            // timestamp come from the file system.
            var lastModified = lastModifieds.remove(path)
            val isDirectory = if (lastModified != null) {
                false
            } else {
                file.isDirectory

            }
            val children = if (isDirectory) {
            FileSizeUtils.countItems(file,false)
            } else {
                0
            }

            val size = if (isDirectory) {
                // Folder size is computed only when the setting needs it; otherwise 0 is stored.
                if (isSortingBySize) FileSizeUtils.getFolderSize(file, false) else 0L
            } else {
                file.length()
            }

            if (lastModified == null) {
                lastModified = file.lastModified()
            }

            val audioImage = if(MimeTypeResolver.getMimeType(file.path).contains("audio")){
                getAudioImageFromPath(applicationContext, file.path)
            }else{
                null
            }

            return SearchDatabase(path,name,isDirectory,children,size,lastModified,false,audioImage.toString(),"","")
        } catch (e: Exception) {
            return null
        }
    }

    private suspend fun scanIterative(rootPath: String) {

        // The FIFO queue gives a breadth-first walk without recursion; listFiles returns null for
        // unreadable folders, which are skipped.
        val dirs = ArrayDeque<File>()
        dirs.add(File(rootPath))
        val lastModifieds = HashMap<String, Long>()
        while (dirs.isNotEmpty()) {
            coroutineContext.ensureActive()


            val dir = dirs.removeFirst()

            val files = dir.listFiles() ?: continue
            val isSortingBySize = applicationContext.needsFolderSizes()

            for (file in files) {
                coroutineContext.ensureActive()


                val item = getFileDirItemFromFile(file, isSortingBySize, lastModifieds) ?: continue
                try {
                    addToDb(item)
                }catch(e: CancellationException){
                    throw  e
                }catch (e:Exception){
                }

                // Queued only after its own row was built, so a folder whose row failed is never
                // descended into.
                if (file.isDirectory) {
                    dirs.add(file)
                }
            }
        }
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
       try{
           val root = applicationContext.config.internalStoragePath
           try {
               // Old rows go first so deleted files leave no stale entries; if clearing fails, the
               // scan still runs.
               DatabaseforSearch.getInstance(applicationContext)?.searchDatabaseDao()?.deleteAll()
           }catch (e: CancellationException){
               throw e
           }catch (e: Exception){
           }
           scanIterative(root)
           flushBatch()  // final batch
           Result.success()
       }catch (e: Throwable){
           // Any other error, including JVM Errors, reports failure instead of crashing the
           // worker.
           if(e is CancellationException) throw e
           Result.failure()
       }
    }
}
