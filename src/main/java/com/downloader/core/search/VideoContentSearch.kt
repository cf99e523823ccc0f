package com.downloader.core.search

import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Checks whether a resource a page loads is a video: asks its server for the content type and
 * reports a video (or an HLS playlist) through [onVideoFound], and the check's end, video or not,
 * through [onSearchFinished].
 */
abstract class VideoContentSearch : Runnable {
    private var url: String = ""
    private var page: String = ""
    private var title: String = ""

    abstract fun onSearchStarted()
    abstract fun onSearchFinished(result: Boolean)
    abstract fun onVideoFound(
        pageTitle: String?, urlSource: String?, videoUrl: String?, size: String?,
        vid: String?, chunked: Boolean, videoType: String?
    )

    fun setTarget(url: String, page: String, title: String) {
        this.url = url
        this.page = page
        this.title = title
    }

    override fun run() {
        onSearchStarted()
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.requestMethod = "HEAD"
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            val type = conn.contentType?.lowercase(Locale.ROOT).orEmpty()
            val size = conn.contentLengthLong
            conn.disconnect()
            val hls = type.contains("mpegurl")
            if (type.startsWith("video") || hls) {
                val ext = if (hls) "m3u8" else type.substringAfter('/').substringBefore(';')
                onVideoFound(title, page, url, if (size > 0) size.toString() else null, url.hashCode().toString(), hls, ext)
            }
        } catch (e: Exception) {
        }
        onSearchFinished(true)
    }
}
