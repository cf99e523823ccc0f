/*
 * Drives the cleaner through Robolectric: from the file manager's bottom bar, directly, or from a
 * notification intent. Each test waits on the main looper with idleUntil and then asserts, because
 * idleUntil itself never fails. The tests check the home bars' text, that the scan finds the junk
 * files made under external storage and that cleaning removes them even while the activity is
 * stopped. They also check that back from a notification-opened clean-up stays in the cleaner, and
 * that old screenshots can be listed in the file manager and deleted.
 */
package com.example.cleanmaster

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.cleanup.CleanerFragment
import com.simplemobiletools.filemanager.pro.ItemsListFragment
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The cleaner's home words its bars; the clean-up's scan finds the junk files the test makes, and clean removes them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CleanMasterTest {
    /**
     * Up to 300 rounds, each advancing the main looper by 100 ms and sleeping 10 ms of real time
     * so background work can run. It returns as soon as done() holds and simply returns on
     * timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
    }

    /** The cleaner, opened from the main screen's bottom-bar entry. */
    private fun openCleaner(): CleanMasterMainActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(FileManagerMainActivity::class.java,
            Intent(app, FileManagerMainActivity::class.java).putExtra("hide_onboarding", "true")).setup().get()
        // Three seconds of looper time let the main screen finish its start-up work before the
        // bottom-bar tap.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // Each read pops one queued started intent, so this loop empties the queue and the next
        // read below is the cleaner's intent.
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.findViewById<View>(com.simplemobiletools.filemanager.pro.R.id.clean_master_btmnav).performClick()
        val cleaner = Robolectric.buildActivity(CleanMasterMainActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return cleaner
    }

    @Test
    @Config(application = com.example.new_file_manager.App::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun homeBarsSayWhatTheirTapDoes() {
        val cleaner = openCleaner()
        val bars = listOf(R.id.h, R.id.d, R.id.k, R.id.A, R.id.t).map { cleaner.findViewById<TextView>(it) }
        val words = bars.map { it.text.toString() }
        // Every bar needs a non-blank text, and no two bars may share the same text.
        assertTrue(words.toString(), words.none { it.isBlank() } && words.toSet().size == bars.size)
        // Each bar on the screen, its word on one line.
        val screen = cleaner.window.decorView.height
        // Each bar must be shown, end above the bottom of the decor view, have visible text
        // colour, and fit its text on one line with nothing ellipsized.
        bars.forEach { assertTrue("${it.text}", it.isShown && IntArray(2).also(it::getLocationOnScreen)[1] + it.height <= screen &&
            Color.alpha(it.currentTextColor) > 0 && it.layout.lineCount == 1 && it.layout.getEllipsisCount(0) == 0) }
        assertTrue(cleaner.findViewById<TextView>(R.id.E).text.isNotBlank())
    }

    @Test
    fun scanFindsJunkAndCleanRemovesIt() {
        val root = Environment.getExternalStorageDirectory()
        // Two junk-looking files, an empty folder and a text file to keep are made before the scan
        // starts.
        val log = File(root, "Download/old.log").apply { parentFile!!.mkdirs(); writeText("log") }
        val tmp = File(root, "Download/cache.tmp").apply { writeText("temp") }
        val empty = File(root, "Empty folder").apply { mkdirs() }
        val keep = File(root, "Download/notes.txt").apply { writeText("keep") }

        val controller = Robolectric.buildActivity(CleanMasterMainActivity::class.java).setup()
        val activity = controller.get()
        activity.findViewById<View>(R.id.h).performClick()
        var fragment: CleanFragment? = null
        idleUntil {
            fragment = activity.supportFragmentManager.findFragmentById(R.id.s) as? CleanFragment
            // itemMap is read only once justLooking turns false; until then the fragment is
            // treated as still scanning.
            fragment?.justLooking == false
        }
        val found = fragment!!.itemMap.keys
        // Found items are keyed by absolute path, so the check uses absolutePath rather than path.
        listOf(log, tmp, empty).forEach { assertTrue(it.path, it.absolutePath in found) }
        assertFalse(keep.absolutePath in found)

        fragment!!.viewBinding.cleanButton.performClick()
        // The user leaves the app while the clean runs.
        controller.pause().stop()
        idleUntil { !log.exists() && !tmp.exists() && !empty.exists() }
        assertFalse(log.exists() || tmp.exists() || empty.exists())
        assertTrue(keep.exists())
        // Back in the app, the clean's result shows.
        controller.start().resume()
        // When the activity is resumed, the result screen, a CleanerFragment, must be in container
        // s.
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.s) is CleanerFragment }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.s) is CleanerFragment)
    }

    // Opened from the notification, back on the scanned clean-up returns to the cleaner's home and stays in the cleaner.
    @Test
    fun backFromCleanUpOpenedByNotificationReturnsHome() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = Robolectric.buildActivity(CleanMasterMainActivity::class.java,
            Intent(app, CleanMasterMainActivity::class.java).putExtra("FROM_NOTIFICATION", true)).setup().get()
        activity.findViewById<View>(R.id.h).performClick()
        idleUntil { (activity.supportFragmentManager.findFragmentById(R.id.s) as? CleanFragment)?.justLooking == false }
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Back must neither finish the activity nor leave the clean-up shown: container s ends up
        // empty.
        assertFalse(activity.isFinishing)
        assertEquals(null, activity.supportFragmentManager.findFragmentById(R.id.s))
    }

    // After a clean, the result's "Old screenshots" lists the two screenshots by name; both selected, delete removes them.
    @Test
    @Config(application = com.example.new_file_manager.App::class)
    fun oldScreenshotsListsSelectsAndDeletesThem() {
        // Both files sit in DCIM/Screenshots and carry the Screenshot_ prefix.
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots").apply { mkdirs() }
        val shots = listOf("Screenshot_one.png", "Screenshot_two.png").map { File(dir, it).apply { writeText("png") } }
        val cleaner = openCleaner()
        cleaner.findViewById<View>(R.id.h).performClick()
        fun shown() = cleaner.supportFragmentManager.findFragmentById(R.id.s)
        idleUntil { (shown() as? CleanFragment)?.justLooking == false }
        (shown() as CleanFragment).viewBinding.cleanButton.performClick()
        idleUntil { (shown() as? CleanerFragment)?.view != null }
        (shown() as CleanerFragment).getBinding().oldScreenshots.performClick()
        // The tap on oldScreenshots starts the file manager's main screen, built here from that
        // started intent.
        val main = Robolectric.buildActivity(FileManagerMainActivity::class.java, shadowOf(cleaner).nextStartedActivity).setup().get()
        fun list() = main.supportFragmentManager.fragments.filterIsInstance<ItemsListFragment>().firstOrNull()
        // Waits until the list fragment has its view and exactly two laid-out rows.
        idleUntil { list()?.view != null && list()!!.binding.itemListRv.childCount == 2 }
        val rows = list()!!.binding.itemListRv.let { rv -> (0 until rv.childCount).map(rv::getChildAt) }
        assertEquals(setOf("Screenshot_one.png", "Screenshot_two.png"), rows.map { it.findViewById<TextView>(com.simplemobiletools.filemanager.pro.R.id.item_name).text.toString() }.toSet())
        // A long press selects the first, a tap the second; the bar's delete asks, then removes both.
        rows[0].performLongClick(); rows[1].performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        main.findViewById<View>(com.simplemobiletools.filemanager.pro.R.id.bottom_delete).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(-1).performClick()
        idleUntil { shots.none { it.exists() } }
        assertTrue(shots.none { it.exists() })
    }
}
