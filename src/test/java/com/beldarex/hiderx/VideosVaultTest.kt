/*
 * Checks the videos vault against files placed straight into the folder
 * FileManager.getVideosPath() returns, under names built by FileManager.toHiddenName, with a
 * HiddenFiles database row added only where a test needs an original location. Some tests build
 * VideosActivity directly. Others reach it through VaultSteps.unlockAndOpen, which sets and enters
 * the PIN on the calculator first. Each test waits for the list with polling loops that idle the
 * main looper, lays the RecyclerView out by hand so rows get bound, then drives the row taps,
 * long-presses and dialog choices. It ends by checking the files on disk and the adapter's videos.
 */
package com.beldarex.hiderx

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View.MeasureSpec
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.beldarex.hiderx.activity.VideosActivity
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import com.beldarex.hiderx.adapters.HiddenVideosAdapter
import com.simplemobiletools.filemanager.pro.addMedia
import android.os.Environment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.example.common_player.activity.CommonPlayerMainActivity
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import filemanager.files.fileexplorer.android.folder.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import utils.FileManager
import java.io.File

/** The videos vault lists a video hidden into its folder, and a tap plays it in the player; it unhides and deletes as its dialogs' choices say, shows its selection views only on a long-press, and lists at once what its picker hid. */
@RunWith(RobolectricTestRunner::class)
class VideosVaultTest {
    @Test
    fun listsHiddenVideoAndPlaysIt() {
        // This test sets up its own media provider and grants only read and write storage, instead
        // of calling VaultSteps.device().
        val app = ApplicationProvider.getApplicationContext<Application>()
        Robolectric.setupContentProvider(com.simplemobiletools.filemanager.pro.TestMediaStore::class.java, android.provider.MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // 64 zero bytes stand in for the video; its name in the vault is whatever toHiddenName
        // builds from "clip.mp4".
        val hidden = File(FileManager.getVideosPath(), FileManager.toHiddenName("clip.mp4", 17)).apply { writeBytes(ByteArray(64)) }

        val activity = Robolectric.buildActivity(VideosActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_hidden_videos)
        val deadline = System.currentTimeMillis() + 5_000
        // The loop stops on the first item or after 5 s without failing, so the assertion below is
        // what fails if nothing was listed.
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); ShadowLooper.idleMainLooper()
        }
        assertEquals(1, list.adapter?.itemCount)

