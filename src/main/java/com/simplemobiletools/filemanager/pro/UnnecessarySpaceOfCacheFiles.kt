/*
 * Estimates how much storage could be freed and posts the figure as a custom notification.
 * calculateSize drives the work on the IO dispatcher. It sums APK sizes from MediaStore through
 * getApkSize and queryCursor, then walks external storage with filterTempAndLog and
 * filterEmptyFolder. Those walks add into the instance counters sizeLogAndTemp and
 * sizeEmptyFolder, which are folded into totalSize. Back on the main thread it builds a
 * PendingIntent and hands the formatted total to createCustomNotificationType. The counters are
 * fields of the instance, so two overlapping calculateSize calls on one object would write into
 * the same values.
 */
package com.simplemobiletools.filemanager.pro

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns
import android.text.TextUtils
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.yield

import app.format.SizeAndTimeFormat.formatBytes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.resources.convertToBitmap
import com.simplemobiletools.filemanager.pro.notification.GenericNotificationManager
import com.simplemobiletools.filemanager.pro.notification.NotificationModel

import logging.Logger

import extensions.getLongValue
import extensions.getStringValue

import java.io.File
import java.util.Locale
import java.util.Random

class UnnecessarySpaceOfCacheFiles(var context: Context?) :
    CoroutineScope by MainScope() {

    /**
     * Bytes in .tmp and .log files and in empty folders; calculateSize resets both before each
     * walk.
     */
    var sizeLogAndTemp: Long = 0
    var sizeEmptyFolder: Long = 0
    /**
     * Holds the APK total first, then gets both walk counters added on the main thread before
     * formatting.
     */
    var totalSize: Long = 0

    /**
     * Matched as case-insensitive substrings of the absolute path, so any folder whose path
     * contains "telegram" anywhere is skipped along with everything below it.
     */
    private val BLOCKED_PATHS = listOf(
        "/Android/data",
        "/Android/obb",
        "/Android/media",
        "WhatsApp",
        "Telegram",
        ".thumbnails"
    )

    /**
     * The root is depth 0, so directories down to depth 8 are listed and a call at depth 9 returns
     * at once.
     */
    private val MAX_SCAN_DEPTH = 8

    /**
     * Compared against the lowercased MIME type, so entries here must be lowercase.
     */
    val appTypes = arrayListOf("application/vnd.android.package-archive")

    interface OnSizeToBeClean {
        public fun onDataFetched(size: String)
    }

    /**
     * Sums the SIZE column of every external MediaStore row whose lowercased MIME type is in
     * appTypes. Rows with a null MIME type or zero size are skipped, and a row that throws is
     * dropped alone. For example, APKs of 10 MB and 20 MB return 30 MB. If the query itself fails,
     * the result is 0.
     */
    fun getApkSize(): Long {
        try {
            val uri = MediaStore.Files.getContentUri("external")
            val projection = arrayOf(
                FileColumns.MIME_TYPE,
                FileColumns.DATA,
                FileColumns.DISPLAY_NAME,
                FileColumns.SIZE,
                FileColumns.DATE_MODIFIED,
                FileColumns._ID,
            )
            var fileDataClassList: Long = 0

            queryCursor(uri, projection) { cursor ->
                try {
                    // return@queryCursor leaves only this row's lambda; the cursor loop moves on
                    // to the next row.
                    val mimeType = cursor.getStringValue(FileColumns.MIME_TYPE)?.lowercase(Locale.getDefault()) ?: return@queryCursor
                    val datePath = cursor.getStringValue(FileColumns.DATA)
                    val name = File(datePath).name
                    val size = cursor.getLongValue(FileColumns.SIZE)
                    if (size == 0L) return@queryCursor

                    val dateModified = cursor.getLongValue(FileColumns.DATE_MODIFIED)

                    val fileExtension = mimeType.substringAfterLast("/")

                    when {
                        appTypes.contains(mimeType) -> {
                            //APK file
                            fileDataClassList += size
                        }
                    }
                } catch (e: Exception) {

                }
            }
            // Reached after every row has been visited or queryCursor swallowed an error, so the
            // total may be partial.
            return fileDataClassList

        } catch (e: Exception) {
        } catch (e: OutOfMemoryError) {
            // Only an OutOfMemoryError is logged; other exceptions fall through silently to the 0
            // result.
            Logger.getInstance().e(e.toString())
        }
        return 0L
    }

    /**
     * Calls callback once per row, newest DATE_ADDED first, and closes the cursor through use. It
     * returns without calling back when uri, context or the cursor is null, or when the result is
     * empty. An exception mid-iteration ends the loop quietly.
     */
    private fun queryCursor(
        uri: Uri?, projection: Array<String>, callback: (Cursor) -> Unit
    ) {
        try {
            val cursor = context?.contentResolver?.query(
                uri
                    ?: return, projection, null, null, "${FileColumns.DATE_ADDED} DESC"
            )
            cursor?.use { c ->
                if (c.moveToFirst()) {
                    do {
                        callback(c)
                    } while (c.moveToNext())
                }
            }
        } catch (e: Exception) {
        }
    }




    fun calculateSize(arr: Array<String>, intent:Intent,notification: NotificationModel){
        // launch runs on MainScope's main dispatcher, so the scans are moved to IO and only the
        // PendingIntent and notification work returns to Main.
        launch {
            withContext(Dispatchers.IO) {
                // totalSize is assigned the APK sum rather than added to, which discards any
                // earlier result.
                val apk = getApkSize()
                totalSize=apk
                sizeLogAndTemp = 0
                sizeEmptyFolder = 0
                val root = Environment.getExternalStorageDirectory()
                // The temp/log walk runs to completion before the empty-folder walk starts, and
                // both must finish before the total is read.
                filterTempAndLog(root)
                filterEmptyFolder(root)
                withContext(Dispatchers.Main) {
                    // Request code 0–999; with FLAG_UPDATE_CURRENT a PendingIntent with a matching
                    // code and intent has its extras replaced rather than a new one being created.
                    var rtrn = Random().nextInt(1000)
                    // Example: 30 MB of APKs, 5 MB of logs and 8 KB of empty folders give 35 MB +
                    // 8 KB, formatted with two decimals.
                    totalSize+=(sizeLogAndTemp + sizeEmptyFolder)
                    var landingIntent: PendingIntent
                    // From Android 12 a PendingIntent must declare its mutability, so
                    // FLAG_IMMUTABLE is added only there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        landingIntent = PendingIntent.getActivity(
                            context, rtrn,
                            intent,PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    } else {
                        landingIntent = PendingIntent.getActivity(
                            context,
                            rtrn,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    }

                    // With a null context no notification is posted, although the scans have
                    // already run.
                    context?.let {
                        createCustomNotificationType(
                            it,
                            notification,
                            landingIntent,
                            arr,
                            formatBytes(totalSize.toDouble(), 2)
                        )
                    }
                }
            }
        }

    }


    /**
     * Builds one notification with small and large custom layouts and posts it at once. If
     * big_image is set, Glide later posts the same notificationId again with the image in the
     * large view, replacing the first copy. notificationId is random in 0–59999 per call, so
     * separate calls normally produce separate notifications.
     */
    fun createCustomNotificationType(
        context: Context,
        notification: NotificationModel,
        pendingIntent: PendingIntent?, colorCodes: Array<String>?, toBeCleanSize: String
    ) {
        val random = Random()
        val notificationBuilder: NotificationCompat.Builder
        val notificationId = random.nextInt(60000)
        val defaultSoundUri = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION)

        // Construct the expanded/collapsed content
        val notification_title = "$toBeCleanSize ${notification.title}"
        val notification_text = "${notification.body}"

        // Stored in a shared static field that both notify calls below read.
        GenericNotificationManager.notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val contentView = RemoteViews(
            context.packageName, R.layout.firebase_custom_noti_small
        )
        val bigView = RemoteViews(
            context.packageName, R.layout.firebase_custom_noti_large
        )

        // On Android 8 and later this channel id must match a registered channel for the
        // notification to appear.
        notificationBuilder = NotificationCompat.Builder(context, "asd_miscelleneous_channel")
            .setSmallIcon(com.example.resources.R.drawable.ic_small_notification)
            .setColor(ContextCompat.getColor(context, R.color.small_icon_yellow))
            .setCustomContentView(contentView)
            .setCustomBigContentView(bigView)
            .setContentTitle(notification_title).setContentText(notification_text)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent).setSound(defaultSoundUri)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notification_text))


        if (notification.big_image != null) {
                // submit() loads off the main thread and reports through the listener; returning
                // false from both callbacks leaves Glide's own handling unchanged.
                Glide.with(context).load(notification.big_image)
                    .centerCrop().listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?, model: Any?, target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean = false

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The cast assumes the decoded image arrives as a BitmapDrawable.
                            var bitmap = (resource as BitmapDrawable).bitmap
                            bigView.setImageViewBitmap(R.id.image_large, bitmap)
                            try {
                                // build() runs again, so it picks up bigView's new bitmap and the
                                // text already set on contentView.
                                GenericNotificationManager.notificationManager.notify(notificationId, notificationBuilder.build())
                            } catch (e: Exception) {
                                // Handle exception
                            }
                            return false
                        }
                    }).submit()

        }


        // These RemoteViews edits happen after the builder is created but before build() at the
        // final notify, so they still reach the posted notification.
        contentView.setTextViewText(R.id.tv_title, notification_title)
        contentView.setTextViewText(R.id.tv_body, notification_text)
        var actCta = ""
        // The action label is set only for the clean-master landing type; otherwise the layout
        // keeps its own text.
        if (notification.landing_type == GenericNotificationManager.LANDING_TYPE_C_CLEANMASTER) actCta = "CLEAN"
        if (!TextUtils.isEmpty(actCta)) contentView.setTextViewText(R.id.tv_action, actCta)
        // The action color reads colorCodes[1] and a linear gradient needs two stops, so a single
        // color leaves the layout's own colors, as in GenericNotificationManager.
        if (colorCodes != null && colorCodes.size > 1) {
            contentView.setTextColor(R.id.tv_action, Color.parseColor(colorCodes[1]))
            // Example: ["#FF0000", "#00FF00"] gives a red-to-green left-to-right gradient,
            // rendered to a bitmap for image_view.
            var colors = IntArray(colorCodes.size)
            for (i in colorCodes.indices) {
                colors[i] = Color.parseColor(colorCodes[i])
            }

            val gd = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, colors
            )
            gd.gradientType = GradientDrawable.LINEAR_GRADIENT
            var d = gd.convertToBitmap()
            contentView.setImageViewBitmap(R.id.image_view, d)

        }
        try {
            // Any failure while posting is swallowed, so the caller gets no sign that nothing was
            // shown.
            GenericNotificationManager.notificationManager.notify(notificationId, notificationBuilder.build())
        } catch (e: Exception) {
        }

    }

    /*
    * Temporary files -> .tmp  .log
    * */

    suspend fun filterTempAndLog(dir: File, depth: Int = 0) {
        // Recursively adds the lengths of files whose names end in .tmp or .log, ignoring case, so
        // "debug.LOG" counts. It checks cancellation before each entry so cancelling the scope
        // stops the walk, and yields so other IO coroutines can run. runCatching swallows any
        // error, which ends only the directory where it occurred.
        if (depth > MAX_SCAN_DEPTH) return

        if (shouldSkip(dir.absolutePath)) return

        runCatching {
            val files = try {
                dir.listFiles()
            } catch (e: Exception) {
                null
            } ?: return

            for (file in files) {
                coroutineContext.ensureActive()
                yield()

                if (file.isDirectory) {
                    filterTempAndLog(file, depth + 1)
                } else {
                    val name = file.name
                    if (name.endsWith(".tmp", true) ||
                        name.endsWith(".log", true)
                    ) {
                        // These counters are reset at the start of each calculateSize call, after
                        // totalSize is reassigned to the APK total.
                        sizeLogAndTemp += file.length()
                    }
                }
            }
        }
    }

    /**
     * Adds the length that File reports for each directory with no entries; hidden files count as
     * entries. Non-empty directories are descended into, as are unlistable ones, which then return
     * at their own null listing. A folder holding only an empty subfolder is not counted itself;
     * only the inner folder is.
     */
    internal suspend fun filterEmptyFolder(dir: File, depth: Int = 0) {
        if (depth > MAX_SCAN_DEPTH) return
        if (shouldSkip(dir.absolutePath)) return
        val files = try {
            dir.listFiles()
        } catch (e: Exception) {
            null
        } ?: return

        for (file in files) {
            coroutineContext.ensureActive()
            yield()

            if (file.isDirectory) {
                val child = try {
                    file.listFiles()
                } catch (e: Exception) {
                    null
                }

                // A null listing is not treated as empty, so unreadable folders never add to
                // sizeEmptyFolder.
                if (child != null && child.isEmpty()) {
                    sizeEmptyFolder += file.length()
                } else {
                    filterEmptyFolder(file, depth + 1)
                }
            }
        }
    }

    /**
     * Returns true if any blocked fragment occurs anywhere in the path, ignoring case.
     */
    private fun shouldSkip(path: String): Boolean {
        return BLOCKED_PATHS.any {
            path.contains(it, ignoreCase = true)
        }
    }

}
