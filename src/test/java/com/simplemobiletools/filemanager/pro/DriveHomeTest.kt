/*
 * Robolectric tests drive the Drive screens against a LocalDriveServer that serves a temp folder.
 * Each test writes files into that folder and stores the server's URL in the drive prefs. It then
 * builds the activities and pumps the main looper until the listing appears. Finally it checks the
 * drawn rows, the downloaded copy and its database record. Downloads and listings finish on other
 * threads and post back, so settle and signedIn mix real sleeps with looper idling. stop() runs
 * after every test and shuts the server down.
 */
package com.simplemobiletools.filemanager.pro

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.example.resources.GoogleDriveObject
import com.example.resources.RemoteConfigUtils
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.ixrovel.cloudstorage.CloudStorageActivity
import com.simplemobiletools.commons.ThemeUtils
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import drive.LocalDriveServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import rallenor.DatabaseforDrive
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/** Google Drive through the local replacement server: sign in, list the root, download a file; the add-drive entry's icon beside its word. */
@RunWith(RobolectricTestRunner::class)
class DriveHomeTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit 4 builds a new instance for each test, so every test gets its own empty folder and its
     * own server.
     */
    private val root = Files.createTempDirectory("drive").toFile()
    /**
     * The server starts as soon as the instance is built, so its url() is ready before any test
     * writes it into the prefs.
     */
    private val server = LocalDriveServer(root).start()

    @After fun stop() { server.stop(); GoogleDriveObject.driveService = null } // the app keeps its drive client across screens

    /**
     * Each of the ten rounds advances the main looper by 50 ms of shadow time and sleeps 20 ms of
     * real time, about 200 ms in all. Background work gets real time to finish, and its posted
     * results then run.
     */
    private fun settle() = repeat(10) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    /** The Drive screen of a signed-in user, once it lists the root of the drive. */
    private fun signedIn(): SignInActivity {
        // commit() writes synchronously, so the root URL is stored before the activity is built on
        // the next lines.
        app.getSharedPreferences(GoogleDriveObject.PREFS, Context.MODE_PRIVATE).edit().putString(GoogleDriveObject.KEY_ROOT_URL, server.url()).commit()
        app.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE).edit().putBoolean("signed_in", true).commit()
        // setup() runs create, start, resume and the visible step, so the screen is laid out
        // before the polling starts.
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        // Polls for at most 10 seconds until the first listing is pushed onto stackOfLists. On
        // timeout the loop simply ends, and the test's later assertions fail instead of hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.stackOfLists.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50); ShadowLooper.idleMainLooper()
        }
        settle()
        return activity
    }

    /** The downloads screen, opened by the Drive screen's downloads icon, once it has read its folder. */
    private fun downloads(drive: SignInActivity): DriveDownloadedItems {
        drive.findViewById<View>(R.id.downloaded_items).performClick()
        // Robolectric only records the intent the click started. The screen is built from that
        // recorded intent, and nextStartedActivity removes it from the queue.
        val screen = Robolectric.buildActivity(DriveDownloadedItems::class.java, shadowOf(drive).nextStartedActivity).setup().get()
        settle()
        return screen
    }

    /** The names that the list [id] draws, top to bottom: each row apart and on screen, each name readable. */
    private fun rows(screen: android.app.Activity, id: Int): List<String> {
        val list = screen.findViewById<RecyclerView>(id)
        // Children are sorted by top because a RecyclerView's child order need not match its drawn
        // order. Only rows that are laid out are children, so off-screen rows are never returned.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { it.top }
        // Rows must not overlap: a row spanning 0 to 56 followed by one at 56 to 112 passes, since
        // 56 <= 56.
        rows.zipWithNext().forEach { (a, b) -> assertTrue("rows apart", a.bottom <= b.top) }
        return rows.map { row ->
            val name = row.findViewById<TextView>(R.id.itm_names)
            // The row must end inside the list's height, and its name view must have a non-zero
            // size.
            assertTrue("row on screen", list.isShown && row.bottom <= list.height && name.width > 0 && name.height > 0)
            // An alpha of zero would mean the text is drawn fully transparent.
            assertTrue("name colour", Color.alpha(name.currentTextColor) > 0)
            name.text.toString()
        }
    }

    @Test
    fun signedInUserListsAndDownloadsDriveFiles() {
        File(root, "Photos").mkdirs()
        File(root, "report.txt").writeText("quarterly numbers")
        val activity = signedIn()
        val listed = activity.stackOfLists.peek()
        // The folder is listed before the file, and the listing holds exactly these two names.
        assertEquals(listOf("Photos", "report.txt"), listed.map { it.name })
        assertTrue(listed[0].isDirectory)
        // The drawn rows must match the listing in both order and text.
        assertEquals(listOf("Photos", "report.txt"), rows(activity, R.id.sign_in_rv))

        runBlocking(Dispatchers.IO) { downloadTheFileWork(true, listed[1], activity) } // the app downloads off the main thread
        // The copy is expected under the drive data dir with the same name and the same content
        // that the server served.
        val copy = File(ThemeUtils.getDriveDataDir(), "report.txt")
        assertEquals("quarterly numbers", copy.readText())
        // The record is looked up with "report.txt" as its drive item id. Its filePath must be the
        // copy's path.
        assertEquals(copy.path, runBlocking(Dispatchers.IO) { DatabaseforDrive.getDatabase(app)!!.driveItemDao().findByDriveItemId("report.txt").filePath })
    }

    @Test
    fun downloadsScreenListsTheDownloadedFiles() {
        File(root, "report.txt").writeText("quarterly numbers")
        File(root, "plan.txt").writeText("next year")
        val drive = signedIn()
        // Every listed item is downloaded in turn, each on the IO dispatcher. The comparison uses
        // a set because the downloads screen's order is not checked.
        drive.stackOfLists.peek().forEach { runBlocking(Dispatchers.IO) { downloadTheFileWork(true, it, drive) } }
        // rows() also checks that the downloads screen draws each name on screen and readable.
        assertEquals(setOf("plan.txt", "report.txt"), rows(downloads(drive), R.id.downloads_rv).toSet())
    }

    @Test
    fun downloadsScreenShowsItsMessageWhenEmpty() {
        File(root, "report.txt").writeText("quarterly numbers")
        val screen = downloads(signedIn())
        // Nothing has been downloaded, so the message is expected as the first child of the
        // empty-state container.
        val message = screen.findViewById<android.view.ViewGroup>(R.id.zrp_file_drivedownloads).getChildAt(0) as TextView
        assertTrue(message.isShown && message.width > 0 && Color.alpha(message.currentTextColor) > 0)
        assertEquals(app.getString(R.string.no_files_label), message.text.toString())
        // The list must be hidden while the empty message is shown.
        assertTrue(!screen.findViewById<View>(R.id.downloads_rv).isShown)
    }

    // Nothing in the app starts the add-drive screen (the main screen's cloud entry opens CloudStorageActivity): it is built as the manifest names it.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun addDriveEntryShowsItsIconBesideItsWord() {
        val screen = Robolectric.buildActivity(AddDriveActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val entry = screen.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.gDrive)
        val icon = screen.findViewById<View>(R.id.drive_img)
        // single fails if the entry has no TextView child or more than one.
        val word = (0 until entry.childCount).map(entry::getChildAt).single { it is TextView } as TextView
        // These bounds are relative to each view's parent.
        fun rect(v: View) = Rect(v.left, v.top, v.right, v.bottom)
        assertTrue(icon.isShown && icon.width > 0 && word.isShown && word.text.isNotBlank())
        // The message prints both rects, so a failure shows exactly where the icon and the word
        // overlap.
        assertFalse("${rect(icon)} over ${rect(word)}", Rect.intersects(rect(icon), rect(word)))
    }

    // The main screen's Cloud storage entry (on by the defaults the splash loads) opens the cloud screen; add, continue and the
    // local account's sign-in lead to the drive's files.
    @Test
    fun cloudStorageEntryOpensTheCloudScreenWhoseSignInListsTheDriveFiles() {
        File(root, "Photos").mkdirs()
        File(root, "report.txt").writeText("quarterly numbers")
        app.getSharedPreferences(GoogleDriveObject.PREFS, Context.MODE_PRIVATE).edit().putString(GoogleDriveObject.KEY_ROOT_URL, server.url()).commit()
        // The empty callback means the test does not wait on the config fetch.
        RemoteConfigUtils.setFirebaseRemoteConfig(app) {}
        // The storage permissions are granted up front, before the main screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(FileManagerMainActivity::class.java,
            Intent(app, FileManagerMainActivity::class.java).putExtra("hide_onboarding", "true")).setup().get()
        // Three settles give roughly 600 ms of real time for the main screen's start-up work.
        repeat(3) { settle() }
        // Drains every intent the main screen started during start-up. The intent read after the
        // click is then the one the entry started.
        while (shadowOf(main).nextStartedActivity != null) Unit
        // The home is one list: scrolled as a finger does until the entry shows.
        val home = main.fragment!!.binding.recentFileLine
        // Scrolls to each position in turn until the cloud strip exists and is shown.
        // firstNotNullOf throws if no position ever shows it.
        val entry = (0 until home.adapter!!.itemCount).firstNotNullOf { home.scrollToPosition(it); settle(); home.findViewById<View>(R.id.cloud_storage_strip)?.takeIf(View::isShown) }
        entry.performClick(); settle()
        val cloud = Robolectric.buildActivity(CloudStorageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settle()
        cloud.findViewById<View>(R.id.add_button).performClick(); settle()
        cloud.findViewById<View>(R.id.continue_button).performClick(); settle()
        // The continue click is expected to start the sign-in for a result.
        val signIn = shadowOf(cloud).nextStartedActivityForResult
        // The sign-in hub is only created, not resumed. Whatever result it has set by then is
        // passed back to the cloud screen on the next line, as if it had finished.
        val hub = Robolectric.buildActivity(SignInHubActivity::class.java, signIn.intent).create().get()
        shadowOf(cloud).receiveResult(signIn.intent, shadowOf(hub).resultCode, shadowOf(hub).resultIntent)
        settle()
        val list = cloud.findViewById<RecyclerView>(R.id.drive_files_list)
        // Waits up to 100 rounds of 50 ms, about 5 seconds, and stops sleeping once two rows are
        // drawn.
        repeat(100) { if (list.childCount < 2) { Thread.sleep(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) } }
        // On this screen the folder's name ends with a slash, unlike the Drive screen's rows.
        assertEquals(listOf("Photos/", "report.txt"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
    }
}
