package com.velvatra.videodownloader.utils

import java.io.Serializable

/** A queued download: the link and what is known of it, with the page and site it came from. */
class DownloadProgressVideo : Serializable {
    var size: String? = null
    var type: String? = null
    var link: String? = null
    var name: String? = null
    var page: String? = null
    var chunked: Boolean = false
    var website: String? = null
    var thumb: String? = null
    var fileType: String? = null
    var isPrivate: Boolean = false
    var audioUrl: String? = null
    var userAgent: String? = null
    var referer: String? = null
}
