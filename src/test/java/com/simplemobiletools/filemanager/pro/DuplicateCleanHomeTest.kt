package com.simplemobiletools.filemanager.pro

import activities.SimpleActivity
import android.app.Application
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.simplemobiletools.commons.ListItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The duplicate finder groups copies by content; a clean deletes the chosen copy for good or moves it to the bin. */
@RunWith(RobolectricTestRunner::class)
class DuplicateCleanHomeTest {
    private fun file(name: String, text: String) = File(Environment.getExternalStorageDirectory(), name).apply {
        parentFile!!.mkdirs(); writeText(text)
    }.let { ListItem(it.path, it.name, false, 0, it.length(), it.lastModified()) }

    @Test
    fun exactCopiesAreFoundAndCleaned() {
        val a = file("a.jpg", "same bytes"); val b = file("b.jpg", "same bytes"); val c = file("c.jpg", "other")
        val groups = runBlocking { DuplicateFinder.groupsFor(198, listOf(a, b, c)) }
        assertEquals(listOf(listOf("a.jpg", "b.jpg")), groups.map { g -> g.map { it.name } })

        val activity = Robolectric.buildActivity(SimpleActivity::class.java).setup().get()
        var result: Pair<Boolean, String>? = null
        DuplicateCleaner.clean(activity, arrayListOf(b), false) { ok, freed -> result = ok to freed }
        val deadline = System.currentTimeMillis() + 5_000
        while (result == null && System.currentTimeMillis() < deadline) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        assertTrue(result!!.first)
        assertFalse(File(b.path).exists())
        assertTrue(File(a.path).exists())
    }

    // Files under 100 KB are left out unless the home's "include tiny files" is on (off by default).
    @Test
    fun scanAllFindsEqualTinyFilesOnceIncludedAndCleansOneToTheBin() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        val copies = listOf(app.addMediaFile("Pictures", "a.jpg", "image/jpeg", 5 * 1024), app.addMediaFile("DCIM", "b.jpg", "image/jpeg", 5 * 1024))
        app.addMediaFile("Download", "uniq.txt", "text/plain", 7)
        val home = Robolectric.buildActivity(FilterDuplicateHomeScreen::class.java).setup().get()
        val photos = home.findViewById<TextView>(R.id.fd_meta_photos)
        settle { false }
        assertEquals(home.getString(R.string.fd_no_duplicates_yet), photos.text)
        home.findViewById<View>(R.id.fd_row_tiny_files).performClick()
        settle { photos.text != home.getString(R.string.fd_no_duplicates_yet) }
        home.findViewById<View>(R.id.fd_scan_all).performClick()
        val detail = Robolectric.buildActivity(FilterDuplicateDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val review = detail.findViewById<View>(R.id.fd_review_clean)
        settle { review.isShown }
        // A group found: the empty state's words stay hidden beside it.
        val noCopies = detail.findViewById<TextView>(R.id.fd_zrp_title)
        assertFalse(noCopies.isShown)
        review.performClick()
        settle { detail.supportFragmentManager.fragments.any { it is BottomSheetDuplicateItems2 } }
        val sheet = detail.supportFragmentManager.fragments.filterIsInstance<BottomSheetDuplicateItems2>().single()
        sheet.dialog!!.findViewById<View>(R.id.fd_clean_btn).performClick()
        ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.fd_confirm_go) != null }.findViewById<View>(R.id.fd_confirm_go).performClick()
        settle { copies.count { it.exists() } == 1 }
        // No group is left: now the empty state says so.
        settle { noCopies.isShown }
        assertEquals(detail.getString(R.string.fd_no_duplicates_title), noCopies.text)
        val cleaned = copies.single { !it.exists() }
        assertTrue(File(app.getExternalFilesDir(null), "Trash/${cleaned.name}").exists())
        val bin = Robolectric.buildActivity(TrashActivity::class.java).setup().get()
        settle { bin.supportFragmentManager.fragments.filterIsInstance<ItemsListFragment>().firstOrNull()?.mainAdapter != null }
        assertTrue(bin.supportFragmentManager.fragments.filterIsInstance<ItemsListFragment>().first().mainAdapter!!.listItems.any { it.name == cleaned.name })
    }

    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do { Thread.sleep(20); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) } while (!until() && System.currentTimeMillis() < deadline)
    }
}
