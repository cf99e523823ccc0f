package com.velvatra.videodownloader.utils

import android.app.Application
import android.content.Intent

/**
 * Base of the Application: keeps the running instance and the intent that starts the download
 * service.
 */
open class LMvdApp : Application() {
    var downloadService1: Intent? = null

    override fun onCreate() {
        super.onCreate()
        instance1 = this
        // Named, not linked: the service lives in the video downloader module.
        downloadService1 = Intent().setClassName(this, "com.velvatra.videodownloader.DownloadManager")
    }

    companion object {
        var instance1: LMvdApp? = null
    }
}
