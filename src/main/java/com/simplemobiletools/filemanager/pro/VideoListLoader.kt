/*
 * Turns the folder's video entries into a playlist, publishes it to the shared player holder with
 * screenshots disabled, and then starts the player on Main at the tapped video's position,
 * suspending until that call returns.
 */
package com.simplemobiletools.filemanager.pro

import com.example.resources.VideoDataHolder
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import com.malmstein.fenster.model.VideoFileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun loadVideoList(activity: SignInActivity, folderItems: Ref.ObjectRef<ArrayList<SignInListItem>>, item: SignInListItem) {
    val videoInfos = ArrayList<VideoFileInfo>()
    val newPosition = Ref.IntRef()
    // Collect only the video entries of the folder as the player's playlist
    for (folderItem in folderItems.element) {
        if (folderItem.mime.contains("video")) {
            val videoFileInfo = VideoFileInfo()
            videoFileInfo.file_name = folderItem.name
            // The drive item id, not a local path, is kept as file_path, and the position lookup
            // below matches on it.
            videoFileInfo.file_path = folderItem.id
            videoInfos.add(videoFileInfo)
        }
    }
    newPosition.element = videoInfos.indexOfFirst { it.file_path == item.id }
    ExoPlayerDataHolder.setVideoList(videoInfos)

    VideoDataHolder.setScreenShotEnabled(false)
    withContext(Dispatchers.Main) {
        activity.startVideoPlayer(newPosition.element)
    }
}
