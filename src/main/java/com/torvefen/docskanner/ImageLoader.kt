package com.torvefen.docskanner

import app.docs.ImageLoadCallback
import com.torvefen.docskanner.imageloading.ImageConfig

/** Loads an image as its [ImageConfig] says. */
interface ImageLoader : ImageLoadCallback {
    fun loadImage(config: ImageConfig) = onImageReady(config)
}
