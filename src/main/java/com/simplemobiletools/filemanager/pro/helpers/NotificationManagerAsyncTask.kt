/*
 * Finds files in the shared media store that were modified after the stored last-login time, and
 * posts a notification that previews up to three of them. doInBackground reads LAST_LOGIN and a
 * remote-config switch, and it runs fetchDataWithCursor only when landingType matches that switch.
 * fetchDataWithCursor walks MediaStore rows through queryCursor and returns a two-element array
 * holding a count and a ListItem list. onPostExecute takes that array and, when the count is
 * positive, builds either the custom two-layout notification or the decorated one-layout
 * notification. It then stores the list in NotificationRecentData and logs analytics. The fields
 * isCustomNotificationEnabled, lastLogInTime and count carry state from the background step to the
 * posting step, so doInBackground has to run first.
 */
package com.simplemobiletools.filemanager.pro.helpers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.example.resources.RemoteConfigUtils
import com.example.resources.convertToBitmap
import com.telrevan.sharekar.midrop.easyshare.copydata.asynctask.AsyncTask
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.NotificationRecentData
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.RecentAddedFilesNotificationActivity
import com.simplemobiletools.filemanager.pro.notification.GenericNotificationManager

import app.data.AnalyticsHelper.logEventWithParam

import extensions.getLongValue
import extensions.getStringValue
import extensions.toIntValue

import logging.Logger

import java.util.Locale
import java.util.Random

/**
 * Holds the context that is used for preferences, the content resolver and the notification calls.
 * colorCodes is read only by the custom variant, where it paints the background gradient.
 * landingType must equal the GenericNotificationManager landing constant that matches the
 * remote-config switch, or no query runs.
 */
