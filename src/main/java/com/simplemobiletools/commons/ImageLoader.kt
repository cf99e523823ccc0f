package com.simplemobiletools.commons

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads a full image into a view of the image viewer, from a file path or from downloaded bytes. */
object ImageLoader {
    fun loadImage(view: ImageView, path: String) {
        Glide.with(view).load(path).into(view)
    }

    fun loadImage(view: ImageView, bytes: ByteArray) {
        Glide.with(view).load(bytes).into(view)
    }
}
