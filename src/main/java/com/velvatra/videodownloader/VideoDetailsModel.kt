package com.velvatra.videodownloader

import android.graphics.Bitmap

/** What is known of a video link before it is downloaded: a frame, title, length and size. */
class VideoDetailsModel {
    var bitmap: Bitmap? = null
    var bitmapPath: String? = null
    var title: String? = null
    var duration: String? = null
    var bitrate: String? = null
    var size: String? = null
    var formatedsize: String? = null
}
