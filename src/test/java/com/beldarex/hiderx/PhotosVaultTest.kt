/*
 * Robolectric tests of PhotosActivity, built directly with Robolectric or, for the PIN path,
 * opened through VaultSteps.unlockAndOpen. Hidden photos are written straight into FileManager's
 * photos folder, with a dao row where a test needs a first path, and gallery photos are registered
 * with addMedia for the picker. Checks read the adapter's photosList, the shown
 * ViewPagerFragment's arguments, files on disk and the dao. The local until takes no label, and
 * row picks a row by adapter position after a forced layout; both poll or lay out because lists
 * fill and files move after the click that triggers them returns.
 */
package com.beldarex.hiderx

import android.app.Application
import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.test.core.app.ApplicationProvider
import com.beldarex.hiderx.activity.PhotosActivity
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import com.beldarex.hiderx.fragments.ViewPagerFragment
import com.simplemobiletools.filemanager.pro.addMedia
import filemanager.files.fileexplorer.android.folder.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import utils.FileManager
import java.io.File

/** The photos vault: it lists what is hidden in its folder, opens a photo in a viewer that covers it, its picker covers it and hides a gallery photo that it lists at once, or says it has none, unhide puts a photo back, from the viewer too, as its dialog's choice says, More unhides or deletes as its words say, and the selection views show only on a long-press. */
@RunWith(RobolectricTestRunner::class)
class PhotosVaultTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun device() = VaultSteps.device()

    /**
     * Polls every 20 ms for up to 5 s and does not fail on a timeout, so the assertion after it
     * reports any failure; a last idle runs work posted once the condition held.
     */
    private fun until(ok: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!ok() && System.currentTimeMillis() < deadline) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        ShadowLooper.idleMainLooper()
    }

    /**
     * Lays the list out at exactly 1080 by 1920 so its holders exist, then returns row i's view;
     * this throws if row i is not laid out.
     */
    private fun RecyclerView.row(i: Int): View {
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * The default intent opens the vault's grid; tests pass extras for the picker.
     */
    private fun vault(intent: Intent = Intent(app, PhotosActivity::class.java)) =
        Robolectric.buildActivity(PhotosActivity::class.java, intent).setup().get()

    @Test fun listsPhotoHiddenInItsFolder() {
        // No dao row, so the grid must list the photo from the folder alone.
        File(FileManager.getPhotosPath(), FileManager.toHiddenName("cat.jpg", 17)).writeBytes(ByteArray(8))
        val list = vault().findViewById<RecyclerView>(R.id.rv_photos)
        until { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter?.itemCount)
        assertEquals("cat.jpg", (list.adapter as com.beldarex.hiderx.adapters.HiddenPhotosAdapter).photosList.single().originalName)
    }

    @Test fun photoOpensInViewerAndSwipesToNext() {
        for (n in listOf("a.jpg", "b.jpg")) File(FileManager.getPhotosPath(), FileManager.toHiddenName(n, 17)).writeBytes(ByteArray(8))
        val activity = vault()
        val list = activity.findViewById<RecyclerView>(R.id.rv_photos)
        until { (list.adapter?.itemCount ?: 0) > 1 }
        // Paths in adapter order, against which the viewer's pages are compared.
        val photos = (list.adapter as com.beldarex.hiderx.adapters.HiddenPhotosAdapter).photosList.map { it.path }
        list.row(0).performClick()
        ShadowLooper.idleMainLooper()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        // Exactly one ViewPagerFragment must be resumed; its HIDDEN_FILE_EXTRA argument gives the
        // photo it shows.
        fun shown() = activity.supportFragmentManager.fragments.filterIsInstance<ViewPagerFragment>().single { it.isResumed }
            .requireArguments().getSerializable("HIDDEN_FILE_EXTRA").let { (it as HiddenFiles).path }
        assertEquals(photos[0], shown())
        // The viewer hides the grid under it.
        VaultSteps.covers(activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView(), list.parent as View)
        // Dragging by -700 px moves toward the next page.
        pager.beginFakeDrag(); pager.fakeDragBy(-700f); pager.endFakeDrag()
        until { pager.currentItem == 1 && shown() == photos[1] }
        assertEquals(photos[1], shown())
    }

    @Test fun viewerUnhidesToItsTypesFolderOrToWhereItWasHiddenFrom() {
        val dao = HiddenFilesDatabase.getDatabase(app).dao
        for (n in listOf("a.jpg", "b.jpg")) {
            // Each file holds its own name as text, so the content found after an unhide shows
            // which photo moved.
            val hidden = File(FileManager.getPhotosPath(), FileManager.toHiddenName(n, 17)).apply { writeText(n) }
            runBlocking(Dispatchers.IO) { dao.insert(HiddenFiles(hidden.path, n, "${Environment.getExternalStorageDirectory()}/DCIM/$n", "", "image/jpeg", 1L, false, true, 0)) }
        }
        val activity = vault()
        val list = activity.findViewById<RecyclerView>(R.id.rv_photos)
        until { (list.adapter?.itemCount ?: 0) > 1 }
        // Read in grid order, since the first row decides which photo the viewer opens first.
        val (first, second) = (list.adapter as com.beldarex.hiderx.adapters.HiddenPhotosAdapter).photosList.map { it.originalName }
        list.row(0).performClick()
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.unhide_button).performClick()
        VaultSteps.chooseUnhide(R.string.entry_unhide_to_type_folder)
        val typeFolder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), first)
        until { typeFolder.exists() }
        assertEquals(first, typeFolder.readText())
        // The viewer drops it and shows the other photo.
        until { activity.findViewById<ViewPager>(R.id.view_pager).adapter!!.count == 1 }
        activity.findViewById<View>(R.id.unhide_button).performClick()
        // The viewer now shows the second photo, which this choice returns to DCIM, its recorded
        // first path.
        VaultSteps.chooseUnhide(R.string.entry_unhide_to_first_place)
        val firstPlace = File(Environment.getExternalStorageDirectory(), "DCIM/$second")
        until { firstPlace.exists() }
        assertEquals(second, firstPlace.readText())
        assertFalse(File(FileManager.getPhotosPath(), FileManager.toHiddenName(second, 17)).exists())
    }

    @Test fun pickerHidesGalleryPhoto() {
        val photo = File(Environment.getExternalStorageDirectory(), "DCIM/dog.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(8)) }
        app.addMedia(photo.path, "image/jpeg", 8, 1)
        // FROM_HOME_SCREEN opens the picker grid in place of the vault's list.
        val activity = vault(Intent(app, PhotosActivity::class.java).putExtra("FROM_HOME_SCREEN", true))
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view_upload_photos)
        until { (grid.adapter?.itemCount ?: 0) > 0 }
        grid.row(0).performClick()
        activity.findViewById<View>(R.id.hide_button).performClick()
        val hidden = File(FileManager.getPhotosPath(), FileManager.toHiddenName("dog.jpg", 17))
        until { hidden.exists() }
        assertFalse(photo.exists())
        // The dao maps the hidden path back to DCIM/dog.jpg.
        assertEquals(photo.path, runBlocking(Dispatchers.IO) { HiddenFilesDatabase.getDatabase(app).dao.originalPath(hidden.path) })
    }

    @Test fun theEmptyPickerSaysItHasNoPhotosAndItsFolderRowHasWords() {
        // No media has been added, so the picker is empty.
        val activity = vault(Intent(app, PhotosActivity::class.java).putExtra("FROM_HOME_SCREEN", true))
        val empty = activity.findViewById<TextView>(R.id.empty_view)
        until { empty.isShown }
        assertEquals(app.getString(R.string.no_photos_found), empty.text.toString())
        assertEquals(app.getString(R.string.all_folders), activity.findViewById<TextView>(R.id.folder_name).text.toString())
    }

    /** A photo hidden from [first] (its text is its name), long-pressed in the vault's grid: the vault, its list and the hidden file. */
    private fun selectHiddenPhoto(first: File): Triple<PhotosActivity, RecyclerView, File> {
        val hidden = File(FileManager.getPhotosPath(), FileManager.toHiddenName(first.name, 17)).apply { writeText(first.name) }
        // The row records first.path, so an unhide to the first place can be checked by the file's
        // text there.
        runBlocking(Dispatchers.IO) { HiddenFilesDatabase.getDatabase(app).dao.insert(HiddenFiles(hidden.path, first.name, first.path, "3 B", "image/jpeg", 1L, false, true, 0)) }
        val activity = vault()
        val list = activity.findViewById<RecyclerView>(R.id.rv_photos)
        until { (list.adapter?.itemCount ?: 0) > 0 }
        // The long-press selects the only photo, making btn_more and btn_unhide act on it.
        list.row(0).performLongClick()
        return Triple(activity, list, hidden)
    }

    @Test fun moreUnhidesOrDeletesAPhotoAsItsChoicesSay() {
        val first = File(Environment.getExternalStorageDirectory(), "Pictures/owl.jpg")
        val (activity, list, hidden) = selectHiddenPhoto(first)
        activity.findViewById<View>(R.id.btn_more).performClick()
        VaultSteps.chooseUnhide(R.string.entry_unhide, R.id.rg_options)
        until { first.exists() }
        assertEquals("owl.jpg", first.readText())
        assertFalse(hidden.exists())
        // The unhidden photo leaves the grid.
        until { list.adapter!!.itemCount == 0 }
        assertEquals(0, list.adapter!!.itemCount)
        val bat = File(Environment.getExternalStorageDirectory(), "Pictures/bat.jpg")
        // A second vault activity is built for bat; the first stays as it was.
        val (again, _, hiddenBat) = selectHiddenPhoto(bat)
        again.findViewById<View>(R.id.btn_more).performClick()
        VaultSteps.chooseUnhide(R.string.delete, R.id.rg_options)
        until { !hiddenBat.exists() }
        assertFalse(hiddenBat.exists())
        // Delete puts nothing at bat's first path.
        assertFalse(bat.exists())
    }

    /**
     * Passes the home entry id and the activity class expected to open.
     */
    private fun openPhotos() = VaultSteps.unlockAndOpen(R.id.hider_photos, PhotosActivity::class.java)

    @Test fun twoHiddenPhotosShowOneAddAndTheSelectionViewsOnlyAfterALongPress() {
        for (n in listOf("a.jpg", "b.jpg")) File(FileManager.getPhotosPath(), FileManager.toHiddenName(n, 17)).writeBytes(ByteArray(8))
        val vault = openPhotos()
        val list = vault.findViewById<RecyclerView>(R.id.rv_photos)
        VaultSteps.until("two photos") { list.adapter?.itemCount == 2 }
        // rl_select_all and bottom_actions must show only once row 0 is long-pressed.
        VaultSteps.selectionViewsOnlyAfterALongPress(vault, list.row(0), R.id.rl_select_all, R.id.bottom_actions)
    }

    @Test fun thePickerCoversTheVaultAndWhatItHidesIsListedOnReturn() {
        File(FileManager.getPhotosPath(), FileManager.toHiddenName("a.jpg", 17)).writeBytes(ByteArray(8))
        val photo = File(Environment.getExternalStorageDirectory(), "DCIM/dog.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(8)) }
        app.addMedia(photo.path, "image/jpeg", 8, 1)
        val vault = openPhotos()
        val list = vault.findViewById<RecyclerView>(R.id.rv_photos)
        VaultSteps.until("listed photo") { list.adapter?.itemCount == 1 }
        vault.findViewById<View>(R.id.btn_upload).performClick()
        ShadowLooper.idleMainLooper()
        // The picker must cover the list's parent, one level nearer than in the audios and files
        // vaults.
        VaultSteps.covers(vault.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView(), list.parent as View)
        val grid = vault.findViewById<RecyclerView>(R.id.recycler_view_upload_photos)
        VaultSteps.until("gallery photo") { (grid.adapter?.itemCount ?: 0) > 0 }
        grid.row(0).performClick()
        vault.findViewById<View>(R.id.hide_button).performClick()
        // On return the grid holds the old photo and the newly hidden one.
        VaultSteps.until("hidden photo listed") { list.adapter?.itemCount == 2 }
        assertEquals(setOf("a.jpg", "dog.jpg"), (list.adapter as com.beldarex.hiderx.adapters.HiddenPhotosAdapter).photosList.map { it.originalName }.toSet())
    }

    @Test fun gridUnhideCopiesBackToWhereItWasHiddenFromAsItsChoiceSays() {
        val first = File(Environment.getExternalStorageDirectory(), "DCIM/fox.jpg")
        val (activity, _, hidden) = selectHiddenPhoto(first)
        activity.findViewById<View>(R.id.btn_unhide).performClick()
        VaultSteps.chooseUnhide(R.string.entry_unhide_copy_to_first_place)
        until { first.exists() }
        assertEquals("fox.jpg", first.readText())
        // The copy choice leaves the hidden file in the vault.
        assertTrue(hidden.exists())
    }
}
