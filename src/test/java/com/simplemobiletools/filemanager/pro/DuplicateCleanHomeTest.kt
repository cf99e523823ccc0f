/*
 * Tests the duplicate feature at two levels. First they call DuplicateFinder and DuplicateCleaner
 * directly, on files written to external storage. Then they walk the finder's screens from the
 * main screen: home counts, scanning, results, success and empty, plus the review and group
 * sheets. Screen tests add their files through TestMediaStore. They wait with settle, which polls
 * a condition against a 10 second deadline. drawn, assertNoneOver, isIn, ids and name turn a
 * screen into the views a user sees, and check that none of them overlap.
 */
package com.simplemobiletools.filemanager.pro

import activities.SimpleActivity
import android.app.Application
import android.content.Intent
import android.graphics.Rect
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import org.robolectric.annotation.Config
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.simplemobiletools.commons.DatabaseforTrash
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

/** The duplicate finder groups copies by content; its results screen shows one state at a time; a clean deletes the chosen copy for good or moves it to the bin. */
@RunWith(RobolectricTestRunner::class)
class DuplicateCleanHomeTest {
    /**
     * Writes the text to a file under external storage, creating parent folders as needed. The
     * file is wrapped in a ListItem that carries its path, name, length and modification time.
     */
    private fun file(name: String, text: String) = File(Environment.getExternalStorageDirectory(), name).apply {
        parentFile!!.mkdirs(); writeText(text)
    }.let { ListItem(it.path, it.name, false, 0, it.length(), it.lastModified()) }

    @Test
    fun exactCopiesAreFoundAndCleaned() {
        val a = file("a.jpg", "same bytes"); val b = file("b.jpg", "same bytes"); val c = file("c.jpg", "other")
        // a and b hold the same bytes and c differs, so exactly one group comes back: a and b. c
        // appears in no group.
        val groups = runBlocking { DuplicateFinder.groupsFor(198, listOf(a, b, c)) }
        assertEquals(listOf(listOf("a.jpg", "b.jpg")), groups.map { g -> g.map { it.name } })

        val activity = Robolectric.buildActivity(SimpleActivity::class.java).setup().get()
        var result: Pair<Boolean, String>? = null
        // With false, the chosen copy b must be gone afterwards while a stays. The callback
        // reports success and the freed amount.
        DuplicateCleaner.clean(activity, arrayListOf(b), false) { ok, freed -> result = ok to freed }
        val deadline = System.currentTimeMillis() + 5_000
        // Polls for up to 5 seconds. If the callback never fires, result!! throws on the next
        // line.
        while (result == null && System.currentTimeMillis() < deadline) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        assertTrue(result!!.first)
        assertFalse(File(b.path).exists())
        assertTrue(File(a.path).exists())
    }

    // Two copies of one name from two folders, binned together, each keep their own place and record in the bin.
    @Test
    fun copiesOfOneNameBinnedTogetherEachKeepTheirPlaceInTheBin() {
        // Same name, different folders, different contents, so a mix-up in the bin would show in
        // the text read back.
        val one = file("A/same.jpg", "one"); val two = file("B/same.jpg", "two")
        val activity = Robolectric.buildActivity(SimpleActivity::class.java).setup().get()
        var result: Pair<Boolean, String>? = null
        // With true, both files go to the bin in a single call.
        DuplicateCleaner.clean(activity, arrayListOf(one, two), true) { ok, freed -> result = ok to freed }
        val deadline = System.currentTimeMillis() + 5_000
        while (result == null && System.currentTimeMillis() < deadline) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        assertTrue(result!!.first)
        val dao = DatabaseforTrash.getDatabase(activity)!!.trashDao()
        // The second file takes the prefix "1_" in the bin so it does not overwrite the first.
        // Each bin record maps the binned path back to its own original path.
        listOf(Triple("same.jpg", one, "one"), Triple("1_same.jpg", two, "two")).forEach { (name, original, text) ->
            val binned = File(activity.getExternalFilesDir(null), "Trash/$name")
            assertEquals(text, binned.readText())
            assertEquals(original.path, dao.getTrashItem(binned.path)!!.originalPath)
        }
    }

