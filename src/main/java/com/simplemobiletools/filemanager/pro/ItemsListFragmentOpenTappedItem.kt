/*
 * Routes a tapped item to a handler by checking, in order, for the .apk suffix, then for an image,
 * video, audio or PDF mime type; audio also matches a path that MimeTypeResolver accepts, and
 * anything else goes to the generic opener. For media, the siblings from fragment.storedItems are
 * filtered into a list and the tapped item's position is found. That list is put in a shared
 * holder before the viewer is launched. The caller's imageslist and videoslist are appended to and
 * never cleared.
 */
package com.simplemobiletools.filemanager.pro

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.example.resources.DataHolderforImageViewer
import com.example.resources.VideoDataHolder
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import com.malmstein.fenster.model.VideoFileInfo
import com.simplemobiletools.commons.ListItem
import extensions.MimeTypeResolver
import playlist.PlaylistHelper

/**
 * Opens the clicked item by its type: installs an APK, or hands images, videos,
 * audio files and PDFs to their viewers, and anything else to the generic opener.
 */
suspend fun openTappedItem(
    fragment: ItemsListFragment,
    path: String,
    clickedListItem: ListItem,
    imageslist: ArrayList<String>,
    videoslist: ArrayList<ListItem>
) =
    if (path.endsWith(".apk")) {
        // Resets skipItemUpdating before the install starts on an IO coroutine that is not
        // awaited.
        fragment.skipItemUpdating = false
        CoroutineScope(Dispatchers.IO).launch {
            installTappedApk(fragment, path)
        }
    } else if (clickedListItem.mimeType?.startsWith("image") == true) {
        val tempList: ArrayList<ListItem> = ArrayList()
        tempList.addAll(fragment.mediaSiblings(fragment.storedItems))
        for (s in tempList) {
            if (s.mimeType?.contains("image") == true) {
                imageslist.add(s.path)
            }
        }
        // Falls back to the tapped path alone when no sibling is an image, so the holder always
        // gets at least one entry.
        if (imageslist.isEmpty()) {
            imageslist.add(clickedListItem.path)
        }

        val position = fragment.tappedMediaIndex(imageslist, clickedListItem)

        // Set before the main-thread launch, so the list is in place when showTappedImage runs.
        DataHolderforImageViewer.INSTANCE.imagePaths = imageslist

        CoroutineScope(Dispatchers.Main).launch {
            showTappedImage(fragment, position)
        }
    } else if (clickedListItem.mimeType?.startsWith("video") == true) {
        // Any exception while building the video list or launching is captured in the Result
        // rather than thrown.
        kotlin.runCatching {
            val tempList: ArrayList<ListItem> = ArrayList()
            tempList.addAll(fragment.mediaSiblings(fragment.storedItems))
            for (s in tempList) {
                if (s.mimeType?.contains("video") == true) {
                    videoslist.add(s)
                }
            }
            // Appends the tapped video when no sibling shares its path, e.g. siblings [a, b] and a
            // tap on c give [a, b, c].
            if (videoslist.none { it.path == clickedListItem.path }) {
                videoslist.add(clickedListItem)
            }

            val feedArr: ArrayList<VideoFileInfo> = ArrayList()
            videoslist.forEach {
                val item: VideoFileInfo = VideoFileInfo()
                item.file_path = it.filePath
                item.file_name = it.name
                feedArr.add(item)
            }

            val index = fragment.tappedMediaIndex(videoslist.map { it.path }, clickedListItem)

            ExoPlayerDataHolder.setVideoList(feedArr)
            VideoDataHolder.INSTANCE.videoPlayed = false

            CoroutineScope(Dispatchers.Main).launch {
                playTappedVideo(fragment, index)
            }
        }
    } else if (clickedListItem.mimeType?.startsWith("audio", true) == true || MimeTypeResolver.isAudioFile(clickedListItem.path)) {
        val playbackPaths = fragment.mediaSiblings(fragment.storedItems)
            .asSequence()
            .filter { item ->
                item.mimeType?.startsWith("audio", true) == true || MimeTypeResolver.isAudioFile(item.path)
            }
            .map { it.path }
            .filter { it.isNotBlank() }
            .distinct()
            .toCollection(ArrayList())
        if (playbackPaths.isEmpty()) {
            playbackPaths.add(clickedListItem.path)
        }

        // indexOf returns -1 when the path is absent, and that becomes 0, so playback starts at
        // the first path.
        val startIndex = playbackPaths
            .indexOf(clickedListItem.path)
            .takeIf { it >= 0 }
            ?: 0

        PlaylistHelper.setPlaylist(playbackPaths, startIndex)
        // Unlike the other branches, audio suspends here until playTappedAudio returns on the main
        // thread, instead of launching a detached coroutine.
        withContext(Dispatchers.Main) {
            playTappedAudio(fragment)
        }
    } else if (clickedListItem.mimeType?.startsWith("application/pdf") == true) {
        CoroutineScope(Dispatchers.Main).launch {
            showTappedPdf(fragment, clickedListItem)
        }
    } else {
        CoroutineScope(Dispatchers.Main).launch {
            openTappedOtherFile(path, fragment, clickedListItem)
        }
    }
