package com.simplemobiletools.filemanager.pro.notification

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

/** Starts TrashCleanupWorker, which deletes bin items older than the chosen retention. */
object TrashCleanupManager {
    private const val WORK_NAME = "trash_cleanup_worker"

    // One pass now; a pass already queued or running is kept rather than doubled.
    @JvmStatic
    fun runOnceImmediately(context: Context) {
        WorkManager.getInstance(context).enqueueUniqueWork(
            WORK_NAME, ExistingWorkPolicy.KEEP, OneTimeWorkRequestBuilder<TrashCleanupWorker>().build()
        )
    }
}
