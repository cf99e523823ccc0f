package com.simplemobiletools.filemanager.pro.fragments

import com.simplemobiletools.commons.R
import com.simplemobiletools.commons.t_2
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import java.io.File
import kotlin.jvm.internal.Ref
import intents.PlaylistHelper
import extensions.formatSize
import extensions.getFolderName
import utils.time
import models.FolderItem

/**
 * A null activity skips the call, but a non-null activity of another type throws
 * ClassCastException, unlike the as? cast below.
 */
private fun ItemsFragment.showPhotoViewer(newPosition: Ref.IntRef) {
    (activity as FileManagerMainActivity?)?.loadPhotoViewerFragment(newPosition.element)
}

private fun ItemsFragment.playVideo(newPosition: Ref.IntRef) {
    (activity as? FileManagerMainActivity)?.startVideoPlayer(newPosition.element)
}

private fun ItemsFragment.openPlaylistIntent() {
    context?.let { it.startActivity(PlaylistHelper.createIntent(it)) }
}

private fun ItemsFragment.launchPdfItem(item: t_2) {
    if (activity != null && activity is FileManagerMainActivity) {
        (activity as? FileManagerMainActivity)?.launchPdf(item)
    }
}
// ---------------------------------------------------------------
// Shortcut Folder — Safe load
// ---------------------------------------------------------------
/**
 * SharedPreferences এ saved shortcut folders load করো।
 * exception handle করা আছে।
 */
private fun ItemsFragment.loadShortcutFolders() {
    try {
        temp()
        val prefs = activity?.getSharedPreferences(
            sharedPrefFile,
            android.content.Context.MODE_PRIVATE
        ) ?: return
        // Without a saved set, nothing is loaded and variableFolderItems stays unchanged.
        val folders = prefs.getStringSet("SHORTCUT_FOLDERS", null) ?: return

        // Ids start from the clock truncated to Int, so they may be negative or wrap past
        // Int.MAX_VALUE.
        var idCounter = System.currentTimeMillis().toInt()

        folders.forEach { path ->
            if (File(path).exists() && context != null) {  // শুধু exists হলেই add করো
                // A null drawable throws here, and the catch below then stops loading the
                // remaining folders.
                variableFolderItems[idCounter] = FolderItem(
                    folderId = idCounter,
                    folderName = getFolderName(path),
                    folderIcon = com.simplemobiletools.filemanager.pro.R.drawable.file_manager_folder_icon,
                    drawableIcon = getDrawable(R.drawable.b0)!!,
                    backgroundColor = resources.getColor(R.color.j),
                    timeStamp = time(),
                    size = 0L,
                    pathName = path,
                    count = ""
                )
            }

            // This runs even for skipped paths, so every path in one load gets its own id.
            idCounter++
        }
    } catch (e: Throwable) {
        // Non-fatal — shortcut folders skip করে App চালু থাকবে
    }
}
private fun ItemsFragment.updateInstalledAppsSize(installedAppSize: Ref.LongRef) {
    (folderItems[196] as? FolderItem)?.updateSize(installedAppSize.element.formatSize())
    recent_file_line_adapter?.notifyFolderItemsChanged()
    // The model gets the raw byte count, while the item shows the formatted text.
    model?.setInstalledAppsSize(installedAppSize.element)
}

private fun ItemsFragment.updateDownloadFolderSize(size: String?) {
    // A null size leaves the download item as it was.
    size?.let {
        (folderItems[8] as? FolderItem)?.updateSize(size)
        recent_file_line_adapter?.notifyFolderItemsChanged()
    }
}
