/*
 * Opens a one-page PDF written to the cache directory through PdfViewerActivity.launchPdfFromPath,
 * then checks the title, the page count and the first page's image. The PDF engine is swapped for
 * ShadowPdfProcessor, which @Config registers. The shadow counts page objects in the raw file and
 * reports every page as 200 by 300, drawing nothing, so the test checks page count and layout but
 * not rendered content.
 */
package com.rajat.pdfviewer

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.pdf.LoadParams
import android.graphics.pdf.PdfProcessor
import android.graphics.pdf.RenderParams
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/** A PDF opens in the viewer as the file manager starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [PdfViewerTest.ShadowPdfProcessor::class])
class PdfViewerTest {
    /** pdfium is not in the JVM: the test's PDF engine counts the pages and draws none. */
    @Implements(PdfProcessor::class, isInAndroidSdk = false)
    class ShadowPdfProcessor {
        /**
         * Page count found by the last create call, 0 before any.
         */
        private var pages = 0

        @Implementation
        fun create(input: ParcelFileDescriptor, params: LoadParams?) {
            // ISO-8859-1 maps each byte to exactly one char, so any file can be read as text
            // without losing bytes.
            val text = FileInputStream(input.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1)
            // A file without the header fails with an IOException, which the viewer then has to
            // handle.
            if (!text.startsWith("%PDF-")) throw IOException("not a PDF")
            // Counts "/Type /Page" followed by any character but 's', so the /Pages tree node is
            // skipped. In the file below, "/Type/Pages" does not match and "/Type/Page/Parent"
            // does, which gives 1.
            pages = Regex("/Type\\s*/Page[^s]").findAll(text).count()
        }

        @Implementation fun getNumPages() = pages
        /**
         * Every page is reported as 200 wide and 300 tall, a portrait shape the last assertion
         * relies on.
         */
        @Implementation fun getPageWidth(index: Int) = 200
        @Implementation fun getPageHeight(index: Int) = 300
        @Implementation fun retainPage(index: Int) {}
        @Implementation fun releasePage(index: Int) {}
        /**
         * Draws nothing, so page bitmaps stay blank.
         */
        @Implementation fun renderPage(index: Int, b: Bitmap, clip: Rect?, m: Matrix?, p: RenderParams?, forPrint: Boolean) {}
        @Implementation fun ensurePdfDestroyed() {}
    }

    @Test
    fun pdfOpensInTheViewer() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val pdf = File(app.cacheDir, "doc.pdf")
        // A catalog, a page tree and one page object: enough for the shadow to count a single
        // page.
        pdf.writeText("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n" +
            "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 300]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n")
        val intent = PdfViewerActivity.launchPdfFromPath(app, pdf.path, "doc.pdf", "dir", true)
        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java, intent).setup().get()
        assertEquals("doc.pdf", viewer.title.toString())
        // 1 comes from the shadow's count of page objects.
        assertEquals(1, viewer.renderer?.pageCount)
        // The first child of the content root is taken as the page list.
        val page = (viewer.window.decorView.findViewById<android.view.View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as RecyclerView
        val image = page.getChildAt(0) as ImageView
        // With 200 by 300 pages, the rendered bitmap should keep the portrait shape, so its height
        // exceeds the drawable's width.
        assertTrue((image.drawable as BitmapDrawable).bitmap.height > image.drawable.intrinsicWidth)
    }
}
