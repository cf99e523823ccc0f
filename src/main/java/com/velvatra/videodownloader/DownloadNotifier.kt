/*
 * Shows an ongoing progress notification for one download and replaces it with a short-lived
 * finished notification. Construction registers two channels and starts a background
 * HandlerThread. notifyDownloading runs the first DownloadingRunnable pass on the caller's thread,
 * and each later pass reposts itself on that thread every second. The two volatile flags are
 * shared between callers and the handler thread. cancel and notifyDownloadFinished set them, clear
 * every queued pass, remove notification ID under the instance lock and quit the thread, so once
 * either has run no further progress update is posted.
 */
package com.velvatra.videodownloader

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.text.format.Formatter
import com.example.resources.R
import com.velvatra.videodownloader.utils.LMvdApp
import java.io.File

class DownloadNotifier(downloadServiceIntent: Intent) {
    private val notificationManager: NotificationManager
    private val thread: HandlerThread
    private val handler: Handler
    private var downloadingRunnable: DownloadingRunnable? = null

    /**
     * Set by cancel and notifyDownloadFinished; each DownloadingRunnable pass checks it before
     * doing any work and again under the lock just before posting.
     */
    @Volatile
    private var isCancelled = false

    /**
     * Also the guard that lets notifyDownloadFinished act only once, since it returns early when
     * this is already set.
     */
    @Volatile
    private var isFinishedOrCancelled = false
    private val downloadServiceIntent: Intent
    /**
     * Identifier of the progress notification, also carried by the stop action; the finished
     * notification uses 8888, so cancelling this one never removes it.
     */
    private val ID = 77777

    /**
     * Channel 01 has low importance and carries the progress notification; channel 02 has high
     * importance and carries the finished notification.
     */
    init {
        notificationManager =
            LMvdApp.instance?.applicationContext?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var channel: NotificationChannel = NotificationChannel(
            CHANNEL_ID_01,
            "Download Notification",
            NotificationManager.IMPORTANCE_LOW
        )
        notificationManager.createNotificationChannel(channel)

        channel = NotificationChannel(
            CHANNEL_ID_02,
            "Download Notification",
            NotificationManager.IMPORTANCE_HIGH
        )
        notificationManager.createNotificationChannel(channel)

        channel = notificationManager.getNotificationChannel(CHANNEL_ID_01)
        if (channel != null) {
            channel.setSound(null, null)
        }

        this.downloadServiceIntent = downloadServiceIntent
        // The thread must be started before its looper can back a Handler; that handler then runs
        // every repeat pass of DownloadingRunnable off the caller's thread.
        thread = HandlerThread("downloadNotificationThread")
        thread.start()
        handler = Handler(thread.getLooper())
    }

    /**
     * Sizes under 1024 bytes come back as the literal "0 KB" (800 gives "0 KB"), and
     * DownloadingRunnable compares against that exact string to decide whether to show byte
     * counts; larger sizes go through the platform formatter.
     */
    private fun formatFileSize(size: Long): String {
        return if (size < 1024) "0 KB" else Formatter.formatFileSize(
            LMvdApp.instance?.applicationContext,
            size
        )
    }

    fun cancel() {
        // Flags are set before the callbacks are removed, so a pass already running on the handler
        // thread returns at its locked check instead of reposting or notifying.
        isCancelled = true
        isFinishedOrCancelled = true
        if (downloadingRunnable != null) handler.removeCallbacks(downloadingRunnable!!)
        // Passing null clears every pending message, including passes of any earlier
        // DownloadingRunnable that notifyDownloading has since replaced.
        handler.removeCallbacksAndMessages(null)
        // Uses the same lock the runnable holds around notify, so no pass can post the progress
        // notification after this removal.
        synchronized(this) { runCatching { notificationManager.cancel(ID) } }
        runCatching { thread.quitSafely() }
    }

