package com.rajat.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File

/** A list of the pages of a PDF file, each drawn by [PdfRendererCore] when it is bound. */
class PdfRendererView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var core: PdfRendererCore? = null

    init { layoutManager = LinearLayoutManager(context) }

    /** Shows [file]; an unreadable file shows no page. */
    fun initWithFile(file: File, pdfQuality: PdfQuality = PdfQuality.ENHANCED) {
        core?.close()
        val next = PdfRendererCore(context, file, pdfQuality).also { core = it }
        var pages = 0
        next.onReady { pages = next.getPageCount() }
        adapter = object : Adapter<ViewHolder>() {
            override fun getItemCount() = pages
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : ViewHolder(ImageView(parent.context).apply {
                adjustViewBounds = true
                layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}
            override fun onBindViewHolder(holder: ViewHolder, position: Int) =
                next.onReady { next.renderPage(position) { bitmap, _ -> (holder.itemView as ImageView).setImageBitmap(bitmap) } }
        }
    }

    override fun onDetachedFromWindow() {
        core?.close() // reopened by the next page drawn
        super.onDetachedFromWindow()
    }
}
