package com.velvatra.videodownloader

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The view holder of the downloader's lists. */
open class BaseHolder(view: View) : RecyclerView.ViewHolder(view) {
    val context: Context get() = itemView.context
}
