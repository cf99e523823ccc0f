/*
 * Keeps the recent-media widgets current while at least one is placed. One ContentObserver watches
 * images and videos and debounces changes on the main thread, then refreshes every widget size 2
 * seconds after the last change. A start command stops the service when no size has placed
 * widgets, and onDestroy drops any pending refresh and unregisters the observer.
 */
package com.simplemobiletools.filemanager.pro.notification

import android.app.Service
import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.MediaStore

/** Watches the media store while recent-media widgets are placed and refreshes them on changes. */
class MediaTrackerService : Service() {
    private val handler = Handler(Looper.getMainLooper())
    private val refresh = Runnable { RecentMediaAppWidgetProvider.refreshAll(this) }

    private val observer = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            // A copy of many files sends many changes: refresh once they settle.
            handler.removeCallbacks(refresh)
            // Each new change pushes the refresh back by another 2000 ms.
            handler.postDelayed(refresh, 2000)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // notifyForDescendants is true, so a change to any single item counts as well.
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
        contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // stopSelf is still followed by START_STICKY; the stop request comes first.
        if (RecentMediaAppWidgetProvider.PROVIDERS.none { RecentMediaAppWidgetProvider.hasInstances(this, it) }) stopSelf()
        return START_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacks(refresh)
        contentResolver.unregisterContentObserver(observer)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
