package com.velvatra.videodownloader

import android.os.Environment
import java.io.File

/** Where the downloader saves videos: a folder of its own in the public Download folder. */
object StorageUtils {
    fun getPublicDownloadedVideoStorageDir(): File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Video Downloader")
            .apply { mkdirs() }
}
