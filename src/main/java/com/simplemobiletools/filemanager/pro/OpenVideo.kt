package com.simplemobiletools.filemanager.pro

import com.example.resources.VideoDataHolder
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import com.malmstein.fenster.model.VideoFileInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Wraps each video item in a VideoFileInfo, storing the Drive id in file_path. It hands that list
 * to ExoPlayerDataHolder, turns off screenshots through VideoDataHolder, and then starts the
 * player on Main at the item's index.
 */
fun SignInActivity.openVideo(driveItems: ArrayList<SignInListItem>, item: SignInListItem) {
    driveItems.filter { it.mime.contains("video") }
        .map { VideoFileInfo().apply { file_name = it.name; file_path = it.id } }
        .let { videoFileList ->
                // Position of the selected item within the video-only list
                val newPos:kotlin.Int=videoFileList.indexOfFirst(){it.file_path==item.id}
                val videoList = ArrayList<VideoFileInfo>()
                videoList.addAll(videoFileList)
                ExoPlayerDataHolder.setVideoList(videoList)
                VideoDataHolder.setScreenShotEnabled(false)
                CoroutineScope(Dispatchers.Main).launch {
                    startVideoPlayer(newPos)
                }
        }
}
