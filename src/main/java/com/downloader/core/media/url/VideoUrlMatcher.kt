package com.downloader.core.media.url

import java.util.Locale

/** Tells video links from others by their file extension. */
object VideoUrlMatcher {
    private val extensions = listOf(".mp4", ".m4v", ".webm", ".mkv", ".3gp", ".mov", ".m3u8", ".ts", ".flv", ".avi")

    fun isVideoUrl(url: String): Boolean {
        val path = url.substringBefore('?').substringBefore('#').lowercase(Locale.ROOT)
        return extensions.any { path.endsWith(it) }
    }
}
