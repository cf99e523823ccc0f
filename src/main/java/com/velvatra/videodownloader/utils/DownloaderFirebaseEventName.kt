package com.velvatra.videodownloader.utils

/** Analytics names of the downloader's events. */
object DownloaderFirebaseEventName {
    const val FB_DOWNLOADER = "video_downloader"
    const val EVENT_LOAD_VIDEO = "_load_video"
    const val EVENT_DOWNLOAD = "_download"
}
