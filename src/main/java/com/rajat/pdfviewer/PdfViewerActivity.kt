/*
 * Opens the file named by the intent once, in onCreate, as a read-only descriptor wrapped in a
 * PdfRenderer, and hands that renderer to PageAdapter, which draws each page to a bitmap when its
 * row is bound. The descriptor and renderer last as long as the activity and are closed in
 * onDestroy. Any failure while opening replaces the list with a text of the error. The companion
 * holds the extra keys and builds the launching intent.
 */
package com.rajat.pdfviewer

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File

/**
 * Shows a PDF page under page, drawn by PdfRenderer. Opened with [launchPdfFromPath] or the action
 * OPEN_PDF_VIEWER_FROM_FILE_MANAGER_SCANDOC: "pdf_file_url" is a path (or a content/file URI, or
 * an asset name with "from_assests"), "pdf_file_title" the title.
 */
class PdfViewerActivity : AppCompatActivity() {
    private var descriptor: ParcelFileDescriptor? = null
    /**
     * Readable from outside but set only here; null until onCreate has opened the file, and it
     * stays null if opening failed.
     */
    var renderer: PdfRenderer? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(FILE_TITLE) ?: ""
        val list = RecyclerView(this).apply { layoutManager = LinearLayoutManager(this@PdfViewerActivity); setBackgroundColor(Color.LTGRAY) }
        setContentView(list)
        try {
            // A missing url extra becomes an empty path, which fails to open and ends in the catch
            // below.
            descriptor = openDescriptor(intent.getStringExtra(FILE_URL) ?: "")
            renderer = PdfRenderer(descriptor!!)
            list.adapter = PageAdapter(renderer!!)
        } catch (e: Exception) {
            // a missing, unreadable or protected file: nothing to show
            Toast.makeText(this, e.message ?: e.toString(), Toast.LENGTH_LONG).show()
            // Replaces the page list, so the screen shows only the error text.
            setContentView(TextView(this).apply { text = e.message ?: e.toString() })
        }
    }

    private fun openDescriptor(url: String): ParcelFileDescriptor {
        if (intent.getBooleanExtra(FROM_ASSETS, false)) {
            // PdfRenderer needs a file descriptor, which an asset stream cannot give, so the asset
            // is copied into the cache under its last name segment, for example "docs/guide.pdf"
            // to cacheDir/guide.pdf, overwriting any earlier copy of that name.
            val copy = File(cacheDir, File(url).name)
            assets.open(url).use { input -> copy.outputStream().use { input.copyTo(it) } }
            return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY)
        }
        val uri = Uri.parse(url)
        // Content and file URIs go through the ContentResolver; a null result fails the non-null
        // assertion and is caught in onCreate. Plain paths such as "/sdcard/a.pdf" have no scheme
        // and are opened directly.
        return if (uri.scheme == "content" || uri.scheme == "file") contentResolver.openFileDescriptor(uri, "r")!!
        else ParcelFileDescriptor.open(File(url), ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun onDestroy() {
        // The renderer is closed before the descriptor it reads from.
        renderer?.close(); descriptor?.close()
        super.onDestroy()
    }

    /** One page a row, drawn to the list's width when it is bound. */
    private class PageAdapter(private val renderer: PdfRenderer) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = renderer.pageCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            ImageView(parent.context).apply {
                adjustViewBounds = true
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(0, 8, 0, 8) }
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // At least 1, so createBitmap never gets a zero width.
            val width = holder.itemView.resources.displayMetrics.widthPixels.coerceAtLeast(1)
            // PdfRenderer allows only one page to be open at a time, so each bind locks the
            // renderer while its page is open.
            val bitmap = synchronized(renderer) {
                // The height keeps the page's shape at the screen width and is computed in Long so
                // the product cannot overflow: a 612x792 page at width 1080 gives 1080*792/612 =
                // 1397 px.
                renderer.openPage(position).use { page ->
                    Bitmap.createBitmap(width, (width.toLong() * page.height / page.width.coerceAtLeast(1)).toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888).also {
                        // PdfRenderer leaves unpainted areas transparent, so the bitmap is filled
                        // white first.
                        it.eraseColor(Color.WHITE)
                        page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
            (holder.itemView as ImageView).setImageBitmap(bitmap)
        }
    }

    companion object {
        const val FILE_URL = "pdf_file_url"
        const val FILE_TITLE = "pdf_file_title"
        const val FILE_DIRECTORY = "pdf_file_directory"
        const val ENABLE_FILE_DOWNLOAD = "enable_download"
        /**
         * Senders must use this key spelled exactly as it is here.
         */
        const val FROM_ASSETS = "from_assests"
        const val FROM_PATH = "FROM_PATH"

        /** The viewer's intent for the file at [path]. */
        @JvmStatic fun launchPdfFromPath(context: Context, path: String?, pdfTitle: String?, directoryName: String?, enableDownload: Boolean): Intent =
            Intent(context, PdfViewerActivity::class.java)
                .putExtra(FILE_URL, path).putExtra(FILE_TITLE, pdfTitle).putExtra(FILE_DIRECTORY, directoryName)
                .putExtra(ENABLE_FILE_DOWNLOAD, enableDownload).putExtra(FROM_ASSETS, false).putExtra(FROM_PATH, true)
    }
}
