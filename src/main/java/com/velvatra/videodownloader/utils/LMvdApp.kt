package com.velvatra.videodownloader.utils

import android.app.Application
import android.content.Intent
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer

/**
 * Base of the Application: keeps the running instance and the intent that starts the download
 * service.
 */
open class LMvdApp : Application() {
    var downloadService1: Intent? = null

    override fun onCreate() {
        super.onCreate()
        instance1 = this
        // The manifest's InitializationProvider runs it first; hosts that start no providers
        // (tests) get it here. AppInitializer runs it once.
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer::class.java)
        // Named, not linked: the service lives in the video downloader module.
        downloadService1 = Intent().setClassName(this, "com.velvatra.videodownloader.DownloadManager")
    }

    companion object {
        var instance1: LMvdApp? = null
    }
}