class NotificationManagerAsyncTask(
    var context: Context?,
    val colorCodes: Array<String>?,
    val landingType: String
) : AsyncTask<Any?, Any?, Any?>() {
    /**
     * Written in doInBackground and read again in onPostExecute, so both steps pick the same
     * variant, custom or plain.
     */
    var isCustomNotificationEnabled = false

    /**
     * Both builders post on this single channel ID, so the custom and plain notifications share
     * one user-facing channel setting.
     */
    private val RECENT_FILES_CHANNEL_ID = "recent_files_channel"
    /**
     * Name shown to the user in the system channel settings on Android 8.0 and later.
     */
    private val RECENT_FILES_CHANNEL_NAME = "New Files"
    private val RECENT_FILES_CHANNEL_DESCRIPTION = "Notification for recently added files"
    /**
     * Returned in place of the query result when fetchDataWithCursor fails outside per-row
     * handling. Nothing in this class adds to it, so that fallback list is empty.
     */
    var fileDataClassListe: ArrayList<ListItem> =
        ArrayList()
    /**
     * Private preferences file that LAST_LOGIN is read from; a different name here would make
     * every read return the default of 0.
     */
    private val sharedPrefFile = "com.example.new_file_manager"
    /**
     * A value of 0 means no login time was stored, and the range check in fetchDataWithCursor then
     * rejects every row.
     */
    var lastLogInTime: Long? = 0L
    /**
     * Incremented once per accepted row and reported as the first element of the result array,
     * which onPostExecute tests against zero.
     */
    var count: Int? = 0
    /**
     * Full MIME types whose main type is not audio but which are still labelled as audio items;
     * the check compares the whole lowercased type, not just its prefix.
     */
    val extraAudioMimeTypes = arrayListOf("application/ogg")

    /**
     * Returns null when the landing type does not fit the remote-config switch, and onPostExecute
     * then posts nothing. Otherwise it returns the [count, list] array from fetchDataWithCursor.
     */
    override suspend fun doInBackground(vararg params: Any?): Array<Any?>? {
        var resultList: Array<Any?>? = null
        val sharedPref = context?.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
        // Missing preferences or a missing key both leave lastLogInTime at 0, which later filters
        // out every file.
        lastLogInTime = sharedPref?.getLong("LAST_LOGIN", 0L)
        // The context!! throws if the task was created with a null context, so a context is a
        // precondition for running the task.
        isCustomNotificationEnabled =
            RemoteConfigUtils.isCustomNotificationEnabled(context!!)
        Logger.getInstance().log("custom_enabled: $isCustomNotificationEnabled")

        // Custom notifications answer only LANDING_TYPE_C_CHECKRECENT and plain ones only
        // LANDING_TYPE_CHECKRECENT; the two other combinations fall through with resultList still
        // null.
        if (isCustomNotificationEnabled && landingType == GenericNotificationManager.LANDING_TYPE_C_CHECKRECENT)
            resultList = fetchDataWithCursor()
        else if (!isCustomNotificationEnabled && landingType == GenericNotificationManager.LANDING_TYPE_CHECKRECENT) {
            resultList = fetchDataWithCursor()
        }

        return resultList
    }

    /**
     * Posts a notification only when the value is an array whose first element converts to a
     * positive count, as the array built by fetchDataWithCursor does after at least one match.
     */
    override fun onPostExecute(value: Any?) {
        super.onPostExecute(value)
        // The safe cast turns any non-array value, including null, into null, so the count test
        // below sees 0.
        val result = value as? Array<Any?>
        // The Elvis operator binds tighter than >, so this reads (count ?: 0) > 0. For example, a
        // null result becomes 0 and skips posting, while [2, list] posts.
        if (result?.get(0)?.toIntValue() ?: 0 > 0) {
            if (context != null) {
                // The variant follows the flag that doInBackground stored, so the layout chosen
                // matches the landing type that was queried.
                if (isCustomNotificationEnabled)  makeCustomNotificationForRecentVideoCount(
                    "FILEMANAGER", "hey ", context!!,
                    result!![1] as List<ListItem>
                )
                else makeNotificationForRecentVideoCount(
                    "FILEMANAGER", "hey ", context!!,
                    result!![1] as List<ListItem>
                )
                // The same list is kept here after posting, so whatever reads newlyAddedFiles sees
                // exactly the files previewed in the notification.
                NotificationRecentData.newlyAddedFiles =
                    result[1] as ArrayList<ListItem>
                // Two analytics events are logged per posted notification, both tagged with
                // landingType so the two landing paths can be told apart.
                logEventWithParam(context, "Notification", "received", landingType, true)
                logEventWithParam(context, "Notification_received", "type", landingType, true)
            }
        }
    }

    // Runs the query and calls back for each row; any failure ends the walk silently
    private fun queryCursor(uri: Uri?, projection: Array<String>?, callback: (Cursor) -> Unit) {
        try {
            // A null URI yields no cursor, and the walk then does nothing.
            val cursor: Cursor? = if (uri != null) {
                context?.contentResolver?.query(
                    uri, projection, null,
                    null, null
                )
            } else {
                null
            }
            // use closes the cursor even when the callback throws, before the outer catch swallows
            // the error.
            cursor?.use {
                // moveToFirst returns false on an empty result, so the callback is never called
                // for a query that matches nothing.
                if (it.moveToFirst()) {
                    do {
                        callback(it)
                    } while (it.moveToNext())
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns arrayOf(count, list) on success and arrayOf(count, empty list) if setup throws. A
     * row that fails on its own is skipped by the inner catch and does not end the walk.
     */
    fun fetchDataWithCursor(): Array<Any?> {
        try {

            // The "external" volume covers shared storage across all media types, so documents and
            // other files come back along with images, video and audio.
            val uri = MediaStore.Files.getContentUri("external")
            // Only these five columns are requested. Values are read by column name below, so the
            // order here does not matter.
            val projection = arrayOf(
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED
            )
            var list = ArrayList<ListItem>()
            // Collects the files modified after the last login
            queryCursor(uri, projection) {
                try {
                    // Rows with no MIME type are skipped before any other column is read.
                    val mimeType = it.getStringValue(MediaStore.Files.FileColumns.MIME_TYPE)
                        ?: return@queryCursor
                    // Lowercasing lets "IMAGE/JPEG" and "image/jpeg" land in the same branch and
                    // match extraAudioMimeTypes.
                    val type = mimeType.lowercase(Locale.getDefault())
                    val fileName =
                        it.getStringValue(MediaStore.Files.FileColumns.DISPLAY_NAME)
                    val filePath = it.getStringValue(MediaStore.Files.FileColumns.DATA)
                    val fileSize = it.getLongValue(MediaStore.Files.FileColumns.SIZE)
                    val dateModified = it.getLongValue(MediaStore.Files.FileColumns.DATE_MODIFIED)
                    // A zero modification date is treated as unknown, so the row is dropped rather
                    // than compared.
                    if (dateModified == 0L
                    ) return@queryCursor
                    // The part before the slash picks the branch: "image/png" gives "image", and
                    // "application/ogg" gives "application", which falls to else.
                    val mainType = type.substringBefore("/")
                    var addFile = false
                    // Every branch applies the same time check and differs only in the type label
                    // and icon stored in the ListItem, so the MIME type never decides whether a
                    // file is included.
                    when (mainType) {
                        "image" -> {
                            // The range 1..<dateModified requires lastLogInTime to be at least 1
                            // and strictly less than dateModified. With a login of 1000, a file
                            // dated 1001 is kept and one dated 1000 is not. MediaStore dates are
                            // in seconds, so LAST_LOGIN must be stored in the same unit.
                            if (lastLogInTime!! in 1..<dateModified) {
                                count = count?.plus(1)
                                // filePath!! and fileName!! throw on null columns; the inner catch
                                // then skips just that row, and count has already been incremented
                                // for it.
                                list.add(
                                    ListItem(
                                        filePath!!, fileName!!, false, 0,
                                        fileSize, 0L, false, null, "", "image", null, true,
                                        null, null,false,false, false
                                    )
                                )
                            }

                        }

                        "video" -> {
                            if (lastLogInTime!! in 1..<dateModified) {
                                count = count?.plus(1)
                                list.add(
                                    ListItem(
                                        filePath!!, fileName!!, false, 0,
                                        fileSize, 0L, false, null, "", "video", null, true,
                                        null, null,false,false, false
                                    )
                                )
                            }
                        }

                        "audio" -> {
                            if (lastLogInTime!! in 1..<dateModified) {
                                count = count?.plus(1)
                                list.add(
                                    ListItem(
                                        filePath!!, fileName!!,  false, 0,
                                        fileSize, 0L, false, null, "", "audio", null, true,
                                        null, null,false,false, false
                                    )
                                )
                            }
                        }

                        else -> {
                            // Types outside image, video and audio count as audio only when listed
                            // in extraAudioMimeTypes. For example, "application/ogg" is stored
                            // with the "audio" label.
                            addFile = if (type in extraAudioMimeTypes) {
                                true
                            } else {
                                false
                            }
                            if (addFile) {
                                if (lastLogInTime!! in 1..<dateModified) {
                                    count = count?.plus(1)
                                    list.add(
                                        ListItem(
                                            filePath!!, fileName!!, false, 0,
                                            fileSize, 0L, false, null, "", "audio", null, true,
                                            null, null,false,false, false
                                        )
                                    )
                                }
                            } else
                            if (lastLogInTime!! in 1..<dateModified) {
                                // Any other type, such as "application/pdf", is stored under its
                                // main type, here "application", with the generic ic_file_item
                                // icon.
                                count = count?.plus(1)
                                list.add(
                                    ListItem(
                                        filePath!!, fileName!!, false, 0,
                                        fileSize, 0L, false, null, "", mainType,  null, true,
                                        R.drawable.ic_file_item, null, false ,false, false
                                    )
                                )
                            }
                        }
                    }

                } catch (e: Exception) {
                }
            }


            // count ?: 0 keeps the first element non-null, so the toIntValue test in onPostExecute
            // always has a number to read.
            return arrayOf(count ?: 0, list)
        } catch (e: Exception) {
            // The fallback keeps the same two-element shape, so the casts of element 1 in
            // onPostExecute still see a list.
            return arrayOf(count ?: 0, fileDataClassListe)
        }


    }

    /**
     * Posts the remote-config notification, which has separate collapsed and expanded layouts,
     * fills up to three thumbnail slots in both, and paints a colorCodes gradient behind them.
     */
    fun makeCustomNotificationForRecentVideoCount(
        title: String?,
        message: String?,
        context: Context, notificationData: List<ListItem>?
    ) {
        // The ID is drawn from 0 to 59999, so each call usually posts a new notification instead
        // of replacing the previous one.
        val notificationId = Random().nextInt(60000)
        logEventWithParam(context,
            "Notification_NewFiles", "type",
            "custom", false
        )
        // Creating a channel that already exists with the same ID is allowed, so this runs on
        // every post without creating duplicates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = RECENT_FILES_CHANNEL_NAME
            val channelDescription = RECENT_FILES_CHANNEL_DESCRIPTION
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel =
                NotificationChannel(RECENT_FILES_CHANNEL_ID, channelName, importance).apply {
                    description = channelDescription
                }

            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // Each later change to a view is applied to both this collapsed layout and expandedView,
        // so the two stay in step.
        val notificationLayout = RemoteViews(
            context.packageName,
            R.layout.custom_recent_notification_layout
        )

        val expandedView = RemoteViews(
            context.packageName,
            R.layout.custom_recent_notification_layout_big
        )

        // Masking keeps only the night bits of uiMode, so the when below compares against
        // NIGHT_YES and NIGHT_NO alone. Undefined matches neither branch and keeps the layout's
        // colors.
        val nightModeFlags = context.resources.configuration.uiMode and
                android.content.res.Configuration.UI_MODE_NIGHT_MASK

        when (nightModeFlags) {
            android.content.res.Configuration.UI_MODE_NIGHT_YES -> {
                val newTextColor = ResourcesCompat.getColor(
                    context.resources,
                    R.color.prple,
                    null
                )
                notificationLayout.setTextColor(R.id.recent_added_text, newTextColor)
                expandedView.setTextColor(R.id.recent_added_text, newTextColor)
            }

            android.content.res.Configuration.UI_MODE_NIGHT_NO -> {
                // Night mode is not active, use day mode colors
            }
        }

        // Set on Click for Notification
        val intent = Intent(context, RecentAddedFilesNotificationActivity::class.java)
        // API 31 and later reject a PendingIntent that has no mutability flag, so FLAG_IMMUTABLE
        // is added there. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
        // this activity across posts.
        val pendingIntent = if (Build.VERSION.SDK_INT >= 31)
            PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            ) else
            PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )

        // PRIORITY_HIGH ranks the notification on versions before 8.0, where channel importance
        // does not apply. Auto-cancel removes it when tapped.
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, RECENT_FILES_CHANNEL_ID)
                .setSmallIcon(com.example.resources.R.drawable.ic_notification_small)
                .setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.small_icon_yellow
                    )
                )
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(null)
                .setOngoing(false)

        notificationBuilder.setCustomContentView(notificationLayout)
        notificationBuilder.setCustomBigContentView(expandedView)

        val notification: Notification = notificationBuilder.build()

        // Paths are collected in the same order as notificationData, so assetList[i] is the file
        // behind uriList[i].
        val assetList = ArrayList<String>()
        notificationData?.forEach {
            assetList.add(it.path)
        }

        // Items 0, 1 and 2 fill big_thumbnail, thumbnail_1 and thumbnail_2 in that order, each
        // chosen by its mimeType prefix. An empty list leaves every slot as the layout defines it.
        notificationData?.let { uriList ->
            if (uriList.isNotEmpty()) {
                // Images get a decoded bitmap, videos a frame with a placeholder overlay, audio
                // the music icon, and anything else, including a null mimeType, the file icon.
                if (uriList[0].mimeType?.startsWith("image") == true) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On Android Q and later the bitmap is built from the file path with kind
                        // argument 1.
                        val source = ThumbnailUtils.createImageThumbnail(uriList[0].path, 1)
                        notificationLayout.setImageViewBitmap(R.id.big_thumbnail, source)
                        expandedView.setImageViewBitmap(R.id.big_thumbnail, source)
                    } else {
                        // Before Q the path itself is parsed as a URI and the view loads the image
                        // from it.
                        notificationLayout.setImageViewUri(
                            R.id.big_thumbnail, Uri.parse(
                                uriList[0].path
                            )
                        )
                        expandedView.setImageViewUri(
                            R.id.big_thumbnail, Uri.parse(
                                uriList[0].path
                            )
                        )
                    }
                } else if ((uriList[0].mimeType?.startsWith("video") == true)) {
                    // The placeholder is shown for videos, and the extracted frame is then set
                    // underneath it in the same slot.
                    notificationLayout.setViewVisibility(R.id.big_thumbnailplaceholder, View.VISIBLE)
                    expandedView.setViewVisibility(R.id.big_thumbnailplaceholder, View.VISIBLE)
                    val source = ThumbnailUtils.createVideoThumbnail(
                        assetList[0],
                        MediaStore.Images.Thumbnails.MINI_KIND
                    )
                    notificationLayout.setImageViewBitmap(R.id.big_thumbnail, source)
                    expandedView.setImageViewBitmap(R.id.big_thumbnail, source)
                } else if (uriList[0].mimeType?.startsWith("audio") == true) {
                    // Audio has no picture to extract, so a fixed drawable is shown instead.
                    notificationLayout.setImageViewResource(
                        R.id.big_thumbnail,
                        R.drawable.music_notification
                    )
                    expandedView.setImageViewResource(
                        R.id.big_thumbnail,
                        R.drawable.music_notification
                    )
                } else {
                    notificationLayout.setImageViewResource(
                        R.id.big_thumbnail,
                        R.drawable.file_notification
                    )
                    expandedView.setImageViewResource(
                        R.id.big_thumbnail,
                        R.drawable.file_notification
                    )
                }
            }
            // The second slot is filled only when at least two files matched and otherwise stays
            // as the layout defines it.
            if (uriList.size > 1) {
                if (uriList[1].mimeType?.startsWith("image") == true) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val source = ThumbnailUtils.createImageThumbnail(uriList[1].path, 1)
                        notificationLayout.setImageViewBitmap(R.id.thumbnail_1, source)
                        expandedView.setImageViewBitmap(R.id.thumbnail_1, source)
                    } else {
                        notificationLayout.setImageViewUri(
                            R.id.thumbnail_1, Uri.parse(
                                uriList[1].path
                            )
                        )
                        expandedView.setImageViewUri(
                            R.id.thumbnail_1, Uri.parse(
                                uriList[1].path
                            )
                        )
                    }
                } else if (uriList[1].mimeType?.startsWith("video") == true) {
                    notificationLayout.setViewVisibility(R.id.thumbnail_1placeholder, View.VISIBLE)
                    expandedView.setViewVisibility(R.id.thumbnail_1placeholder, View.VISIBLE)
                    val source = ThumbnailUtils.createVideoThumbnail(
                        assetList[1],
                        MediaStore.Images.Thumbnails.MINI_KIND
                    )
                    notificationLayout.setImageViewBitmap(R.id.thumbnail_1, source)
                    expandedView.setImageViewBitmap(R.id.thumbnail_1, source)
                } else if (uriList[1].mimeType?.startsWith("audio") == true) {
                    notificationLayout.setImageViewResource(
                        R.id.thumbnail_1,
                        R.drawable.music_notification
                    )
                    expandedView.setImageViewResource(
                        R.id.thumbnail_1,
                        R.drawable.music_notification
                    )
                } else {
                    notificationLayout.setImageViewResource(
                        R.id.thumbnail_1,
                        R.drawable.file_notification
                    )
                    expandedView.setImageViewResource(
                        R.id.thumbnail_1,
                        R.drawable.file_notification
                    )
                }
            }

            // The third slot follows the same rules, and the overflow step below may change it.
            if (uriList.size > 2) {
                if (uriList[2].mimeType?.startsWith("image") == true) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val source = ThumbnailUtils.createImageThumbnail(uriList[2].path, 1)
                        notificationLayout.setImageViewBitmap(R.id.thumbnail_2, source)
                        expandedView.setImageViewBitmap(R.id.thumbnail_2, source)
                    } else {
                        notificationLayout.setImageViewUri(
                            R.id.thumbnail_2, Uri.parse(
                                uriList[2].path
                            )
                        )
                        expandedView.setImageViewUri(
                            R.id.thumbnail_2, Uri.parse(
                                uriList[2].path
                            )
                        )
                    }
                } else if (uriList[2].mimeType?.startsWith("video") == true) {
                    notificationLayout.setViewVisibility(R.id.thumbnail_2placeholder, View.VISIBLE)
                    expandedView.setViewVisibility(R.id.thumbnail_2placeholder, View.VISIBLE)
                    val source = ThumbnailUtils.createVideoThumbnail(
                        assetList[2],
                        MediaStore.Images.Thumbnails.MINI_KIND
                    )
                    notificationLayout.setImageViewBitmap(R.id.thumbnail_2, source)
                    expandedView.setImageViewBitmap(R.id.thumbnail_2, source)
                } else if (uriList[2].mimeType?.startsWith("audio") == true) {
                    notificationLayout.setImageViewResource(
                        R.id.thumbnail_2,
                        R.drawable.music_notification
                    )
                    expandedView.setImageViewResource(
                        R.id.thumbnail_2,
                        R.drawable.music_notification
                    )
                } else {
                    notificationLayout.setImageViewResource(
                        R.id.thumbnail_2,
                        R.drawable.file_notification
                    )
                    expandedView.setImageViewResource(
                        R.id.thumbnail_2,
                        R.drawable.file_notification
                    )
                }
            }

            // With four or more files, a plus count and a translucent layer are shown.
            // thumbnail_2's video placeholder is hidden so the overlay covers that slot; for
            // example, five files fill three slots and show the overflow.
            if (uriList.size > 3) {
                notificationLayout.setViewVisibility(R.id.tv_plus_count, View.VISIBLE)
                notificationLayout.setViewVisibility(R.id.thumbnail_2placeholder, View.GONE)
                notificationLayout.setViewVisibility(R.id.translucent_layer, View.VISIBLE)
                expandedView.setViewVisibility(R.id.tv_plus_count, View.VISIBLE)
                expandedView.setViewVisibility(R.id.thumbnail_2placeholder, View.GONE)
                expandedView.setViewVisibility(R.id.translucent_layer, View.VISIBLE)
            }
        }
        // Every entry must be a string that Color.parseColor accepts, such as "#RRGGBB" or
        // "#AARRGGBB". A null or empty array skips the gradient and leaves the layout's
        // background.
        val gradientColorList= ArrayList<Int>()
        if (!colorCodes.isNullOrEmpty()){
            for(i in colorCodes!!){
                gradientColorList.add(Color.parseColor(i))
            }
        }

        if(gradientColorList.size>0){
            // tv_view's text takes the first color code, the left end of the gradient.
            notificationLayout.setTextColor(R.id.tv_view, Color.parseColor(colorCodes!!.get(0)))
            expandedView.setTextColor(R.id.tv_view, Color.parseColor(colorCodes.get(0)))
            // Colors run left to right in array order, so the first code is the left edge of
            // img_recent_bg.
            val solidDrawable= GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                gradientColorList.toIntArray()
            )
            // The drawable is converted to a Bitmap because RemoteViews can carry a bitmap but not
            // a drawable object.
            val bitmap =  solidDrawable.convertToBitmap()

            notificationLayout.setImageViewBitmap(R.id.img_recent_bg, bitmap)
            expandedView.setImageViewBitmap(R.id.img_recent_bg, bitmap)
        }
        // Posted under the random ID, so earlier recent-files notifications stay visible unless
        // the IDs collide.
        NotificationManagerCompat.from(context).notify(notificationId, notification)

    }

    /**
     * Posts the plain variant. One layout serves as both the collapsed and expanded content inside
     * the system decoration, and its thumbnail slots follow the same rules as the custom variant.
     */
    fun makeNotificationForRecentVideoCount(
        title: String?,
        message: String?,
        context: Context, notificationData: List<ListItem>?
    ) {

        // The analytics event uses type "normal", so it can be told apart from the "custom" event
        // of the other builder.
        val notificationId = Random().nextInt(60000)
        logEventWithParam(context, "Notification_NewFiles", "type", "normal", false)


        // 1. Create the NotificationChannel (required for Android 8.0+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = RECENT_FILES_CHANNEL_NAME
            val channelDescription = RECENT_FILES_CHANNEL_DESCRIPTION
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel =
                NotificationChannel(RECENT_FILES_CHANNEL_ID, channelName, importance).apply {
                    description = channelDescription
                }

            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // Only this one layout is changed, because it is also passed as the big content view
        // below.
        val notificationLayout = RemoteViews(
            context.packageName,
            R.layout.recent_notification_layout
        )

        // As in the custom variant, only NIGHT_YES recolors recent_added_text; the other modes
        // keep the layout's colors.
        val nightModeFlags = context.resources.configuration.uiMode and
                android.content.res.Configuration.UI_MODE_NIGHT_MASK

        when (nightModeFlags) {
            android.content.res.Configuration.UI_MODE_NIGHT_YES -> {
                val newTextColor = ResourcesCompat.getColor(
                    context.resources,
                    R.color.prple,
                    null
                )
                notificationLayout.setTextColor(R.id.recent_added_text, newTextColor)
            }

            android.content.res.Configuration.UI_MODE_NIGHT_NO -> {
                // Night mode is not active, use day mode colors
            }
        }

        // Set on Click for Notification
        val intent = Intent(context, RecentAddedFilesNotificationActivity::class.java)
        // The same PendingIntent rules as the custom variant apply, with immutability required
        // from API 31.
        val pendingIntent = if (Build.VERSION.SDK_INT >= 31)
            PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            ) else
            PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )

        // DecoratedCustomViewStyle wraps the custom layout in the system header and icon area,
        // which the custom variant does not request.
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, RECENT_FILES_CHANNEL_ID)
                .setSmallIcon(com.example.resources.R.drawable.ic_notification_small)
                .setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.small_icon_yellow
                    )
                )
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(null)
                .setOngoing(false)

        // The same RemoteViews goes into both content slots, so expanding the notification shows
        // the same layout.
        notificationBuilder.setCustomContentView(notificationLayout)
        notificationBuilder.setCustomBigContentView(notificationLayout)

        val notification: Notification = notificationBuilder.build()
        val assetList = ArrayList<String>()
        notificationData?.forEach {
            assetList.add(it.path)
        }

        // Slot order and type handling match the custom builder, but every change goes to this
        // single layout.
        notificationData?.let { uriList ->
            if (uriList.isNotEmpty()) {
                if (uriList[0].mimeType?.startsWith("image") == true) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val source = ThumbnailUtils.createImageThumbnail(uriList[0].path, 1)
                        notificationLayout.setImageViewBitmap(R.id.big_thumbnail, source)
                    } else {
                        notificationLayout.setImageViewUri(
                            R.id.big_thumbnail, Uri.parse(
                                uriList[0].path
                            )
                        )
                    }
                } else if ((uriList[0].mimeType?.startsWith("video") == true)) {
                    notificationLayout.setViewVisibility(R.id.big_thumbnailplaceholder, View.VISIBLE)
                    val source = ThumbnailUtils.createVideoThumbnail(
                        assetList[0],
                        MediaStore.Images.Thumbnails.MINI_KIND
                    )
                    notificationLayout.setImageViewBitmap(R.id.big_thumbnail, source)
                } else if (uriList[0].mimeType?.startsWith("audio") == true) {
                    notificationLayout.setImageViewResource(
                        R.id.big_thumbnail,
                        R.drawable.music_notification
                    )
                } else {
                    notificationLayout.setImageViewResource(
                        R.id.big_thumbnail,
                        R.drawable.file_notification
                    )
                }
            }
            if (uriList.size > 1) {
                if (uriList[1].mimeType?.startsWith("image") == true) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val source = ThumbnailUtils.createImageThumbnail(uriList[1].path, 1)
                        notificationLayout.setImageViewBitmap(R.id.thumbnail_1, source)
                    } else {
                        notificationLayout.setImageViewUri(
                            R.id.thumbnail_1, Uri.parse(
                                uriList[1].path
                            )
                        )
                    }
                } else if (uriList[1].mimeType?.startsWith("video") == true) {
                    notificationLayout.setViewVisibility(R.id.thumbnail_1placeholder, View.VISIBLE)
                    val source = ThumbnailUtils.createVideoThumbnail(
                        assetList[1],
                        MediaStore.Images.Thumbnails.MINI_KIND
                    )
                    notificationLayout.setImageViewBitmap(R.id.thumbnail_1, source)
                } else if (uriList[1].mimeType?.startsWith("audio") == true) {
                    notificationLayout.setImageViewResource(
                        R.id.thumbnail_1,
                        R.drawable.music_notification
                    )
                } else {
                    notificationLayout.setImageViewResource(
                        R.id.thumbnail_1,
                        R.drawable.file_notification
                    )
                }
            }

            if (uriList.size > 2) {
                if (uriList[2].mimeType?.startsWith("image") == true) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val source = ThumbnailUtils.createImageThumbnail(uriList[2].path, 1)
                        notificationLayout.setImageViewBitmap(R.id.thumbnail_2, source)
                    } else {
                        notificationLayout.setImageViewUri(
                            R.id.thumbnail_2, Uri.parse(
                                uriList[2].path
                            )
                        )
                    }
                } else if (uriList[2].mimeType?.startsWith("video") == true) {
                    notificationLayout.setViewVisibility(R.id.thumbnail_2placeholder, View.VISIBLE)
                    val source = ThumbnailUtils.createVideoThumbnail(
                        assetList[2],
                        MediaStore.Images.Thumbnails.MINI_KIND
                    )
                    notificationLayout.setImageViewBitmap(R.id.thumbnail_2, source)
                } else if (uriList[2].mimeType?.startsWith("audio") == true) {
                    notificationLayout.setImageViewResource(
                        R.id.thumbnail_2,
                        R.drawable.music_notification
                    )
                } else {
                    notificationLayout.setImageViewResource(
                        R.id.thumbnail_2,
                        R.drawable.file_notification
                    )
                }
            }

            // Four or more files show the plus count and translucent layer over the third slot, as
            // in the custom variant.
            if (uriList.size > 3) {
                notificationLayout.setViewVisibility(R.id.tv_plus_count, View.VISIBLE)
                notificationLayout.setViewVisibility(R.id.thumbnail_2placeholder, View.GONE)
                notificationLayout.setViewVisibility(R.id.translucent_layer, View.VISIBLE)
            }
        }
        // The random ID again lets successive posts appear side by side rather than replacing one
        // another.
        NotificationManagerCompat.from(context).notify(notificationId, notification)

    }

}
