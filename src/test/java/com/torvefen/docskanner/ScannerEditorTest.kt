/*
 * Robolectric tests drive the scanner's editor screens with native graphics, so bitmaps are really
 * drawn, encoded and decoded. Each test writes small JPEG pages to the cache folder and opens a
 * screen. The screen is either attached directly to a bare activity or reached through the
 * dashboard's navigation controller with a bundle of arguments. The test then clicks through the
 * screen and checks what lands on disk: decoded pixels, page counts read back from PDFs in the
 * public Documents/ScanDoc folder, file sizes and byte-for-byte copies. A settle() call follows
 * each step that starts work finishing on later looper turns or other threads.
 */
package com.torvefen.docskanner

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.lowagie.text.pdf.PdfReader
import com.torvefen.docskanner.ui.CompressFragment
import com.torvefen.docskanner.ui.dashboard.DashboardActivity
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pdf.PdfGenerateTask
import pdf.PdfGenerationConfig
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.docs.DocEditorPagerAdapter
import app.docs.TitleCallback
import com.torvefen.docskanner.ui.editor.DocEditorFragment
import com.torvefen.docskanner.ui.views.docs.DocModel
import com.torvefen.docskanner.ui.dashboard.fragment.DashboardFragment
import com.torvefen.docskanner.ui.editor.FinalSaveFragment
import com.simplemobiletools.filemanager.pro.TestMediaStore
import com.simplemobiletools.filemanager.pro.addMedia
import android.app.Activity
import android.content.ClipData
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import imagefilters.FilterType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The scanner's editor screens: page filters, saving the filtered pages, compressing a PDF. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [com.rajat.pdfviewer.PdfViewerTest.ShadowPdfProcessor::class]) // the compress screen previews its PDF
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScannerEditorTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** A page image of one colour, or of noise. */
    private fun page(name: String, color: Int, size: Int = 40, noisy: Boolean = false) = File(app.cacheDir, name).apply {
        // Every pixel starts as the given colour; the default size of 40 puts the pixel read at
        // (20, 20) in the middle of the page.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        // Noise gives each pixel a random RGB with the alpha byte forced to 0xFF by the OR, so the
        // image stays opaque; random pixels compress badly, which gives the compress test a large
        // source to shrink.
        if (noisy) bitmap.setPixels(IntArray(size * size) { Random.nextInt() or (0xFF shl 24) }, 0, size, 0, 0, size, size)
        // JPEG is lossy even at quality 100, so tests compare colours within tolerances rather
        // than exactly.
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    @Test
    fun aFilterAppliesToAPage() {
        val source = page("red.jpg", Color.rgb(200, 30, 30))
        var saved: String? = null
        // A plain FragmentActivity hosts the editor page, so no dashboard or navigation is
        // involved in this test.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // One page is given; the TitleCallback stores whatever path it receives, and the test
        // treats that path as the saved, filtered file.
        val adapter = DocEditorPagerAdapter(activity.supportFragmentManager,
            arrayListOf(DocModel(source.path, source.name, null, null, null)), TitleCallback { saved = it })
        val page = adapter.getItem(0) as DocEditorFragment
        // commitNow attaches the fragment synchronously, so its view exists before a filter is
        // selected.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.onFilterSelected(FilterType.GRAYSCALE)
        page.saveCurFilter()
        // Work posted to the main looper runs here, before the stored path is read; saved!! fails
        // the test if no path arrived.
        ShadowLooper.idleMainLooper()
        val pixel = File(saved!!).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }.getPixel(20, 20)
        assertTrue(saved != source.path)
        // Equal red, green and blue mean grey; the 3-unit tolerance absorbs JPEG rounding.
        assertEquals(Color.red(pixel).toFloat(), Color.green(pixel).toFloat(), 3f)
        assertEquals(Color.green(pixel).toFloat(), Color.blue(pixel).toFloat(), 3f)
        // The source rgb(200, 30, 30) must become a mid grey: a plain channel average gives about
        // 87 and a luma weighting about 81, both inside 60..110.
        assertTrue(Color.red(pixel) in 60..110)
    }

    /**
     * The public Documents/ScanDoc folder, where these tests expect the scanner to write its PDFs.
     */
    private val folder get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "ScanDoc")

    /**
     * Thirty rounds advance the main looper by 100 ms each and sleep 20 ms, about 3 s of looper
     * time and 0.6 s of real time, so background threads can post their results back.
     */
    private fun settle() = repeat(30) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    /** The scanner opened on its home, or on [destination] with [args] as its home moves there. */
    private fun scanner(destination: Int? = null, args: Bundle? = null): Pair<DashboardActivity, NavHostFragment> {
        // Storage permissions are granted before the activity starts, so its runtime permission
        // checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(DashboardActivity::class.java,
            Intent("DOCX_SPLASH_SCREEN").setClass(app, DashboardActivity::class.java)).setup().get()
        settle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.B1) as NavHostFragment
        // Navigation only happens when a destination is given; a second settle lets the
        // destination read its arguments and build its view.
        destination?.let { host.navController.navigate(it, args); settle() }
        return activity to host
    }

    @Test
    fun filterScreenSavesItsPagesAsAPdfUnderTheNameEntered() {
        // The two page paths go to the filter screen as a String array under the "doc_filter_file"
        // key.
        val pages = arrayOf(page("one.jpg", Color.RED).path, page("two.jpg", Color.BLUE).path)
        val (activity, host) = scanner(R.id.applyFilterFragment, bundleOf("doc_filter_file" to pages))
        // primaryNavigationFragment is the screen the navigation host currently shows; the cast
        // fails the test if navigation did not land on the filter screen.
        val filter = host.childFragmentManager.primaryNavigationFragment as ApplyFilterFragment
        filter.onFilterChanged(FilterType.GRAYSCALE)
        filter.viewBinding.resetBtn.performClick()
        settle()
        activity.findViewById<EditText>(R.id.file_name_input).setText("filtered")
        activity.findViewById<Button>(R.id.save_button).performClick()
        settle()
        // The entered name gains a .pdf extension in the scanner folder.
        val pdf = File(folder, "filtered.pdf")
        assertTrue(pdf.exists())
        // The reader is closed inside also(), after the page count is taken, so the file is not
        // left open; one page is expected per image.
        assertEquals(2, PdfReader(pdf.path).run { numberOfPages.also { close() } })
    }

    @Test
    fun compressScreenWritesASmallerPdfAndRenamesIt() {
        // The folder is created first because the generator writes into it; the source path
        // matches the generator's output name "big".
        val source = File(folder.apply { mkdirs() }, "big.pdf")
        // A single 400×400 noise page at quality "100" makes a large PDF.
        val config = PdfGenerationConfig().apply { imagePaths = arrayListOf(page("noise.jpg", 0, 400, true).path); outFileName = "big"; qualityString = "100" }
        // get() blocks the test until the generation task has produced its result.
        PdfGenerateTask(config, folder.path + "/", null).execute().get()
        // The source File itself, which is Serializable, is passed under "doc_image_file".
        val (activity, host) = scanner(R.id.compressFragment, bundleOf("doc_image_file" to source))
        val compress = host.childFragmentManager.primaryNavigationFragment as CompressFragment
        val seek = compress.viewBinding.seekQuality.apply { progress = 10 }
        // Setting progress in code does not fire the stop-tracking callback, so the test calls the
        // listener through the shadow, as a finger lifting off the bar would.
        shadowOf(seek).onSeekBarChangeListener.onStopTrackingTouch(seek)
        settle()
        compress.viewBinding.compressButton.performClick()
        settle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.F0).setText("small.pdf")
        dialog.findViewById<TextView>(R.id.Y1).performClick()
        settle()
        val small = File(folder, "small.pdf")
        // The renamed output must be non-empty and strictly smaller than the source.
        assertTrue(small.length() in 1 until source.length())
        // No file may remain under the default "_compressed" name, so the result exists only under
        // the name entered in the dialog.
        assertFalse(File(folder, "big_compressed.pdf").exists())
    }

    @Test
    fun aPdfOpensInTheCropEditorOnePageAPage() {
        // Two one-colour pages become two.pdf; no quality is set here, so the generator uses its
        // default.
        val config = PdfGenerationConfig().apply { imagePaths = arrayListOf(page("p1.jpg", Color.RED).path, page("p2.jpg", Color.BLUE).path); outFileName = "two" }
        PdfGenerateTask(config, folder.path + "/", null).execute().get()
        // This screen takes the PDF path as a String under "doc_pdf_file".
        val (_, host) = scanner(R.id.finalSaveFragment, bundleOf("doc_pdf_file" to File(folder, "two.pdf").path))
        settle()
        // docs holds one entry per PDF page, so a two-page PDF gives two.
        assertEquals(2, (host.childFragmentManager.primaryNavigationFragment as FinalSaveFragment).docs.size)
    }

    /** The home's "add image" with [uris] picked in the gallery, returned in the result's clip data. */
    private fun pickInGallery(vararg uris: Uri): Pair<DashboardActivity, NavHostFragment> {
        val (activity, host) = scanner()
        (host.childFragmentManager.primaryNavigationFragment as DashboardFragment).viewBinding.addImageScandoc.performClick()
        // The first URI creates the clip and the others are added in order as extra items; at
        // least one URI is required, since uris[0] throws on an empty list.
        val clip = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        // The intent the home started for a result is answered with RESULT_OK and the clip, as a
        // gallery app returning several picks would do.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        settle()
        return activity to host
    }

    @Test
    fun galleryImagesGoThroughCropFilterAndNameToATwoPagePdf() {
        // Plain file URIs stand in for picked images; the home is expected to move on to the crop
        // screen.
        val (activity, host) = pickInGallery(Uri.fromFile(page("g1.jpg", Color.RED)), Uri.fromFile(page("g2.jpg", Color.BLUE)))
        (host.childFragmentManager.primaryNavigationFragment as FinalSaveFragment).viewBinding.doneButton.performClick()
        settle()
        (host.childFragmentManager.primaryNavigationFragment as ApplyFilterFragment).viewBinding.resetBtn.performClick()
        settle()
        // After the filter screen's resetBtn click, the name field and save button are looked up
        // in the activity's views.
        activity.findViewById<EditText>(R.id.file_name_input).setText("gallery")
        activity.findViewById<Button>(R.id.save_button).performClick()
        settle()
        // Two picked images must give a two-page PDF named after the entered text.
        assertEquals(2, PdfReader(File(folder, "gallery.pdf").path).run { numberOfPages.also { close() } })
    }

    @Test
    fun mediaStoreImagesPickedInTheGalleryAreCopiedForTheCropEditor() {
        // The test MediaStore provider is registered under the real authority, so image content
        // URIs resolve through it.
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        val pages = listOf(page("m1.jpg", Color.RED), page("m2.jpg", Color.BLUE))
        // Each page is inserted as image media; the returned row's id is appended to the external
        // images URI, and !! fails the test if the insert returned null.
        val uris = pages.map { ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(app.addMedia(it.path, "image/jpeg", it.length(), 0)!!)) }
        val (_, host) = pickInGallery(*uris.toTypedArray())
        val docs = (host.childFragmentManager.primaryNavigationFragment as FinalSaveFragment).docs
        // The crop editor's documents must be files with exactly the bytes of the originals, in
        // pick order.
        assertEquals(pages.map { it.readBytes().toList() }, docs.map { File(it.filePath).readBytes().toList() })
    }
}
