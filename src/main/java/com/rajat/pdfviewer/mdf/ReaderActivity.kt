/*
 * Loads a document file through MuPDF and shows it as paged views inside a container, with a page
 * counter that updates as the reader moves. onCreateCustom reads the screen density, opens the
 * file named by the password field on the IO dispatcher, and then switches to the main thread. A
 * document that needs a password goes to onDocumentLoaded, and the subclass is expected to call
 * checkPassword before setupReaderView runs. Any other document gets its reader view right away.
 * The document, dpi and page size fields are shared by the reader view callbacks, the layout code
 * and onDestroy.
 */
package com.rajat.pdfviewer.mdf

import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.artifex.mupdf.fitz.SeekableInputStream
import activities.SimpleActivity
import com.example.resources.runOnIoDispatcher
import com.example.resources.runOnMainDispatcher
import utils.FileUtils
import pages.FileSeekableStream
import pages.MupdfDocument
import pages.PageAdapter
import pages.PageView
import utils.ViewUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Locale

abstract class ReaderActivity : SimpleActivity() {
    protected var readerView: ReaderView? = null
    private var document: MupdfDocument? = null
    /**
     * Set in onCreateCustom and used as the divisor in onSizeChanged, so it must be nonzero before
     * the reader view is first sized.
     */
    var dpi: Int = 0
    /**
     * Page size in points passed to layout; these defaults hold until the reader view reports its
     * size.
     */
    private var pageWidth: Int = 312
    private var pageHeight: Int = 504
    var container: FrameLayout? = null
    var pageNumberView: TextView? = null
    var loadingView: View? = null
    var password: String? = null

    abstract fun onDocumentLoaded()

    fun setupReaderView() {
        val document = this.document
        if (document != null) {
            this.readerView = object : ReaderView(this) {
                // Shows a one-based counter, so index 0 of a 12-page document reads "1 / 12".
                // Errors are swallowed so that super.onMoveToChild still runs.
                override fun onMoveToChild(i: Int) {
                    if (this@ReaderActivity.document == null) {
                        return
                    }
                    try {
                        pageNumberView?.let {
                            ViewUtils.setVisible(it, true)
                        }
                        pageNumberView?.text =
                            String.format(Locale.ROOT, "%d / %d", i + 1, this@ReaderActivity.document!!.pageCount())
                    } catch (e: Throwable) {
                    }
                    super.onMoveToChild(i)
                }

                override fun onSizeChanged(i: Int, i2: Int, i3: Int, i4: Int) {
                    // For example, a view 1080 px wide at 480 dpi gives 1080 * 72 / 480 = 162
                    // points.
                    if (this@ReaderActivity.document?.isLaidOut() == true) {
                        // Page size in points (72 per inch) from the view size in pixels
                        this@ReaderActivity.pageWidth = (i * 72) / this@ReaderActivity.dpi
                        this@ReaderActivity.pageHeight = (i2 * 72) / this@ReaderActivity.dpi
                        layoutDocument()
                        return
                    }
                    resetLayout()
                }
            }
            readerView?.apply {
                adapter = PageAdapter(this@ReaderActivity, document)
            }
            // Starts on the first page before the view is attached to the container.
            readerView?.displayedViewIndex = 0
            container?.addView(readerView)
        }
    }

    /**
     * If the constructor throws, the assignment never happens, so the field keeps its earlier
     * value and null is returned.
     */
    fun openFromBytes(bArr: ByteArray, str: String?): MupdfDocument? {
        return try {
            this.document = MupdfDocument(bArr, str)
            this.document
        } catch (th: Throwable) {
            null
        }
    }

