package com.velvatra.videodownloader.fragments

fun addFoundVideo(
    fragment: BrowserFragment,
    url: String,
    title: String,
    referer: String,
    imageUrl: String,
    format: String,
    m3u8: Boolean,
    mimeType: String
) {
    // Skip videos that are already known to the download controller
    val dc = BrowserFragment.getDownloadController(fragment)
    // A URL already in urlMap is never added a second time.
    if (dc?.urlMap?.containsKey(url) == true) return
    // Without a context nothing is added and the queue count is not refreshed.
    val ctx = fragment.context ?: return
    BrowserFragment
        .getDownloadController(fragment)
        ?.addVideo(title, referer, url, imageUrl, format, m3u8, mimeType, null,
            "video", ctx) {
            BrowserFragment.refreshQueueCount(fragment)
        }
}
