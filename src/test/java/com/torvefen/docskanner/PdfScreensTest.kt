package com.torvefen.docskanner

import android.Manifest
import android.app.Application
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.docs.FolderListAdapter
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import com.simplemobiletools.filemanager.pro.TestMediaStore
import com.simplemobiletools.filemanager.pro.addMedia
import com.torvefen.docskanner.ui.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The scanner's merge and split screens, opened from its home, on the PDFs of the media index. */
@RunWith(RobolectricTestRunner::class)
class PdfScreensTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun media() {
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun settle() = repeat(30) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    /** A PDF whose pages are [widths] points wide, in the media index as added at [added] s. */
    private fun pdf(name: String, added: Long, vararg widths: Int) = File(app.filesDir, "$name.pdf").also { f ->
        val doc = Document(Rectangle(widths[0].toFloat(), 500f))
        PdfWriter.getInstance(doc, f.outputStream()); doc.open()
        widths.forEachIndexed { i, w -> if (i > 0) { doc.setPageSize(Rectangle(w.toFloat(), 500f)); doc.newPage() }; doc.add(Paragraph(name)) }
        doc.close()
        app.addMedia(f.path, "application/pdf", f.length(), added)
    }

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
        repeat(20) { if (adapter == null) settle() }
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun Fragment.click(id: Int) { requireView().findViewById<View>(id).performClick(); settle() }

    @Test
    fun mergeJoinsThePickedPdfsInTheArrangedOrder() {
        pdf("one", 1000, 200); pdf("two", 2000, 300, 400)
        val merge = open(R.id.action_dashboard_to_merge)
        val rows = merge.list(R.id.mergepdf_rv) // newest first: two, one
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        merge.click(R.id.count_slcted_files)
        val rearrange = top(merge.requireActivity())
        (rearrange.list(R.id.recycler_view).adapter as FolderListAdapter).onItemMove(0, 1) // drag "one" below "two"
        rearrange.click(R.id.done_button)
        val name = top(merge.requireActivity())
        name.requireView().findViewById<EditText>(R.id.file_name_input).setText("joined")
        name.click(R.id.save_button)
        val viewer = shadowOf(merge.requireActivity()).nextStartedActivity
        assertEquals("joined.pdf", File(viewer.getStringExtra("pdf_file_url")!!).name)
        assertEquals(listOf(300, 400, 200), widths(viewer.getStringExtra("pdf_file_url")!!))
    }

    @Test
    fun splitWritesTheChosenPages() {
        pdf("scan", 1000, 100, 200, 300)
        val split = open(R.id.action_dashboard_to_split)
        split.list(R.id.mergepdf_rv).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        val pattern = top(split.requireActivity())
        pattern.requireView().findViewById<EditText>(R.id.split_config_edit_text).setText("3,1-2")
        pattern.click(R.id.split_button)
        val parts = (pattern.list(R.id.splitted_files_rv).adapter as app.docs.DocsAdapter).outputFilePaths.map { it.filePath }
        assertEquals(listOf("scan_3.pdf", "scan_1-2.pdf"), parts.map { File(it).name })
        assertEquals(listOf(listOf(300), listOf(100, 200)), parts.map(::widths))
    }
}
