package com.velvatra.videodownloader.fragments

import android.graphics.Bitmap

fun saveCurrentPagePreview(
    fragment: BrowserFragment,
    bitmap: Bitmap,
    scaledBitmap: Bitmap,
    title: String,
    url: String
) {
    // Both the full and the scaled bitmap go on as given.
    BrowserFragment.saveTabPreview(fragment, bitmap, scaledBitmap, title, url)
}
