package com.velvatra.videodownloader

/** A browser tab as stored: its address and, once captured, its preview, icon and title. */
data class BrowserTabEntity(
    var url: String? = null,
    var id: Int = 0,
    var screenshotPath: String? = null,
    var faviconPath: String? = null,
    var title: String? = null,
    var pageUrl: String? = null
)
