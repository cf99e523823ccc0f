/*
 * Exercises the scanner's PDF tasks directly, without screens. pdf() runs PdfGenerateTask on
 * random-pixel JPEGs of chosen widths, so each page holds one image of known width, and
 * imageWidths() reads those widths back from each page's XObject resources. Split, merge, reorder
 * through FolderListAdapter, and compression are each checked by page images, page count or file
 * size. Each task is run with execute().get(), which blocks until its background work is done, and
 * the main looper is then idled so callbacks posted there have stored their result before it is
 * read.
 */
package com.torvefen.docskanner

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.docs.FolderListAdapter
import app.docs.ItemDragListener
import androidx.test.core.app.ApplicationProvider
import com.lowagie.text.pdf.PRStream
import com.lowagie.text.pdf.PdfDictionary
import com.lowagie.text.pdf.PdfName
import com.lowagie.text.pdf.PdfReader
import com.torvefen.docskanner.createPdf.SplitPDFUtils
import com.torvefen.docskanner.ui.views.docs.DocModel
import compression.CompressionTask
import compression.CompressionListener
import kotlinx.coroutines.runBlocking
import merge.PdfMergeListener
import merge.PdfMergeTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pdf.PdfGenerateTask
import pdf.PdfGenerationConfig
import pdf.PdfSaveCallback
import java.io.File
import kotlin.random.Random

/** The scanner's PDF tools on PDFs that the scanner's own save task writes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfToolsTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** A PDF of noisy JPEG pages, page i's image [widths][i] px wide, written by PdfGenerateTask. */
    private fun pdf(name: String, vararg widths: Int): File {
        val paths = ArrayList(widths.mapIndexed { i, w ->
            val bitmap = Bitmap.createBitmap(w, 300, Bitmap.Config.ARGB_8888)
            // Random pixels with the alpha byte forced to opaque leave the JPEG little to
            // compress, so compression has something to shrink.
            bitmap.setPixels(IntArray(w * 300) { Random.nextInt() or (0xFF shl 24) }, 0, w, 0, 0, w, 300)
            // Each page is written to its own JPEG at quality 100 in the cache directory.
            File(app.cacheDir, "$name$i.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } }.path
        })
        var saved: String? = null
        val config = PdfGenerationConfig().apply { imagePaths = paths; outFileName = name; qualityString = "100" }
        PdfGenerateTask(config, app.filesDir.path + "/", object : PdfSaveCallback {
            override fun onSaveStarted() {}
            // Only the callback hands back the written path; if it stays null, the !! below fails.
            override fun onSaveFinished(success: Boolean, outputPath: String?) { saved = outputPath }
        }).execute().get()
        shadowOf(Looper.getMainLooper()).idle()
        return File(saved!!)
    }

    /**
     * Page count, with the reader closed before returning.
     */
    private fun pages(file: File) = PdfReader(file.path).run { numberOfPages.also { close() } }

    /** The width of the image on each page. */
    private fun imageWidths(file: File): List<Int> = PdfReader(file.path).run {
        (1..numberOfPages).map { p ->
            val xobjects = getPageN(p).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT)
            // Takes the page's first XObject, resolving its reference, as the page's image.
            val image = PdfReader.getPdfObject(xobjects.get(xobjects.keys.first())) as PdfDictionary
            image.getAsNumber(PdfName.WIDTH).intValue()
        }.also { close() }
    }

    private fun merge(paths: List<String>, name: String): String? {
        var result: String? = null
        // Only a merge reported as successful sets result, so a failed one returns null.
        PdfMergeTask(name, app.filesDir.path + "/", false, "", object : PdfMergeListener {
            override fun onPdfMerged(isPDFMerged: Boolean, outputPath: String?) { if (isPDFMerged) result = outputPath }
        }, "master").execute(*paths.toTypedArray()).get()
        shadowOf(Looper.getMainLooper()).idle()
        return result
    }

    @Test
    fun splitWritesTheChosenPages() {
        val source = pdf("scan", 100, 200, 300)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // splitPDFByConfig is suspending, so runBlocking waits for its paths; this pattern has a
        // space after the comma.
        val parts = runBlocking { SplitPDFUtils(activity).splitPDFByConfig(source.path, "3, 1-2") }
        assertEquals(listOf("scan_3.pdf", "scan_1-2.pdf"), parts.map { File(it).name })
        assertEquals(listOf(300), imageWidths(File(parts[0])))
        assertEquals(listOf(100, 200), imageWidths(File(parts[1])))
    }

    @Test
    fun mergeJoinsTwoPdfs() {
        // Pages of a (100, 200), then b (300), expected in that order: [100, 200, 300].
        val merged = merge(listOf(pdf("a", 100, 200).path, pdf("b", 300).path), "joined")
        assertEquals(listOf(100, 200, 300), imageWidths(File(merged!!)))
    }

    @Test
    fun rearrangeReordersThePages() {
        val docs = arrayListOf(pdf("first", 100), pdf("second", 200)).map {
            // Only path and name are filled; the other three fields are null.
            DocModel(it.path, it.name, null, null, null)
        }
        // The drag listener does nothing; only the adapter's list order matters here.
        val adapter = FolderListAdapter(ArrayList(docs), object : ItemDragListener {
            override fun onItemDragged() {}
            override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {}
            override fun onClearView() {}
        })
        // Moving item 0 to position 1 with two items swaps them, so the merge input becomes
        // second, then first.
        adapter.onItemMove(0, 1)
        val merged = merge(adapter.folderList.map { it.filePath }, "reordered")
        assertEquals(listOf(200, 100), imageWidths(File(merged!!)))
    }

    @Test
    fun compressWritesASmallerPdf() {
        // Two noisy 400-px pages make a large source to compress.
        val source = pdf("big", 400, 400)
        val target = File(app.filesDir, "big_compressed.pdf")
        var result: String? = null
        CompressionTask(source.path, target.path, 20, object : CompressionListener {
            override fun showLoading() {}
            override fun onCompressionFinished(result0: String?, didTimeOut: Boolean?) { result = result0 }
        }).execute().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(target.path, result)
        assertEquals(2, pages(target))
        // The output must be under half the source size; the message shows both sizes on failure.
        assertTrue("${target.length()} < ${source.length()}", target.length() < source.length() / 2)
    }
}
