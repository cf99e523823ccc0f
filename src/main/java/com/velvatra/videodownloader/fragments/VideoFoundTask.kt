package com.velvatra.videodownloader.fragments

/** Adds a video found on the page to the page's found-videos list (runs off the main thread). */
class VideoFoundTask(
    fragment: BrowserFragment, videoUrl: String?, pageTitle: String?, urlSource: String?,
    data: String?, vid: String?, isType: Boolean, videoType: String?
) {
    init {
        if (videoUrl != null) {
            val name = pageTitle?.takeIf { it.isNotBlank() } ?: ("video_" + (vid ?: System.currentTimeMillis()))
            fragment.addFoundVideo(data, videoType ?: "mp4", videoUrl, name, urlSource, isType)
        }
    }
}
