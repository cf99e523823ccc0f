package com.velvatra.videodownloader.viewModel

import com.velvatra.videodownloader.datamodel.DownloadVideo
import java.io.File

/** Helpers over the downloads list. */
object RootHelper {
    /** The downloads whose file is still on storage. */
    fun filterDeletedVideos(videos: List<DownloadVideo>?): List<DownloadVideo>? =
        videos?.filter { v -> (v.filePath ?: v.storagePath)?.let { File(it).exists() } == true }
}
