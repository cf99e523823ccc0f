/*
 * Builds a video list from the fragment's media siblings, stores it in ExoPlayerDataHolder and
 * starts the player at the tapped item's index on either of two host activity types.
 */
package com.simplemobiletools.filemanager.pro

import com.example.resources.VideoDataHolder
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import com.malmstein.fenster.model.VideoFileInfo
import com.simplemobiletools.commons.FileDirItem
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity

fun ItemsListFragment.openVideoPlayer(item: FileDirItem) {
    // With hidden items shown, storedItemsSecond is used unless its media list is empty, in which
    // case storedItems is the fallback.
    val siblings = if (showHiddenItems) {
        val hiddenMedia = storedItemsSecond.mediaSiblings()
        if (hiddenMedia.isEmpty())
            storedItems.mediaSiblings()
        else
            hiddenMedia
    } else {
        storedItems.mediaSiblings()
    }.toMutableList() as ArrayList<FileDirItem>

    // the tapped item is always part of the playlist
    if (siblings.none { it.path == item.path }) {
        siblings.add(item)
    }

    val urls = mutableListOf<VideoFileInfo>()

    siblings.forEach {
        urls.add(VideoFileInfo().apply {
            this.file_path = it.path
            this.file_name = it.name
        })
    }

    // The index is taken over siblings, which is the same order as urls, so the start position
    // matches the stored list.
    val position = siblings.map { it.path }.tappedMediaIndex(item)

    ExoPlayerDataHolder.setVideoList(urls)
    VideoDataHolder.INSTANCE.videoPlayed = false

    (activity as? FileManagerMainActivity)?.apply {
        startVideoPlayer(position)
    }

    (activity as? AddShortcutActivity)?.apply {
        startVideoPlayer(position)
    }
}
