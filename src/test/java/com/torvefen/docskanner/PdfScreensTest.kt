/*
 * Runs the scanner's merge and split screens on the test media index. Each test writes small PDFs
 * with the lowagie writer, lists them in the media store, opens the dashboard and navigates its
 * NavHostFragment to the screen under test. Lists are filled off the main thread, so helpers
 * settle the looper until adapters and rows exist, then lay the list out at 1080 by 1920 so rows
 * have real positions. Page widths act as fingerprints: each source page has its own width, so the
 * widths of an output PDF tell which pages it holds and in what order.
 */
package com.torvefen.docskanner

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import com.simplemobiletools.filemanager.pro.TestMediaStore
import com.simplemobiletools.filemanager.pro.addMedia
import com.torvefen.docskanner.ui.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The scanner's merge and split screens, opened from its home, on the PDFs of the media index. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // rows measured with real text metrics
class PdfScreensTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun media() {
        // The test media store is registered under the MediaStore authority, so the screens' PDF
        // queries read the rows pdf() adds.
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Thirty steps of 100 ms move the main looper three seconds on, with short real sleeps so
     * background loading can finish.
     */
    private fun settle() = repeat(30) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    /** A PDF whose pages are [widths] points wide, in the media index as added at [added] s. */
    private fun pdf(name: String, added: Long, vararg widths: Int) = File(app.filesDir, "$name.pdf").also { f ->
        val doc = Document(Rectangle(widths[0].toFloat(), 500f))
        // The writer is attached before open, so the first page takes the size the Document was
        // built with.
        PdfWriter.getInstance(doc, f.outputStream()); doc.open()
        // A new page size applies from the next page on, so each later width is set before
        // newPage(); a paragraph gives every page content.
        widths.forEachIndexed { i, w -> if (i > 0) { doc.setPageSize(Rectangle(w.toFloat(), 500f)); doc.newPage() }; doc.add(Paragraph(name)) }
        doc.close()
        // The file sits in app storage; its media-store row, with [added] as both modified and
        // added time, is what the screens find.
        app.addMedia(f.path, "application/pdf", f.length(), added)
    }

    /**
     * Reads each page's width in points and closes the reader before returning, e.g. [300, 400]
     * for two.pdf.
     */
    private fun widths(path: String) = PdfReader(path).run { (1..numberOfPages).map { getPageSize(it).width.toInt() }.also { close() } }

    /** The screen on top once the home has taken [action]. */
    private fun open(action: Int): Fragment {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        settle()
        (activity.supportFragmentManager.findFragmentById(R.id.B1) as NavHostFragment).navController.navigate(action)
        settle()
        return top(activity)
    }