    /**
     * Tears down progress updates the same way cancel does, then posts a separate notification on
     * channel 02 that opens the storage tab when tapped.
     */
    fun notifyDownloadFinished() {
        // Avoid duplicate finished notifications.
        if (isFinishedOrCancelled) return
        isFinishedOrCancelled = true
        isCancelled = true

        // Any failure while building or posting the finished notification is swallowed, and the
        // flags stay set.
        runCatching {
            if (downloadingRunnable != null) handler.removeCallbacks(downloadingRunnable!!)
            handler.removeCallbacksAndMessages(null)
            synchronized(this@DownloadNotifier) { notificationManager.cancel(ID) }
            runCatching { thread.quitSafely() }

            val name = downloadServiceIntent.getStringExtra("name")
            val type = downloadServiceIntent.getStringExtra("type")
            // A missing extra appears as the text "null" in the name, e.g. "null.mp4".
            val fullName = "$name.$type"

            val intent = Intent(
                LMvdApp.instance?.applicationContext,
                DownloaderNotificationBridgeActivity::class.java
            )
            intent.putExtra("TAB", "STORAGE")

            val flags: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT
            }

            // The progress tap intent uses the same request code 2 and the same bridge activity,
            // and extras do not count in PendingIntent matching, so FLAG_UPDATE_CURRENT gives the
            // one built last its TAB value.
            val resultIntent = PendingIntent.getActivity(
                LMvdApp.instance?.applicationContext,
                2,
                intent,
                flags
            )

            // setTimeoutAfter removes this notification after 1500 ms, and auto-cancel removes it
            // earlier if it is tapped.
            val notificationBuilder =
                Notification.Builder(
                    LMvdApp.instance?.applicationContext,
                    CHANNEL_ID_02
                )
                    .setTimeoutAfter(1500)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setContentTitle("Download Finished")
                    .setContentText(fullName)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentIntent(resultIntent)
                    .setLargeIcon(
                        BitmapFactory.decodeResource(
                            LMvdApp.instance?.applicationContext?.getResources(),
                            R.mipmap.ic_launcher
                        )
                    )

            notificationManager.notify(8888, notificationBuilder.build())
        }
    }

    /**
     * Runs the first pass synchronously on the caller's thread; that pass schedules the later ones
     * on the handler thread. Does nothing after cancel or finish.
     */
    fun notifyDownloading() {
        if (!isCancelled && !isFinishedOrCancelled) {
            downloadingRunnable = DownloadingRunnable()
            downloadingRunnable!!.run()
        }
    }

    /**
     * Each pass rebuilds the whole progress notification from current state, posts it under ID and
     * reposts itself after 1000 ms. It stops rescheduling when cancelled or finished, when the
     * download folder is unavailable, or when a known size reaches 100%.
     */
    inner class DownloadingRunnable : Runnable {
        override fun run() {
            if (isCancelled || isFinishedOrCancelled) return
            // Without a folder there is no output file to measure, so the pass ends without
            // rescheduling.
            val downloadFolder = DownloadManager.getDownloadFolder() ?: return

            val name: String = downloadServiceIntent.getStringExtra("name") + "." + downloadServiceIntent.getStringExtra("type")

            val notificationBuilder =
                Notification.Builder(
                    LMvdApp.instance?.applicationContext,
                    CHANNEL_ID_01
                )
                    .setStyle(Notification.BigTextStyle())

            var flags: Int
            var intent = Intent(
                LMvdApp.instance?.applicationContext,
                DownloadNotificationButtonReciever::class.java
            )

            // The stop action broadcasts to the button receiver with this notification's ID so the
            // receiver can remove the notification.
            intent.setAction("com.velvatra.videodownloader.ACTION_STOP_DOWNLOAD")
            intent.putExtra("notificationId", ID)
            var stopPendingIntent: PendingIntent? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                stopPendingIntent = PendingIntent.getBroadcast(
                    LMvdApp.instance?.applicationContext,
                    0,
                    intent,
                    flags
                )
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT
                stopPendingIntent = PendingIntent.getBroadcast(
                    LMvdApp.instance?.applicationContext,
                    0,
                    intent,
                    flags
                )
            }

            intent = Intent(
                LMvdApp.instance?.applicationContext,
                DownloaderNotificationBridgeActivity::class.java
            )
            intent.putExtra("TAB", "PROGRESS")

            flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            val resultIntent = PendingIntent.getActivity(
                LMvdApp.instance?.applicationContext,
                2,
                intent,
                flags
            )

            notificationBuilder
                .setContentTitle("Downloading $name")
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        LMvdApp.instance?.applicationContext?.getResources(),
                        R.mipmap.ic_launcher
                    )
                )
                .addAction(R.drawable.ic_stop, "STOP DOWNLOADING", stopPendingIntent)
                .setContentIntent(resultIntent)
                .setOngoing(true)

            // For chunked downloads the total is not used: the bar is indeterminate and only the
            // bytes written so far, read from the output file's length, are shown.
            val isChunked = downloadServiceIntent.getBooleanExtra("chunked", false)

            if (isChunked) {
                val outputFile = File(downloadFolder, name)
                val downloaded = if (outputFile.exists()) outputFile.length() else 0L
                val progressText = if (downloaded > 0) formatFileSize(downloaded) else "0 KB"
                notificationBuilder.setProgress(100, 0, true).setContentText(progressText)

                // Checking the flags again under the lock closes the gap between the first check
                // and notify, during which cancel could run.
                synchronized(this@DownloadNotifier) {
                    if (isCancelled || isFinishedOrCancelled) return
                    notificationManager.notify(ID, notificationBuilder.build())
                }
                handler.postDelayed(this, 1000)
                return
            }

            val outputFile = File(downloadFolder, name)
            // The size extra is only a fallback when DownloadManager reports no total; a value
            // that does not parse as a Long is ignored and the total stays non-positive.
            val totalSizeStr: String? = downloadServiceIntent.getStringExtra("size")
            var totalSize = DownloadManager.getTotalSize()
            if (totalSize <= 0 && !TextUtils.isEmpty(totalSizeStr)) {
                runCatching { totalSize = totalSizeStr!!.toLong() }
            }

            // When no earlier count is recorded, the current file length is used, but only while
            // it is still below the total; the result is then capped at the total.
            var downloaded = DownloadManager.getPrevDownloaded()
            if (downloaded <= 0 && outputFile.exists() && totalSize > 0 && outputFile.length() < totalSize) {
                downloaded = outputFile.length()
            }
            if (totalSize > 0 && downloaded > totalSize) downloaded = totalSize

            var percent = 0
            if (totalSize > 0) {
                // Example: 2,500,000 of 10,000,000 bytes gives 25.
                percent = (downloaded.toDouble() / totalSize.toDouble() * 100).toInt()
                if (percent > 100) percent = 100
            }

            val downloadedSize = formatFileSize(downloaded)
            if (totalSize > 0) {
                val totalSizeFormated = formatFileSize(totalSize)
                // If either side formats to "0 KB" (under 1024 bytes), only the percentage is
                // shown, e.g. "25%"; otherwise the text is downloaded/total, then three spaces and
                // the percentage.
                if (totalSizeFormated != "0 KB" && downloadedSize != "0 KB") {
                    notificationBuilder
                        .setProgress(100, percent, false)
                        .setContentText(downloadedSize + "/" + totalSizeFormated + "   " + percent + "%")
                } else {
                    notificationBuilder.setProgress(100, percent, false)
                        .setContentText("$percent%")
                }
            } else {
                // With no known total the bar is indeterminate and shows only the downloaded size.
                notificationBuilder.setProgress(100, 0, true).setContentText(downloadedSize)
            }

            synchronized(this@DownloadNotifier) {
                if (isCancelled || isFinishedOrCancelled) return

                notificationManager.notify(ID, notificationBuilder.build())
            }
            // At 100% of a known total, the last notification stays up and the refresh loop ends;
            // otherwise the pass runs again in one second.
            if (percent >= 100 && totalSize > 0) {
                // Stop refreshing once the download reaches 100%.
                return
            }
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Stops the download through DownloadManager and removes the notification whose ID arrives in
     * the notificationId extra, which defaults to 0 when absent.
     */
    inner class ButtonReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            DownloadManager.stop()
            val notificationId = intent.getIntExtra("notificationId", 0)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
        }
    }

    /**
     * Channel IDs passed both to createNotificationChannel and to each Notification.Builder.
     */
    companion object {
        private var CHANNEL_ID_01: String =
            "download_01" // The id of the channel.
        private var CHANNEL_ID_02: String =
            "download_02" // The id of the channel.
    }
}
