/*
 * Robolectric tests cover the scanner's home screen using files placed in Documents/ScanDoc. Each
 * test writes zero-filled files with chosen sizes and modification times. It then starts the
 * dashboard activity with its launching intent and reaches the home fragment through the
 * navigation host. List checks read document names from the item adapter in display order. Checks
 * on outgoing screens take the next started activity's intent and resolve it through the package
 * manager, so implicit intents are checked against the manifest.
 */
package com.torvefen.docskanner

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.ui.adapter.ItemAdapter
import com.example.resources.ThemeUtils
import com.simplemobiletools.commons.DatabaseforTrash
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import com.torvefen.docskanner.ui.dashboard.DashboardActivity
import com.torvefen.docskanner.ui.dashboard.fragment.DashboardFragment
import com.torvefen.docskanner.ui.MeFragment
import com.torvefen.docskanner.ui.views.docs.DocModel
import com.torvefen.docskanner.ui.views.docs.DocsView
import com.simplemobiletools.filemanager.pro.TrashActivity
import com.zenrera.textrecognizer.TextRecHomeActivity
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The document scanner's home: reached from the main screen, its list of documents and their actions. */
@RunWith(RobolectricTestRunner::class)
class ScannerHomeTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val folder get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "ScanDoc")

    /**
     * Runs before every test, so the home can read and write the scanner folder as soon as it
     * starts.
     */
    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Thirty rounds of 100 ms looper time plus a 20 ms real sleep let background file loading post
     * its result.
     */
    private fun settle() = repeat(30) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    /**
     * The parent folder is created if needed, then the file is filled with size zero bytes and
     * given a modification time in milliseconds, which fixes its place in date and size orders.
     */
    private fun doc(name: String, size: Int, modified: Long) = File(folder, name).apply {
        parentFile!!.mkdirs(); writeBytes(ByteArray(size)); setLastModified(modified)
    }

    private fun home(intent: Intent = Intent("DOCX_SPLASH_SCREEN").setClass(app, DashboardActivity::class.java)): DashboardFragment {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
        settle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.B1) as NavHostFragment
        // The cast fails the test if the host's current screen is not the home.
        return host.childFragmentManager.primaryNavigationFragment as DashboardFragment
    }

    /**
     * currentList is in the order the adapter displays, so these names follow the on-screen order.
     */
    private fun DocsView.names() = (adapter as ItemAdapter).currentList.map { (it.model as DocModel).name }

    private fun DocsView.row(name: String): View {
        // A RecyclerView creates row holders only after measure and layout; an exact 1080×1920
        // frame leaves room for the few rows these tests create.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        // An unknown name gives index -1, and a row not laid out gives no holder; either way !!
        // fails the test.
        return findViewHolderForAdapterPosition(names().indexOf(name))!!.itemView
    }

    private fun DashboardFragment.names() = viewBinding.docsView.names()
    private fun DashboardFragment.row(name: String) = viewBinding.docsView.row(name)
    /**
     * The fragment the navigation host currently shows, used after the home navigates away.
     */
    private fun DashboardFragment.shown() = (parentFragment as NavHostFragment).childFragmentManager.primaryNavigationFragment

    @Test
    fun mainScreenActionOpensTheScannerHome() {
        // The "hide_onboarding" extra is passed as the string "true".
        val main = Robolectric.buildActivity(FileManagerMainActivity::class.java,
            Intent(app, FileManagerMainActivity::class.java).putExtra("hide_onboarding", "true")).setup().get()
        settle()
        // Activities started during setup are drained, so the next read returns only the one
        // started by openScanDoc.
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.openScanDoc()
        val intent = shadowOf(main).nextStartedActivity
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(DashboardActivity::class.java.name, target)
        // The intent is copied with its resolved class made explicit, then used to start the home.
        assertTrue(home(Intent(intent).setClassName(app, target)).isResumed)
    }

    @Test
    fun homeListsThePdfsAndImagesOfTheScannerFolder() {
        // Only PDFs and images are listed, newest modification first: page.jpg (3,000,000),
        // new.pdf (2,000,000), old.pdf (1,000,000); notes.txt is newest but excluded.
        doc("old.pdf", 10, 1_000_000L); doc("page.jpg", 20, 3_000_000L); doc("new.pdf", 30, 2_000_000L); doc("notes.txt", 5, 4_000_000L)
        assertEquals(listOf("page.jpg", "new.pdf", "old.pdf"), home().names())
    }

    @Test
    fun sortSheetOrdersByNameDateAndSize() {
        // Sizes and times are chosen so name, date and size orders give different lists.
        doc("b.pdf", 300, 1_000_000L); doc("a.pdf", 100, 3_000_000L); doc("c.pdf", 200, 2_000_000L)
        val home = home()
        fun sortBy(item: Int): List<String> {
            home.viewBinding.sortItem.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(item).performClick()
            settle()
            return home.names()
        }
        assertEquals(listOf("a.pdf", "b.pdf", "c.pdf"), sortBy(R.id.name_asc_item))
        // Date ascending is oldest first: b at 1,000,000, then c at 2,000,000, then a at
        // 3,000,000.
        assertEquals(listOf("b.pdf", "c.pdf", "a.pdf"), sortBy(R.id.date_asc_item))
        // Size descending is 300, 200 and then 100 bytes, which happens to match the date order.
        assertEquals(listOf("b.pdf", "c.pdf", "a.pdf"), sortBy(R.id.size_desc_item))
        assertEquals(listOf("a.pdf", "c.pdf", "b.pdf"), sortBy(R.id.size_asc_item))
    }

    @Test
    fun deletingADocumentMovesItToTheRecycleBin() {
        val file = doc("gone.pdf", 10, 1_000_000L); doc("kept.pdf", 10, 2_000_000L)
        val home = home()
        home.row("gone.pdf").findViewById<View>(R.id.doc_delete).performClick()
        settle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.Y1).performClick()
        settle()
        // The moved file keeps its name inside the recycle bin folder.
        val binned = File(ThemeUtils.getRecycleBinPath(app), "gone.pdf")
        assertFalse(file.exists())
        assertTrue(binned.exists())
        // The trash database must hold exactly one record with this moved path, and that record
        // points back to the original path.
        assertEquals(file.path, DatabaseforTrash.getDatabase(app)!!.trashDao().getAllTrashItems().single { it.movedPath == binned.path }.originalPath)
        assertEquals(listOf("kept.pdf"), home.names())
    }

    @Test
    fun aDocumentOpensInTheAppsPdfViewer() {
        val file = doc("open.pdf", 10, 1_000_000L)
        val home = home()
        home.row("open.pdf").performClick()
        settle()
        val intent = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(com.rajat.pdfviewer.PdfViewerActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // The viewer receives the file's absolute path under "pdf_file_url".
        assertEquals(file.path, intent.getStringExtra("pdf_file_url"))
    }

    @Test
    fun myFilesListsTheSavedPdfsAndOneOpensInTheViewer() {
        val file = doc("saved.pdf", 10, 1_000_000L); doc("page.jpg", 20, 2_000_000L)
        val home = home()
        home.viewBinding.myfilesDoc.performClick()
        settle()
        // The root view of the My Files screen is itself the document list.
        val list = (home.shown() as MeFragment).requireView() as DocsView
        // Only PDFs are listed there; the image in the same folder is left out.
        assertEquals(listOf("saved.pdf"), list.names())
        list.row("saved.pdf").performClick()
        val intent = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(com.rajat.pdfviewer.PdfViewerActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        assertEquals(file.path, intent.getStringExtra("pdf_file_url"))
    }

    @Test
    fun protectToolOpensTheTextReader() {
        val home = home()
        home.viewBinding.protectDoc.performClick()
        settle()
        // This intent is explicit, so its component is checked without resolving it.
        assertEquals(TextRecHomeActivity::class.java.name, shadowOf(home.requireActivity()).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRowsShareOpensTheShareSheetWithThatFileAndReturnsHome() {
        doc("sent.pdf", 10, 1_000_000L)
        val home = home()
        home.row("sent.pdf").findViewById<View>(R.id.doc_share).performClick()
        settle()
        val chooser = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent as its EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", send.type)
        // The shared stream must point at this row's file inside the scanner folder.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.path!!.endsWith("/ScanDoc/sent.pdf"))
        // The home stays resumed, so sharing does not move it to another screen.
        assertTrue(home.isResumed)
    }

    @Test
    fun binButtonOpensTheBin() {
        val home = home()
        home.viewBinding.trashDoc.performClick()
        val intent = shadowOf(home.requireActivity()).nextStartedActivity
        // Resolution confirms that the bin's intent reaches the trash screen.
        assertEquals(TrashActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
    }
}