    private fun top(activity: androidx.fragment.app.FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.B1) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    /** The list [id], once filled (the files are read off the main thread), laid out. */
    private fun Fragment.list(id: Int) = requireView().findViewById<RecyclerView>(id).apply {
        // Up to 20 settle rounds while the adapter is still null; if none arrives, later use
        // fails.
        repeat(20) { if (adapter == null) settle() }
        // Fixed 1080 by 1920 measure and layout give the children positions without a real window.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun Fragment.click(id: Int) { requireView().findViewById<View>(id).performClick(); settle() }

    /** The texts [id] of the rows that the list [id0] draws on screen, top to bottom: each row apart, each text readable. */
    private fun Fragment.rows(id0: Int, id: Int): List<String> {
        val list = requireView().findViewById<RecyclerView>(id0)
        repeat(20) { if (list.childCount == 0) settle() }
        // Children are sorted by top, since RecyclerView's child order need not match screen
        // order.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { it.top }
        // Adjacent rows must not overlap: each bottom at or above the next top.
        rows.zipWithNext().forEach { (a, b) -> assertTrue("rows apart", a.bottom <= b.top) }
        return rows.map { row ->
            val text = row.findViewById<TextView>(id)
            // A row cut off by the list's bottom, or a text hidden or of zero size, fails here.
            assertTrue("row in the list", row.bottom <= list.height && text.isShown && text.width > 0 && text.height > 0)
            // A text colour of zero alpha would draw nothing, so it counts as unreadable.
            assertTrue("text colour", Color.alpha(text.currentTextColor) > 0)
            text.text.toString()
        }
    }

    /** Drags row [from] of [list] by its handle, as a finger does, until it passes row [to] (below it). */
    private fun drag(list: RecyclerView, from: Int, to: Int) {
        // Both positions need laid-out view holders, or the !! fails.
        val row = list.findViewHolderForAdapterPosition(from)!!.itemView
        val handle = row.findViewById<View>(R.id.drag_handle)
        // Touch point is the handle's centre in list coordinates: the row's offset plus the
        // handle's offset inside it.
        val x = (row.left + handle.left + handle.width / 2).toFloat()
        val y = (row.top + handle.top + handle.height / 2).toFloat()
        // Distance from this row's bottom to the target's bottom plus a quarter row; e.g. adjacent
        // rows 200 px high give 200 + 50 = 250 px.
        val by = list.findViewHolderForAdapterPosition(to)!!.itemView.bottom - row.bottom + row.height / 4
        val t = SystemClock.uptimeMillis()
        // Every event shares down time t, as one gesture does, and the looper settles after each
        // so the drag helper reacts.
        fun send(action: Int, dy: Float) { list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y + dy, 0)); settle() }
        // Down on the handle, then six even moves, then up at the full distance.
        send(MotionEvent.ACTION_DOWN, 0f)
        (1..6).forEach { send(MotionEvent.ACTION_MOVE, by * it / 6f) }
        send(MotionEvent.ACTION_UP, by.toFloat())
    }

    @Test
    fun mergeJoinsThePickedPdfsInTheArrangedOrder() {
        // one.pdf has pages [200] and two.pdf [300, 400]; two is added later, so it is listed
        // first.
        pdf("one", 1000, 200); pdf("two", 2000, 300, 400)
        val merge = open(R.id.action_dashboard_to_merge)
        val rows = merge.list(R.id.mergepdf_rv) // newest first: two, one
        // Position 1 is one.pdf and 0 is two.pdf; picking one first is expected to put it first
        // when rearranging.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Clicking the selected-count view moves on to the rearrange screen.
        merge.click(R.id.count_slcted_files)
        var rearrange = top(merge.requireActivity())
        assertEquals(listOf("one.pdf", "two.pdf"), rearrange.rows(R.id.recycler_view, R.id.folder_name))
        drag(rearrange.requireView().findViewById(R.id.recycler_view), 0, 1) // "one" below "two"
        assertEquals(listOf("two.pdf", "one.pdf"), rearrange.rows(R.id.recycler_view, R.id.folder_name))
        rearrange.click(R.id.done_button)
        // Back from the name screen and Done again: the merge takes the rows as they show then.
        top(merge.requireActivity()).click(R.id.back_button)
        rearrange = top(merge.requireActivity())
        // The rows as shown after coming back decide the expected page order.
        val shown = rearrange.rows(R.id.recycler_view, R.id.folder_name)
        rearrange.click(R.id.done_button)
        val name = top(merge.requireActivity())
        name.requireView().findViewById<EditText>(R.id.file_name_input).setText("joined")
        name.click(R.id.save_button)
        // Saving starts the viewer; its pdf_file_url extra is the written file.
        val viewer = shadowOf(merge.requireActivity()).nextStartedActivity
        assertEquals("joined.pdf", File(viewer.getStringExtra("pdf_file_url")!!).name)
        // Maps each shown name to its page widths and flattens, e.g. [two.pdf, one.pdf] gives
        // [300, 400, 200], which the merged file must match page for page.
        assertEquals(shown.flatMap { mapOf("one.pdf" to listOf(200), "two.pdf" to listOf(300, 400))[it]!! }, widths(viewer.getStringExtra("pdf_file_url")!!))
    }

    /** The merge bar: nothing with no PDF picked, a worded hint with one, the count and Merge with two; a picked row looks picked. */
    @Test
    fun mergeBarFollowsThePicks() {
        // Two single-page PDFs; two.pdf is newer, so it is row 0.
        pdf("one", 1000, 200); pdf("two", 2000, 300)
        val merge = open(R.id.action_dashboard_to_merge)
        // Lists which of the four bar views are on screen, in this fixed order, so each check
        // compares a visibility set.
        fun shown() = listOf(R.id.no_pdf_found, R.id.single_txt, R.id.selected_count_txt, R.id.count_slcted_files).filter {
            merge.requireView().findViewById<View>(it).isShown }
        fun row(i: Int) = merge.list(R.id.mergepdf_rv).findViewHolderForAdapterPosition(i)!!.itemView
        // Draws row i into a bitmap and samples the pixel 4 px from its right edge at mid height
        // as the row's look.
        fun look(i: Int) = row(i).let { r -> Bitmap.createBitmap(r.width, r.height, Bitmap.Config.ARGB_8888).also { r.draw(Canvas(it)) }.getPixel(r.width - 4, r.height / 2) }
        assertEquals(emptyList<Int>(), shown())
        row(0).performClick(); settle()
        assertEquals(listOf(R.id.single_txt), shown())
        assertTrue(merge.requireView().findViewById<TextView>(R.id.single_txt).text.isNotBlank())
        // A picked row 0 and an unpicked row 1 must differ at the sampled pixel.
        assertNotEquals(look(1), look(0))
        row(1).performClick(); settle()
        assertEquals(listOf(R.id.selected_count_txt, R.id.count_slcted_files), shown())
    }

    @Test
    fun splitWritesTheChosenPages() {
        // Pages 100, 200 and 300 points wide, so each output page is known by its width.
        pdf("scan", 1000, 100, 200, 300)
        val split = open(R.id.action_dashboard_to_split)
        split.list(R.id.mergepdf_rv).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        val pattern = top(split.requireActivity())
        // Page 3, then pages 1 to 2; each comma-separated part is expected to become one file
        // named after it.
        pattern.requireView().findViewById<EditText>(R.id.split_config_edit_text).setText("3,1-2")
        pattern.click(R.id.split_button)
        assertEquals(listOf("scan_3.pdf", "scan_1-2.pdf"), pattern.rows(R.id.splitted_files_rv, R.id.d))
        // Reads the adapter's own output paths, so the written files are checked and not only
        // their labels.
        val parts = (pattern.list(R.id.splitted_files_rv).adapter as app.docs.DocsAdapter).outputFilePaths.map { it.filePath }
        assertEquals(listOf("scan_3.pdf", "scan_1-2.pdf"), parts.map { File(it).name })
        // scan_3 must hold only the 300-point page, and scan_1-2 the first two pages in order.
        assertEquals(listOf(listOf(300), listOf(100, 200)), parts.map(::widths))
    }
}
