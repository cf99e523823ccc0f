/*
 * Robolectric test of CameraFolderActivity's ViewPager. A hidden photo and a hidden video are
 * written into their vault folders, and the first tab's adapter must list the photo and the second
 * tab's the video. The photo is then given a database row with a first path, selected with a
 * long-press in its tab and unhidden there through the bottom bar.
 */
package com.beldarex.hiderx

import android.os.Environment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.beldarex.hiderx.VaultSteps.until
import com.beldarex.hiderx.activity.CameraFolderActivity
import com.beldarex.hiderx.adapters.HiddenPhotosAdapter
import com.beldarex.hiderx.adapters.HiddenVideosAdapter
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import com.beldarex.hiderx.fragments.PlaceholderFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import utils.FileManager
import java.io.File

/** The camera-folder screen's tabs: the first lists the hidden photos, the second the hidden videos. */
@RunWith(RobolectricTestRunner::class)
class CameraFolderTest {
    @Test
    fun tabsListHiddenPhotosAndVideos() {
        // Called inline, since this class has no @Before.
        VaultSteps.device()
        val photo = File(FileManager.getPhotosPath(), FileManager.toHiddenName("sun.jpg", 17)).apply { writeBytes(ByteArray(8)) }
        val video = File(FileManager.getVideosPath(), FileManager.toHiddenName("sea.mp4", 17)).apply { writeBytes(ByteArray(8)) }
        val activity = Robolectric.buildActivity(CameraFolderActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.camera_view_pager)
        // Selects page i and returns the adapter of that page's list, which may be null or of
        // another type until the tab has loaded.
        fun tab(i: Int): RecyclerView.Adapter<*>? { pager.currentItem = i
            return (pager.adapter!!.instantiateItem(pager, i) as PlaceholderFragment).binding.rvCameraFolders.adapter }
        // The adapter type tells the tabs apart: photos on tab 0, videos on tab 1.
        until("hidden photo") { (tab(0) as? HiddenPhotosAdapter)?.photosList?.any { it.path == photo.path } == true }
        assertEquals(listOf("sun.jpg"), (tab(0) as HiddenPhotosAdapter).photosList.map { it.originalName })
        until("hidden video") { (tab(1) as? HiddenVideosAdapter)?.videos?.any { it.path == video.path } == true }
        assertEquals(listOf("sea.mp4"), (tab(1) as HiddenVideosAdapter).videos.map { it.originalName })

        // Unhidden "back to where it was hidden from", the photo goes back to its first path.
        val first = File(Environment.getExternalStorageDirectory(), "DCIM/sun.jpg")
        // The row records DCIM/sun.jpg as the photo's first place, which the unhide choice below
        // returns it to.
        runBlocking(Dispatchers.IO) { HiddenFilesDatabase.getDatabase(VaultSteps.app).dao.insert(HiddenFiles(photo.path, "sun.jpg", first.path, "8 B", "image/jpeg", 1L, false, true, 0)) }
        tab(0)
        val photos = pager.adapter!!.instantiateItem(pager, 0) as PlaceholderFragment
        val rv = photos.binding.rvCameraFolders
        // The row's holder only exists after a layout pass, so the test measures and lays out the
        // list on each poll.
        until("photo row") { rv.measure(1080, 1920); rv.layout(0, 0, 1080, 1920); rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        photos.binding.includeBottom.btnUnhide.performClick()
        VaultSteps.chooseUnhide(R.string.entry_unhide_to_first_place)
        // Length 8 matches the bytes written, and the hidden file must be gone, so this is a move,
        // not a copy.
        until("photo in its first place") { first.length() == 8L && !photo.exists() }
    }
}
