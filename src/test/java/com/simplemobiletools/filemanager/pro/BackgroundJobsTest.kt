/*
 * Runs each background job directly and reads its effect: NotificationService for push messages,
 * FileScanWorker and TrashCleanupWorker through doWork, NotificationManagerAsyncTask for recent
 * files, and GenericNotificationManager for junk size. Posted notifications come from the shadow
 * NotificationManager, and their content intents show which activity each one opens. Remote Config
 * values are supplied as defaults through remote(). Work that finishes on other threads is awaited
 * by waitFor polling.
 */
package com.simplemobiletools.filemanager.pro

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import app.data.TrashItem
import com.example.cleanmaster.CleanMasterMainActivity
import com.example.resources.RemoteConfigUtils
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.simplemobiletools.commons.DatabaseforTrash
import com.simplemobiletools.filemanager.pro.helpers.NotificationManagerAsyncTask
import com.simplemobiletools.filemanager.pro.notification.GenericNotificationManager
import com.simplemobiletools.filemanager.pro.notification.NotificationModel
import com.simplemobiletools.filemanager.pro.notification.NotificationService
import com.simplemobiletools.filemanager.pro.notification.TrashCleanupWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import helpers.AppHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.RandomAccessFile

/** The background jobs: push messages, the search index, new files, junk size and the bin's clean-up. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackgroundJobsTest {
    /**
     * Getters, so each use reads the current application and its shadows.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val root get() = Environment.getExternalStorageDirectory()
    /**
     * Every notification posted so far, read from the shadow NotificationManager.
     */
    private val posted get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun waitFor(cond: () -> Boolean) {
        // Up to 250 rounds with 20 ms sleeps, about 5 s of real time. It returns quietly on
        // timeout, so the next assertion reports the failure.
        repeat(250) { if (cond()) return; ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }
    /**
     * The class the notification's PendingIntent would start, or null when its intent has no
     * component.
     */
    private fun opens(n: Notification) = shadowOf(n.contentIntent).savedIntent.component?.className
    // The server's Remote Config values for a test (the defaults stand for them); cleared after.
    private fun remote(vararg v: Pair<String, Any>) {
        // clear() calls this with no pairs, which passes an empty map.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*v))
        RemoteConfigUtils.fetchAndCache(app) {}
    }
    /**
     * Runs after every test.
     */
    @After fun clear() = remote()

    @Test
    fun pushDataMessageBecomesNotificationByLandingType() {
        // Turns on notification_enabled for this test before any message arrives.
        remote("notification_enabled" to true)
        val service = Robolectric.setupService(NotificationService::class.java)
        // The payload is a JSON string under the "data" key. The WV landing type carries the page
        // in landing_value and a toolbar title.
        service.onMessageReceived(RemoteMessage(mapOf("data" to """{"title":"Read","body":"A page","landing_type":"WV","landing_value":"https://example.org/p","toolbar_title":"News"}""")))
        waitFor { posted.size == 1 }
        // HOME needs no landing value.
        service.onMessageReceived(RemoteMessage(mapOf("data" to """{"title":"Back","body":"Files wait","landing_type":"HOME"}""")))
        waitFor { posted.size == 2 }
        // Keying by title needs distinct titles, since a duplicate would hide a notification.
        val byTitle = posted.associateBy { it.extras.getString(Notification.EXTRA_TITLE) }
        assertEquals(NotificationWVActivity::class.java.name, opens(byTitle.getValue("Read")))
        // The URL extra carries the landing_value from the payload.
        assertEquals("https://example.org/p", shadowOf(byTitle.getValue("Read").contentIntent).savedIntent.getStringExtra("URL"))
        assertEquals(SplashScreen::class.java.name, opens(byTitle.getValue("Back")))
    }

    @Test
    fun fileScanWorkerFillsTheSearchIndex() {
        // One file sits in a nested folder and one at the root, so the scan must descend into
        // subfolders.
        File(root, "Music/Sub").mkdirs(); File(root, "Music/Sub/song.txt").writeText("la"); File(root, "note.txt").writeText("n")
        assertEquals(ListenableWorker.Result.success(), runBlocking { FileScanWorker(app, workerParams()).doWork() })
        // The query runs on Dispatchers.IO, off the test's main thread. "%.txt" is a LIKE pattern
        // for names ending in .txt.
        val found = runBlocking(Dispatchers.IO) { DatabaseforSearch.getInstance(app)!!.searchDatabaseDao().getSearchResult("%.txt") }
        assertEquals(setOf("song.txt", "note.txt"), found.map { it.mName }.toSet())
    }

    @Test
    fun newFilesSinceLastLoginNotify() {
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        // An hour ago, in seconds.
        val login = System.currentTimeMillis() / 1000 - 3600
        // commit() writes synchronously, so the task sees the login time at once.
        app.getSharedPreferences("com.example.new_file_manager", Context.MODE_PRIVATE).edit().putLong("LAST_LOGIN", login).commit()
        // new.pdf is dated 60 s after the login and old.pdf 60 s before it, so only new.pdf should
        // count as new.
        app.addMedia("$root/Download/new.pdf", "application/pdf", 10, login + 60)
        app.addMedia("$root/Download/old.pdf", "application/pdf", 10, login - 60)
        NotificationManagerAsyncTask(app, null, GenericNotificationManager.LANDING_TYPE_CHECKRECENT).execute()
        waitFor { posted.isNotEmpty() }
        assertEquals(RecentAddedFilesNotificationActivity::class.java.name, opens(posted.single()))
        // The task leaves its result in the static NotificationRecentData.
        assertEquals(listOf("new.pdf"), NotificationRecentData.newlyAddedFiles!!.map { it.name })
    }

    @Test
    fun junkSizeNotificationOpensCleanMaster() {
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        // A 5 MiB APK and a 1 KiB log together make 5,243,904 bytes, about 5.001 MB.
        app.addMedia("$root/Download/a.apk", "application/vnd.android.package-archive", 5 * 1024 * 1024, 1)
        File(root, "logs").mkdirs(); File(root, "logs/x.log").writeBytes(ByteArray(1024))
        val push = NotificationModel().apply { title = "junk found"; body = "Clean now"; landing_type = "C_CLEAN_MASTER"; gradientColors = "#FF512F/#DD2476" }
        GenericNotificationManager.handleGenericNotification(app, push, false)
        waitFor { posted.isNotEmpty() }
        val n = posted.single()
        assertEquals(CleanMasterMainActivity::class.java.name, opens(n))
        // Accepts "5" with or without a decimal part and either decimal separator, so the check
        // does not depend on the locale's number format.
        assertTrue(n.extras.getString(Notification.EXTRA_TITLE)!!.matches(Regex("5([.,]\\d+)? MB junk found")))
    }

    @Test
    fun trashCleanupRemovesBinItemsOlderThanTheSetting() {
        AppHelper.getPreferences(app)!!.edit().putLong("DELETE_TRASH_ITEMS_TIME_NEW", 3).commit() // the bin setting: 3 days
        val bin = File(app.getExternalFilesDir(null), "Trash").apply { mkdirs() }
        val old = File(bin, "old.txt").apply { writeText("o") }; val fresh = File(bin, "fresh.txt").apply { writeText("f") }
        val dao = DatabaseforTrash.getDatabase(app)!!.trashDao()
        // Milliseconds in a day, 86,400,000.
        val day = 24 * 3600 * 1000L
        runBlocking(Dispatchers.IO) {
            // With the 3-day setting, the item dated 4 days ago is past the limit and the one
            // dated 2 days ago is not.
            dao.insert(TrashItem(old.path, "$root/old.txt", System.currentTimeMillis() - 4 * day))
            dao.insert(TrashItem(fresh.path, "$root/fresh.txt", System.currentTimeMillis() - 2 * day))
        }
        assertEquals(ListenableWorker.Result.success(), runBlocking { TrashCleanupWorker(app, workerParams()).doWork() })
        assertFalse(old.exists()); assertTrue(fresh.exists())
        // Only the fresh item's row should remain for this bin after the worker deletes the old
        // file and its row.
        assertEquals(listOf(fresh.path), runBlocking(Dispatchers.IO) { dao.getAllTrashItems().map { it.movedPath }.filter { it.startsWith(bin.path) } }) // the database outlives a test
    }
}
