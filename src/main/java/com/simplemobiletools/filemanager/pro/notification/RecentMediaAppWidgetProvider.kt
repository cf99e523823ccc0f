/*
 * Fills the recent-media widgets in three sizes, which differ only in slots: 2, 4 or 6. An update
 * broadcast starts the tracker service unless CREATE_SERVICE is false. onUpdate then fetches
 * recent items with goAsync, builds one RemoteViews from the first slots items and applies it to
 * every id. refreshAll sends those broadcasts with the flag set to false, so a refresh never
 * starts the tracker again.
 */
package com.simplemobiletools.filemanager.pro.notification

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.View
import android.widget.RemoteViews
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.filemanager.pro.R

/** Home-screen widget with the newest photos and videos; the sizes differ in how many they show. */
open class RecentMediaAppWidgetProvider(private val slots: Int = 2) : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        // The tracker refreshes the widgets on media changes; its own refreshes don't start it again.
        if (intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE && intent.getBooleanExtra("CREATE_SERVICE", true)) {
            startMediaTrackService(context)
        }
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: IntArray) {
        // goAsync keeps the broadcast alive until finish() is called; the finally block calls
        // finish even when building the views throws.
        val pending = goAsync()
        FetchRecentVideoOrPhoto(context.applicationContext, object : FetchRecentVideoOrPhoto.OnRecentDataFetched {
            override fun onDataFetched(fileDataClassListe: ArrayList<ListItem>?) {
                try {
                    // A null list counts as empty, which shows widget_empty; take(slots) leaves
                    // the extra image views hidden.
                    val views = buildViews(context, fileDataClassListe.orEmpty().take(slots))
                    ids.forEach { manager.updateAppWidget(it, views) }
                } finally {
                    pending.finish()
                }
            }
        }).execute()
    }

    override fun onDisabled(context: Context) {
        // Runs when the last widget of this size is removed; the tracker stops only if no other
        // size still has widgets.
        if (PROVIDERS.none { hasInstances(context, it) }) stopMediaTrackService(context)
    }

    private fun buildViews(context: Context, items: List<ListItem>): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.widget_recent_media)
        // An action intent limited to this package opens the app when the widget is tapped.
        val open = Intent("ACTION_FILE_MANAGER_SPLASH_SCREEN").setPackage(context.packageName)
        views.setOnClickPendingIntent(R.id.widget_root,
            PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
        views.setViewVisibility(R.id.widget_empty, if (items.isEmpty()) View.VISIBLE else View.GONE)
        // All six image views are set each time. A slot whose thumbnail fails is hidden, while
        // later slots still show, so the images are not moved up.
        IMAGES.forEachIndexed { i, id ->
            val bitmap = items.getOrNull(i)?.let { thumbnail(it) }
            views.setViewVisibility(id, if (bitmap != null) View.VISIBLE else View.GONE)
            if (bitmap != null) views.setImageViewBitmap(id, bitmap)
        }
        return views
    }

    private fun thumbnail(item: ListItem): Bitmap? = try {
        if (item.mimeType?.startsWith("video") == true) {
            ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Images.Thumbnails.MINI_KIND)
        } else {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(item.path, bounds)
            var sample = 1
            // The sample size doubles until both sides fit within 320 px. Example: for 4000x3000,
            // sample 8 gives 500 wide, so it goes to 16, giving 250x187.
            while (bounds.outWidth / sample > THUMB_SIZE * 2 || bounds.outHeight / sample > THUMB_SIZE * 2) sample *= 2
            BitmapFactory.decodeFile(item.path, BitmapFactory.Options().apply { inSampleSize = sample })
        }
    } catch (e: Exception) {
        // Any exception, for example an unreadable file, gives null and hides that slot.
        null
    }

    companion object {
        private const val THUMB_SIZE = 160
        private val IMAGES = intArrayOf(R.id.widget_image_1, R.id.widget_image_2, R.id.widget_image_3,
            R.id.widget_image_4, R.id.widget_image_5, R.id.widget_image_6)
        val PROVIDERS = listOf(RecentMediaAppWidgetProvider::class.java,
            MediumRecentMediaAppWidgetProvider::class.java, BigRecentMediaAppWidgetProvider::class.java)

        /** True when at least one widget of [provider] is placed. */
        fun hasInstances(context: Context, provider: Class<*>) =
            AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, provider)).isNotEmpty()

        /** Asks every size with placed widgets to refresh them, without starting the tracker again. */
        fun refreshAll(context: Context) {
            val manager = AppWidgetManager.getInstance(context)
            PROVIDERS.forEach { provider ->
                val ids = manager.getAppWidgetIds(ComponentName(context, provider))
                if (ids.isNotEmpty()) context.sendBroadcast(Intent(context, provider)
                    .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra("CREATE_SERVICE", false)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
            }
        }
    }
}

/**
 * Shows 4 items.
 */
class MediumRecentMediaAppWidgetProvider : RecentMediaAppWidgetProvider(4)

/**
 * Shows 6 items, one in each image view.
 */
class BigRecentMediaAppWidgetProvider : RecentMediaAppWidgetProvider(6)
