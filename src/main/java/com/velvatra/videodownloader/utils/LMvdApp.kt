package com.velvatra.videodownloader.utils

import android.app.Application
import android.content.Intent
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import com.velvatra.videodownloader.DownloadManager

/**
 * Base of the Application: keeps the running instance and the intent that starts the download
 * service.
 */
open class LMvdApp : Application() {
    var downloadServiceIntent: Intent? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The manifest's InitializationProvider runs it first; hosts that start no providers
        // (tests) get it here. AppInitializer runs it once.
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer::class.java)
        downloadServiceIntent = Intent(this, DownloadManager::class.java)
    }

    companion object {
        var instance: LMvdApp? = null
    }
}
