/*
 * A WorkManager coroutine worker that permanently removes trash entries older than a retention
 * period given in days. doWork runs on the IO dispatcher and reads the day count from preferences,
 * defaulting to 30. deleteTrashItems lists every trash row and looks each one up again by its
 * moved path. For each row old enough, it deletes the file, asks the media scanner to rescan the
 * path, and removes the row. deleteTrashItems catches all its own errors, so doWork returns
 * failure only if reading the preference throws.
 */
package com.simplemobiletools.filemanager.pro.notification

import android.content.Context
import android.media.MediaScannerConnection
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.simplemobiletools.commons.DatabaseforTrash
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import helpers.AppHelper

class TrashCleanupWorker(
    appContext: Context, workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * The outer catch covers database access. The inner catch keeps one failing entry from
     * stopping the rest.
     */
    private fun deleteTrashItems(deleteTime : Long?) {
        try {

            // Days are converted to milliseconds in Long arithmetic. For example, 30 days gives
            // 30×24×60×60×1000 = 2,592,000,000 ms. A null argument falls back to 30.
            val trashItemsTime = ((deleteTime ?: 30L) * 24 * 60 * 60 * 1000)

            // A null database or DAO leaves this null, and nothing is deleted.
            val deleted = DatabaseforTrash.getDatabase(applicationContext)?.trashDao()?.getAllTrashItems()

            deleted?.forEach {
                val filePath = it.movedPath

                // The row is fetched again by path; if it is missing or has no movedTime, the
                // entry is skipped.
                val trashItem = DatabaseforTrash.getDatabase(applicationContext)?.trashDao()?.getTrashItem(filePath.toString())
                val timeInLong = trashItem?.movedTime

                if (timeInLong != null) {
                    // For example, an item moved 31 days ago has a difference of about
                    // 2,678,400,000 ms. Under the 30-day limit that is large enough to delete.
                    val timeDifference = System.currentTimeMillis() - timeInLong
                    if (timeDifference >= trashItemsTime) {
                        try {
                            // If the delete fails but the file is already gone, cleanup continues.
                            // If the file still exists, the row is kept so a later run can try
                            // again.
                            if (!File(filePath).delete() && File(filePath).exists()) return@forEach
                            // The media scan has no MIME types and no callback. It is started but
                            // not awaited.
                            MediaScannerConnection.scanFile(applicationContext, arrayOf(filePath), null, null)
                            // The row is removed only after the file has been deleted or found
                            // missing.
                            DatabaseforTrash.getDatabase(applicationContext)?.trashDao()?.deleteTrashItem(filePath)
                        } catch (error: Throwable) {
                        }
                    }
                }
            }
        } catch (error: Throwable) {
        }
    }
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        return@withContext try {
            // 30 is also the default when the preference key is unset.
            deleteTrashItems(AppHelper.getPreferences(applicationContext)?.getLong("DELETE_TRASH_ITEMS_TIME_NEW",30L))
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
