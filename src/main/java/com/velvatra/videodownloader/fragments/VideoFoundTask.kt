package com.velvatra.videodownloader.fragments

/** Adds a video found on the page to the page's found-videos list (runs off the main thread). */
class VideoFoundTask(
    fragment: BrowserFragment, videoUrl: String?, pageTitle: String?, urlSource: String?,
    size: String?, vid: String?, chunked: Boolean, videoType: String?
) {
    init {
        if (videoUrl != null) {
            val name = pageTitle?.takeIf { it.isNotBlank() } ?: ("video_" + (vid ?: System.currentTimeMillis()))
            fragment.addFoundVideo(size, videoType ?: "mp4", videoUrl, name, urlSource, chunked)
        }
    }
}