        // The list may reload once more (a second load's notify): lay it out until its row stands.
        var row: RecyclerView.ViewHolder? = null
        // This loop gets its own 5 s past the first deadline, because the second reload can arrive
        // after the first wait has used its time.
        while (row == null && System.currentTimeMillis() < deadline + 5_000) {
            Thread.sleep(20); ShadowLooper.idleMainLooper()
            // Exact specs force a real measure and layout. findViewHolderForAdapterPosition only
            // returns a holder for a row that has been bound, so without this it stays null.
            list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY)); list.layout(0, 0, 1080, 1920)
            row = list.findViewHolderForAdapterPosition(0)
        }
        row!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        // The tap must start the common player and leave exactly one entry in ExoPlayerDataHolder.
        // That entry points at the hidden file's path but carries the original name "clip.mp4".
        assertEquals(CommonPlayerMainActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertEquals(hidden.path, ExoPlayerDataHolder.getVideoList().single().file_path)
        assertEquals("clip.mp4", ExoPlayerDataHolder.getVideoList().single().file_name)
    }

    @Test
    fun unhideMovesAVideoBackToWhereItWasHiddenFromAsItsChoiceSays() {
        VaultSteps.device()
        val first = File(android.os.Environment.getExternalStorageDirectory(), "Movies/trip.mp4")
        val hidden = File(FileManager.getVideosPath(), FileManager.toHiddenName("trip.mp4", 17)).apply { writeBytes(ByteArray(64)) }
        // The record links the hidden path to Movies/trip.mp4, the place "unhide to first place"
        // restores to. It runs blocking so the row exists before the activity loads.
        runBlocking(Dispatchers.IO) { HiddenFilesDatabase.getDatabase(VaultSteps.app).dao.insert(HiddenFiles(hidden.path, "trip.mp4", first.path, "64 B", "video/mp4", 1L, false, true, 0)) }
        val activity = Robolectric.buildActivity(VideosActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_hidden_videos)
        VaultSteps.until("listed video") { list.measure(1080, 1920); list.layout(0, 0, 1080, 1920); list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        activity.findViewById<View>(R.id.btn_unhide).performClick()
        VaultSteps.chooseUnhide(R.string.entry_unhide_to_first_place, R.id.rg_options)
        // Success means the 64 bytes now sit at the first place and the hidden copy is gone.
        VaultSteps.until("unhidden video") { first.length() == 64L && !hidden.exists() }
    }

    /**
     * Goes through the calculator unlock and the home tile, the way a user reaches the vault.
     */
    private fun openVideos() = VaultSteps.unlockAndOpen(R.id.hider_videos, VideosActivity::class.java)

    /** The laid-out row of the [i]th video of the vault's list, once it stands. */
    private fun RecyclerView.video(i: Int): View {
        // Lays out again on every poll, since a reload can drop bound holders between attempts.
        VaultSteps.until("listed video") { measure(1080, 1920); layout(0, 0, 1080, 1920); findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Writes only the file, with no database record, so such a video has no first place stored.
     */
    private fun hide(name: String) = File(FileManager.getVideosPath(), FileManager.toHiddenName(name, 17)).apply { writeBytes(ByteArray(64)) }

    @Test
    fun twoHiddenVideosShowOneAddAndTheSelectionViewsOnlyAfterALongPress() {
        VaultSteps.device()
        hide("a.mp4"); hide("b.mp4")
        val vault = openVideos()
        val list = vault.findViewById<RecyclerView>(R.id.rv_hidden_videos)
        // Waits for both rows first; the shared step then needs exactly one visible Add, and the
        // select-all and bottom-bar views appear only after the long-press.
        VaultSteps.until("two videos") { list.adapter?.itemCount == 2 }
        VaultSteps.selectionViewsOnlyAfterALongPress(vault, list.video(0), R.id.rl_select_all, R.id.layout_bottom_bar)
    }

    @Test
    fun moreUnhidesOrDeletesAVideoAsItsChoicesSay() {
        VaultSteps.device()
        val first = File(Environment.getExternalStorageDirectory(), "Movies/trip.mp4")
        val trip = hide("trip.mp4")
        // Only trip.mp4 gets a first place; walk.mp4 has none.
        runBlocking(Dispatchers.IO) { HiddenFilesDatabase.getDatabase(VaultSteps.app).dao.insert(HiddenFiles(trip.path, "trip.mp4", first.path, "64 B", "video/mp4", 1L, false, true, 0)) }
        val walk = hide("walk.mp4")
        val vault = openVideos()
        val list = vault.findViewById<RecyclerView>(R.id.rv_hidden_videos)
        VaultSteps.until("two videos") { list.adapter?.itemCount == 2 }
        fun more(name: String, words: Int) {
            // Rows are found by original name because the test does not rely on the order of the
            // adapter's list.
            list.video((list.adapter as HiddenVideosAdapter).videos.indexOfFirst { it.originalName == name }).performLongClick()
            vault.findViewById<View>(R.id.btn_more).performClick()
            VaultSteps.chooseUnhide(words, R.id.rg_options)
        }
        more("trip.mp4", R.string.entry_unhide)
        VaultSteps.until("unhidden video") { first.length() == 64L && !trip.exists() }
        // After the unhide the list must drop to one row before the second choice is made, so the
        // index lookup sees the new list.
        VaultSteps.until("one video left") { list.adapter?.itemCount == 1 }
        more("walk.mp4", R.string.delete)
        VaultSteps.until("deleted video") { !walk.exists() }
        // The Movies folder must hold only trip.mp4, so deleting walk.mp4 did not move it there.
        assertEquals(listOf("trip.mp4"), first.parentFile!!.list()!!.toList())
    }

    @Test
    fun insideAFolderADeleteLeavesTheFolderShownAndEachShareSendsItsOwnSelection() {
        VaultSteps.device()
        hide("a.mp4")
        val folder = File(FileManager.getVideosPath(), "Trips").apply { mkdirs() }
        // The vault's top level shows a.mp4 and the Trips folder, two items; the folder holds two
        // more hidden videos.
        listOf("x.mp4", "y.mp4").forEach { File(folder, FileManager.toHiddenName(it, 17)).writeBytes(ByteArray(64)) }
        val vault = Robolectric.buildActivity(VideosActivity::class.java).setup().get()
        val list = vault.findViewById<RecyclerView>(R.id.rv_hidden_videos)
        fun names() = (list.adapter as HiddenVideosAdapter).videos.map { it.originalName }
        VaultSteps.until("folder and video") { list.adapter?.itemCount == 2 }
        // Tapping the folder row switches the same list to the folder's contents.
        list.video((list.adapter as HiddenVideosAdapter).videos.indexOfFirst { it.path == folder.path }).performClick()
        VaultSteps.until("folder's videos") { names().toSet() == setOf("x.mp4", "y.mp4") }

        fun share(name: String): Int {
            list.video(names().indexOf(name)).performLongClick()
            vault.findViewById<View>(R.id.btn_share).performClick()
            val chooser = VaultSteps.next(vault)
            // Returning RESULT_OK hands the chooser's result back to the vault before the next
            // share starts.
            shadowOf(vault).receiveResult(chooser, Activity.RESULT_OK, null)
            // The chooser wraps the send intent under EXTRA_INTENT. One stream each time shows the
            // second share did not carry the first share's selection.
            return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size
        }
        assertEquals(1, share("x.mp4"))
        assertEquals(1, share("y.mp4"))

        list.video(names().indexOf("x.mp4")).performLongClick()
        vault.findViewById<View>(R.id.btn_more).performClick()
        VaultSteps.chooseUnhide(R.string.delete, R.id.rg_options)
        VaultSteps.until("deleted video") { names() == listOf("y.mp4") }
        // About half a second more of idling checks that no later reload puts the folder's other
        // rows or the top level back.
        repeat(25) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        assertEquals(listOf("y.mp4"), names())
    }

    @Test
    fun thePickerCoversTheVaultAndWhatItHidesIsListedOnReturn() {
        VaultSteps.device()
        hide("a.mp4")
        val clip = File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }
        // Registering the clip in the test media store is what lets the picker list it.
        VaultSteps.app.addMedia(clip.path, "video/mp4", 64, 1)
        val vault = openVideos()
        val list = vault.findViewById<RecyclerView>(R.id.rv_hidden_videos)
        VaultSteps.until("listed video") { list.adapter?.itemCount == 1 }
        vault.findViewById<View>(R.id.btn_add).performClick()
        ShadowLooper.idleMainLooper()
        // The picker fragment's view must be opaque and enclose the list's parent, so the vault
        // beneath does not show through.
        VaultSteps.covers(vault.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView(), list.parent as View)
        val picker = vault.findViewById<RecyclerView>(R.id.recycler_view)
        VaultSteps.until("gallery video") { picker.measure(1080, 1920); picker.layout(0, 0, 1080, 1920); picker.findViewHolderForAdapterPosition(0) != null }
        picker.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        vault.findViewById<View>(R.id.hide_button).performClick()
        // The hidden clip must appear without reopening the vault: two rows, a.mp4 and clip.mp4.
        VaultSteps.until("hidden video listed") { list.adapter?.itemCount == 2 }
        assertEquals(setOf("a.mp4", "clip.mp4"), (list.adapter as HiddenVideosAdapter).videos.map { it.originalName }.toSet())
    }
}
