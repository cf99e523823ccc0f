package com.velvatra.videodownloader.datamodel

import java.io.Serializable

/** A finished download: where it came from and where the file lies. */
class DownloadVideo : Serializable {
    var url: String? = null
    var downloadUrl: String? = null
    var sourceUrl: String? = null
    var filePath: String? = null
    var fileName: String? = null
    var fileSize: String? = null
    var storagePath: String? = null
    var name: String? = null
    var link: String? = null
    var fileType: String? = null
}
