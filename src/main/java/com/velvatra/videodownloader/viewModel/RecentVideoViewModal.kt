/*
 * Lists a folder's visible files on the IO dispatcher, newest modification first, and publishes
 * them as DownloadVideo records through a LiveData that screens read via recentVideos. Each call
 * starts a fresh scan and replaces the whole list.
 */
package com.velvatra.videodownloader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velvatra.videodownloader.datamodel.DownloadVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/** The downloaded files of a folder, newest first, for the recent-downloads lists. */
class RecentVideoViewModal : ViewModel() {
    private val videos = MutableLiveData<MutableList<DownloadVideo>?>()
    val recentVideos: LiveData<MutableList<DownloadVideo>?> get() = videos

    /** Scans [dirPath] and posts its files to [recentVideos]. */
    fun getRecentVideoFile(dirPath: String) {
        // postValue is used because this block runs off the main thread. A missing or unreadable
        // folder makes listFiles return null, which orEmpty turns into an empty list that is still
        // posted.
        viewModelScope.launch(Dispatchers.IO) {
            val files = File(dirPath).listFiles { f -> f.isFile && !f.isHidden }.orEmpty()
                .sortedByDescending { it.lastModified() }
            videos.postValue(files.mapTo(ArrayList()) { f ->
                DownloadVideo().apply {
                    name = f.name
                    fileName = f.name
                    filePath = f.path
                    storagePath = f.path
                    // The size is the byte count as a decimal string, e.g. a 2048-byte file gives
                    // "2048".
                    fileSize = f.length().toString()
                    fileType = f.extension
                }
            })
        }
    }
}
