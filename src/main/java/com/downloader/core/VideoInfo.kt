package com.downloader.core

import android.graphics.Bitmap

/** What is known of a found video: first frame and its cached file, title, duration, bitrate, size. */
class VideoInfo {
    var frame: Bitmap? = null
    var thumbnail: String? = null
    var title: String? = null
    var duration: String? = null
    var bitrate: String? = null
    var size: String? = null
    var formattedSize: String? = null
}