    /**
     * A fixed 360x740 dp screen makes the overlap checks run at one phone size.
     */
    @Test @Config(qualifiers = "w360dp-h740dp")
    fun scanAllShowsOneStateAtATime() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Registers TestMediaStore under the MediaStore authority for this test's media queries.
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        equalFiles(app)
        val home = openFromMainScreen(app)
        // The home's counts are in: photos and documents have a copy each, videos and audio none.
        val metas = listOf(R.id.fd_meta_photos, R.id.fd_meta_docs, R.id.fd_meta_videos, R.id.fd_meta_music).map { home.findViewById<TextView>(it) }
        // Waits until the photo and document counts start with a digit and the video and music
        // counts don't. No count may still show "…".
        settle { metas.map { it.text.firstOrNull()?.isDigit() == true } == listOf(true, true, false, false) && metas.none { it.text == "…" } }
        home.findViewById<View>(R.id.fd_scan_all).performClick()
        val detail = Robolectric.buildActivity(FilterDuplicateDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The detail screen is expected to hold exactly one FilterDuplicateFragment, and its root
        // view is what gets inspected.
        val screen = detail.supportFragmentManager.fragments.filterIsInstance<FilterDuplicateFragment>().single().requireView() as ViewGroup
        fun v(id: Int) = screen.findViewById<View>(id)

        // Scanning: only the scan card.
        settle { v(R.id.fd_state_scanning).isShown }
        drawn(screen).let { views ->
            assertTrue(ids(views).toString(), views.all { it.isIn(v(R.id.fd_state_scanning)) })
            assertTrue(ids(views).toString(), ids(views).containsAll(listOf("fd_scan_title", "fd_scan_ring", "fd_scan_pct", "fd_scan_files", "fd_scan_groups", "fd_scan_pause_text", "fd_scan_cancel")))
            assertNoneOver(views, "scanning")
        }

        // Results: title bar, mode, type and sort controls, the group rows and the bottom bar.
        settle { v(R.id.fd_review_clean).isShown }
        // Read once the results show.
        val list = v(R.id.duplicate_items_list) as RecyclerView
        drawn(screen).let { views ->
            assertTrue(ids(views).toString(), ids(views).containsAll(listOf("backk_icon", "fragment_title", "fd_info", "fd_mode_exact_text", "fd_mode_similar_text",
                "fd_type_label", "fd_filter_btn", "fd_sort_saving", "fd_sort_copies", "fd_sort_newest", "fd_group_type", "fd_group_copies", "fd_thumb_1", "fd_select_pill_text", "fd_bar_title")))
            // The Review and clean label must be drawn somewhere.
            assertTrue(views.any { it is TextView && it.text == detail.getString(R.string.fd_review_clean) })
            // None of the other states may be drawn alongside the results.
            assertTrue(views.none { it.isIn(v(R.id.fd_state_scanning)) || it.isIn(v(R.id.fd_state_success)) || it.isIn(v(R.id.zrp_file_filter_duplicate)) || it.isIn(v(R.id.fd_loading_container)) })
            assertNoneOver(views, "results")
        }
        // Two groups: a.jpg with b.jpg, and the two report.pdf files. c.jpg matches nothing.
        assertEquals(2, list.adapter!!.itemCount)

        // After cleaning: only the success state.
        v(R.id.fd_review_clean).performClick()
        settle { detail.supportFragmentManager.fragments.any { it is BottomSheetDuplicateReview } }
        // The review sheet lives in a dialog, so its button is found through that dialog.
        detail.supportFragmentManager.fragments.filterIsInstance<BottomSheetDuplicateReview>().single().dialog!!.findViewById<View>(R.id.fd_clean_btn).performClick()
        // Picks the newest shown dialog that has a go button, skipping any other dialogs still
        // showing.
        val confirm = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.fd_confirm_go) != null }
        // Chooses permanent deletion before confirming.
        confirm.findViewById<View>(R.id.fd_opt_forever).performClick()
        confirm.findViewById<View>(R.id.fd_confirm_go).performClick()
        // Also waits for alpha 1, so the success state is checked only once fully opaque.
        settle { v(R.id.fd_state_success).isShown && v(R.id.fd_state_success).alpha == 1f }
        drawn(screen).let { views ->
            assertTrue(ids(views).toString(), views.all { it.isIn(v(R.id.fd_state_success)) })
            assertTrue(ids(views).toString(), ids(views).containsAll(listOf("fd_cleanup_done_img", "delete_files_size", "fd_success_count", "fd_success_sub", "ok_filter")))
            assertTrue(views.any { it is TextView && it.text == detail.getString(R.string.entry_fd_review_rest) })
            assertNoneOver(views, "success")
        }

        // Back from the success state, with every group cleaned: only the empty state under the title bar.
        detail.onBackPressedDispatcher.onBackPressed()
        settle { v(R.id.fd_zrp_title).isShown }
        drawn(screen).let { views ->
            assertTrue(ids(views).toString(), ids(views).containsAll(listOf("fragment_title", "fd_zrp_title", "fd_zrp_sub", "fd_zrp_action")))
            // The list, bottom bar, sort controls and success state must all be gone.
            assertTrue(ids(views).toString(), views.none { it.isIn(list) || it.isIn(v(R.id.fd_bottom_bar)) || it.isIn(v(R.id.fd_sort_controls)) || it.isIn(v(R.id.fd_state_success)) })
            assertNoneOver(views, "empty")
        }
    }

    @Test
    fun reviewSheetListsTheFilesOfTheGroupByName() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        equalFiles(app)
        val home = openFromMainScreen(app)
        // Only the photo count is waited on, because only the photos row is opened.
        settle { home.findViewById<TextView>(R.id.fd_meta_photos).text.firstOrNull()?.isDigit() == true }
        home.findViewById<View>(R.id.ll_photos).performClick()
        val detail = Robolectric.buildActivity(FilterDuplicateDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val review = detail.findViewById<View>(R.id.fd_review_clean)
        settle { review.isShown }
        review.performClick()
        settle { detail.supportFragmentManager.fragments.any { it is BottomSheetDuplicateReview } }
        val sheet = detail.supportFragmentManager.fragments.filterIsInstance<BottomSheetDuplicateReview>().single().dialog!!
        val rows = sheet.findViewById<RecyclerView>(R.id.btm_sheet_filterduplicate_list)
        settle { rows.childCount > 0 }
        val names = rows.children.map { it.findViewById<TextView>(R.id.duplicate_name) }.toList()
        // Sorted because the sheet's row order is not what this test checks.
        assertEquals(listOf("a.jpg", "b.jpg"), names.map { it.text.toString() }.sorted())
        // ushr 24 takes the alpha byte, so a non-zero value means the name is not fully
        // transparent.
        assertTrue(names.all { it.isShown && it.width > 0 && it.currentTextColor ushr 24 != 0 })
    }

    /** A group's sheet reads top to bottom: title and line with the close beside them, the banner, the selection bar, the photos, Clean. */
    @Test @Config(qualifiers = "w360dp-h740dp")
    fun theGroupSheetReadsTopToBottom() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        equalFiles(app)
        // The home is built directly here, not reached through the main screen.
        val home = Robolectric.buildActivity(FilterDuplicateHomeScreen::class.java).setup().get()
        settle { home.findViewById<TextView>(R.id.fd_meta_photos).text.firstOrNull()?.isDigit() == true }
        home.findViewById<View>(R.id.ll_photos).performClick()
        val detail = Robolectric.buildActivity(FilterDuplicateDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.duplicate_items_list)
        settle { list.childCount > 0 }
        list.getChildAt(0).performClick()
        settle { detail.supportFragmentManager.fragments.any { it is BottomSheetFdGroupGrid } }
        val sheet = detail.supportFragmentManager.fragments.filterIsInstance<BottomSheetFdGroupGrid>().single().dialog!!
        // getGlobalVisibleRect returns false when no part of the view is visible, and that fails
        // the assertion. Otherwise it fills in screen coordinates.
        fun rect(id: Int) = Rect().also { assertTrue(sheet.findViewById<View>(id).getGlobalVisibleRect(it)) }
        val rows = listOf(R.id.fd_sheet_title, R.id.fd_sheet_sub, R.id.fd_banner_text, R.id.fd_bar_count, R.id.fd_grid, R.id.fd_clean_btn).map(::rect)
        // Each of the six views must end at or above the top of the next one.
        rows.zipWithNext().forEach { (a, b) -> assertTrue("$a above $b", a.bottom <= b.top) }
        val close = rect(R.id.fd_sheet_close)
        // The close button must start above the subtitle's bottom and no further left than the
        // title's right edge.
        assertTrue("$close", close.top < rows[1].bottom && close.left >= rows[0].right)
    }

    // Files under 100 KB are left out unless the home's "include tiny files" is on (off by default).
    @Test
    fun scanAllFindsEqualTinyFilesOnceIncludedAndCleansOneToTheBin() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        // Both copies are 5 KB, under the 100 KB limit, so by default the finder leaves them out.
        val copies = listOf(app.addMediaFile("Pictures", "a.jpg", "image/jpeg", 5 * 1024), app.addMediaFile("DCIM", "b.jpg", "image/jpeg", 5 * 1024))
        // A 7 byte file with no match, which must never form a group.
        app.addMediaFile("Download", "uniq.txt", "text/plain", 7)
        val home = Robolectric.buildActivity(FilterDuplicateHomeScreen::class.java).setup().get()
        val photos = home.findViewById<TextView>(R.id.fd_meta_photos)
        // A condition that never holds makes settle wait its full 10 seconds. This gives the count
        // time to finish before it is read.
        settle { false }
        assertEquals(home.getString(R.string.fd_no_duplicates_yet), photos.text)
        // Turns on the tiny-files option, after which the count must change.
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
        settle { detail.supportFragmentManager.fragments.any { it is BottomSheetDuplicateReview } }
        val sheet = detail.supportFragmentManager.fragments.filterIsInstance<BottomSheetDuplicateReview>().single()
        sheet.dialog!!.findViewById<View>(R.id.fd_clean_btn).performClick()
        // No option is picked before confirming, and the cleaned copy is expected to end up in the
        // bin.
        ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.fd_confirm_go) != null }.findViewById<View>(R.id.fd_confirm_go).performClick()
        // Waits until exactly one of the two copies is left on disk.
        settle { copies.count { it.exists() } == 1 }
        // No group is left: now the empty state says so.
        settle { noCopies.isShown }
        assertEquals(detail.getString(R.string.fd_no_duplicates_title), noCopies.text)
        val cleaned = copies.single { !it.exists() }
        // The cleaned copy keeps its name inside the Trash folder of the app's external files dir.
        assertTrue(File(app.getExternalFilesDir(null), "Trash/${cleaned.name}").exists())
        val bin = Robolectric.buildActivity(TrashActivity::class.java).setup().get()
        // Waits until the bin's list fragment has its adapter, so listItems can be read.
        settle { bin.supportFragmentManager.fragments.filterIsInstance<ItemsListFragment>().firstOrNull()?.mainAdapter != null }
        assertTrue(bin.supportFragmentManager.fragments.filterIsInstance<ItemsListFragment>().first().mainAdapter!!.listItems.any { it.name == cleaned.name })
    }

    // Two equal photos, a third photo and two equal PDFs of one name (documents are grouped by name), each over the
    // 100 KB under which the finder leaves files out by default.
    private fun equalFiles(app: Application) = listOf(
        app.addMediaFile("Pictures", "a.jpg", "image/jpeg", 150 * 1024), app.addMediaFile("DCIM", "b.jpg", "image/jpeg", 150 * 1024),
        app.addMediaFile("Pictures", "c.jpg", "image/jpeg", 160 * 1024),
        app.addMediaFile("Documents", "report.pdf", "application/pdf", 120 * 1024), app.addMediaFile("Download", "report.pdf", "application/pdf", 120 * 1024))

    // The duplicate finder's home as the main screen's "Duplicate files" tool opens it (with no premium time set, at once).
    private fun openFromMainScreen(app: Application): FilterDuplicateHomeScreen {
        // The hide_onboarding extra is passed as the string "true".
        val main = Robolectric.buildActivity(FileManagerMainActivity::class.java,
            Intent(app, FileManagerMainActivity::class.java).putExtra("hide_onboarding", "true")).setup().get()
        val rows = main.fragment!!.binding.recentFileLine
        settle { rows.adapter != null }
        (0 until rows.adapter!!.itemCount).firstNotNullOf { rows.scrollToPosition(it); ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); rows.findViewById<View>(R.id.filterduplicate) }.performClick()
        var started: Intent? = null
        // Drains the started intents until one targets FilterDuplicateHomeScreen. Intents for
        // other screens are skipped, and the match is kept in started.
        settle { generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == FilterDuplicateHomeScreen::class.java.name }?.also { started = it } != null }
        return Robolectric.buildActivity(FilterDuplicateHomeScreen::class.java, started).setup().get()
    }

    // What the eye sees of the results screen: the drawing views, from the topmost layer that covers the whole screen up.
    private fun drawn(root: ViewGroup): List<View> {
        // Only the root's children that are shown count as layers.
        val layers = root.children.filter { it.isShown }.toList()
        // The last full-size child with a background covers everything beneath it. With layers
        // [content, full overlay], only the overlay's views count. If no layer qualifies, -1
        // becomes 0 and every layer counts.
        val top = layers.indexOfLast { it.width == root.width && it.height == root.height && it.background != null }.coerceAtLeast(0)
        // Keeps only leaf views that are shown and have some part visible on screen.
        return layers.drop(top).flatMap { (it as ViewGroup).allViews.filter { v -> v !is ViewGroup && v.isShown && v.getGlobalVisibleRect(Rect()) } }
    }

    // Each drawn view has a place of its own.
    private fun assertNoneOver(views: List<View>, state: String) {
        // Each view's screen rect is paired with the view itself, so a failure can name both
        // views.
        val rects = views.map { v -> Rect().also { v.getGlobalVisibleRect(it) } to v }
        // Every pair is compared once. Rect.intersects is strict, so [0,0,10,10] and [10,0,20,10],
        // which only touch, pass.
        rects.forEachIndexed { i, (a, va) -> rects.drop(i + 1).forEach { (b, vb) ->
            assertFalse("$state: ${name(va)} $a over ${name(vb)} $b", Rect.intersects(a, b)) } }
    }

    /**
     * Labels a view for failure messages by its resource name, else its text, else its class name.
     */
    private fun name(v: View) = if (v.id > 0) v.resources.getResourceEntryName(v.id) else (v as? TextView)?.text?.toString() ?: v.javaClass.simpleName

    /**
     * Walks up the parent chain. A view counts as inside itself.
     */
    private fun View.isIn(group: View): Boolean = this == group || (parent as? View)?.isIn(group) == true

    /**
     * Views without an id are dropped, so the set holds only resource entry names.
     */
    private fun ids(views: List<View>) = views.filter { it.id > 0 }.map { it.resources.getResourceEntryName(it.id) }.toSet()

    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // The do-while runs at least one round even when the condition already holds. At the
        // deadline it returns without failing, leaving the failure to the caller's assertions.
        do { Thread.sleep(20); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) } while (!until() && System.currentTimeMillis() < deadline)
    }
}
