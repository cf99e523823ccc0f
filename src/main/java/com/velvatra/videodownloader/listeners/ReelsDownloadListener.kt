package com.velvatra.videodownloader.listeners

import com.velvatra.videodownloader.VideoDetailsModel

/** Told when a reel's video link has been fetched (or found private / already downloaded). */
interface ReelsDownloadListener {
    fun onFetch(
        videoData: String?, videoDetailsModel: VideoDetailsModel?, fileName: String?,
        isPrivate: Boolean, isAlreadyDownloaded: Boolean, instaUrl: String?
    )
}
