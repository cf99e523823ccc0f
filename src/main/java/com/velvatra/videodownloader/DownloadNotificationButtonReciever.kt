package com.velvatra.videodownloader

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** The progress notification's stop button: stops the download and clears the notification. */
class DownloadNotificationButtonReciever : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        DownloadManager.stop()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .cancel(intent.getIntExtra("notificationId", 0))
    }
}