    /**
     * Small files are read with a single read call. If that call returns fewer bytes than the file
     * length, the buffer is dropped and the stream path is used. An OutOfMemoryError also falls
     * through to the stream path. Any other error closes the input and is rethrown.
     */
    private fun openFromFile(file: File): MupdfDocument? {
        var bArr: ByteArray? = null
        val key = FileUtils.getKey(file)
        val fileInputStream: InputStream = FileInputStream(file)
        try {
            var length = file.length()
            // Files up to 8 MiB are read into memory, larger ones are opened as a stream
            if (length <= 8388608) {
                val buffer = ByteArray(length.toInt())
                length = fileInputStream.read(buffer).toLong()
                bArr = if (length < 0 || length < buffer.size) null else buffer
            } else {
                // Marks the streaming case; bArr stays null, so the file is opened through
                // FileSeekableStream.
                length = -1
            }
            if (bArr != null && bArr.size.toLong() != length) {
                val bArr2 = ByteArray(length.toInt())
                System.arraycopy(bArr, 0, bArr2, 0, length.toInt())
                bArr = bArr2
            }
        } catch (e: OutOfMemoryError) {
        } catch (th: Throwable) {
            fileInputStream.close()
            throw th
        }
        fileInputStream.close()
        return if (bArr != null) {
            openFromBytes(bArr, key)
        } else {
            openFromStream(FileSeekableStream(file), key)
        }
    }

    fun openFromStream(seekableInputStream: SeekableInputStream?, str: String?): MupdfDocument? {
        return try {
            this.document = MupdfDocument(seekableInputStream, str)
            this.document
        } catch (th: Throwable) {
            null
        }
    }

    override fun onDestroy() {
        // Page views are released before the document is destroyed. releasePageView casts each
        // child, so every child must be a PageView.
        readerView?.forEachChild { child: View? ->
            releasePageView(child)
        }
        document?.destroy()
        this.document = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    fun layoutDocument() {
        try {
            val document: MupdfDocument? = this.document
            var bind: Int? = null
            if (document != null) {
                // Lays out again around the current page and returns the index to show afterwards;
                // the caller falls back to page 0 when there is no reader view.
                bind = document.layout(
                    readerView?.currentPage ?: 0,
                    pageWidth, pageHeight, 10
                )
            }
            // Cached views belong to the old layout, so they are cleared before the reader view
            // lays out again.
            readerView?.viewCache?.clear()
            readerView?.resetLayout()
            bind?.let {
                readerView?.displayedViewIndex = it.toInt()
            }
        } catch (th: Throwable) {
        }
    }

    fun checkPassword(str: String?) {
        val document: MupdfDocument? = this.document
        // A missing document counts as a failed check; the activity closes instead of showing a
        // reader.
        if (document == null || !document.authenticate(str)) {
            Toast.makeText(this, "Invalid password", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        setupReaderView()
    }

    protected fun releasePageView(view: View?) {
        (view as PageView).releaseResources()
    }

    fun onCreateCustom() {
        lifecycleScope.launch {
            // The density is read before the IO work starts, so dpi is set before any size
            // callback needs it.
            val displayMetrics: DisplayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)

            this@ReaderActivity.dpi = displayMetrics.densityDpi
            runOnIoDispatcher {
                try {
                    // An open failure is ignored and leaves document unchanged, which is null on
                    // the first load.
                    this@ReaderActivity.document = this@ReaderActivity.openFromFile(File(password ?: ""))
                } catch (th: Throwable) {
                }
                if (this@ReaderActivity.document != null && this@ReaderActivity.document!!.needsPassword()) {
                    runOnMainDispatcher {
                        this@ReaderActivity.onDocumentLoaded()
                    }
                } else if (this@ReaderActivity.document != null && this@ReaderActivity.document!!.pageCount() == 0) {
                    this@ReaderActivity.document = null
                }
                // The loading view is hidden in every case: success, password prompt, or failure.
                runOnMainDispatcher {
                    this@ReaderActivity.loadingView?.visibility = View.GONE
                    // A document that needs a password gets its reader view from checkPassword.
                    if (this@ReaderActivity.document?.needsPassword() != true) {
                        this@ReaderActivity.setupReaderView()
                    }
                }
            }
        }
    }
}
