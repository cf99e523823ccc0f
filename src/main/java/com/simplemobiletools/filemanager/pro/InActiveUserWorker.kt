/*
 * Background job that posts the home notification through GenericNotificationManager. Any
 * exception or error thrown while doing so is reported to WorkManager as a failure rather than
 * propagating.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.simplemobiletools.filemanager.pro.notification.GenericNotificationManager

class InActiveUserWorker(appContext: Context, params: WorkerParameters) : Worker(appContext, params) {
    override fun doWork(): Result {
        return try {
            GenericNotificationManager.createHomeNotification(applicationContext)
            Result.success()
        } catch (e: Throwable) {
            Result.failure()
        }
    }
}
