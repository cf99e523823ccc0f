/*
 * Turns folder paths into detailed FileDirItem entries off the main thread, then appends them to
 * finalAdapterList on Main and refreshes the third list.
 */
package com.simplemobiletools.filemanager.pro

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.simplemobiletools.commons.FileDirItem
import fileutils.FileSizeUtils
import extensions.MimeTypeResolver
import java.io.File

suspend fun onAddShortcutClickedWork(folderPaths: ArrayList<String>, activity: AddShortcutActivity) {
    val newItems = ArrayList<FileDirItem>()
    folderPaths.forEach {
        val fi = File(it)
        // Paths that no longer exist on disk are skipped without notice.
        if (fi.exists()) {
            // A path already in tempListFinalFolders is not added or tracked again, so repeats in
            // folderPaths are ignored.
            if (!activity.tempListFinalFolders.contains(it)) {
                activity.tempListFinalFolders.add(it)
                // Tracked once for each newly added folder, under the custom_folder label.
                activity.trackShortcutCreated("custom_folder")
                newItems.add(
                    FileDirItem(
                        it,
                        MimeTypeResolver.getFilenameFromPath(it),
                        true,
                        FileSizeUtils.countItems(fi, false),
                        FileSizeUtils.getFolderSize(fi, false),
                        fi.lastModified(),
                        false,
                        Uri.EMPTY,
                        "",
                        ""
                    ).apply {
                        updateDetails()
                    }
                )
            }
        }
    }

    // The shared list is changed only on Main, and the refresh runs just once for the whole batch.
    withContext(Dispatchers.Main) {
        // For example, with folderPaths [a, missing, a], where a exists and is new, one item is
        // appended here.
        activity.finalAdapterList.addAll(newItems)
        onAddShortcutClickedRefresh(activity)
    }
}
