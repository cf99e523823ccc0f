/*
 * Builds a Drive folder listing for the sign-in screen. Entries from the FileList are split into
 * folders and files, merged with folders first, pushed onto the activity's list stack and shown
 * through a new adapter on the main thread. The adapter's click handler opens subfolders, videos,
 * images or other items, or shows a message dialog when the activity is gone. After the adapter is
 * posted, folder child counts are queried one at a time and written back into the merged list.
 * Opening a subfolder clears the shared runTheLoop flag, which stops any count queries that have
 * not run yet.
 */
package com.simplemobiletools.filemanager.pro

import com.example.resources.R
import com.example.resources.ThemeUtils as ResourcesThemeUtils
import com.google.api.services.drive.model.FileList
import com.simplemobiletools.commons.ThemeUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun displayFolderDetailsLoader(folderDetails: FileList, runTheLoop: Ref.BooleanRef, activity: SignInActivity) {
    try {
        val folderList = ArrayList<SignInListItem>()
        val fileList = ArrayList<SignInListItem>()
        val mergedList = ArrayList<SignInListItem>()

        for (file in folderDetails.files) {
            file.webContentLink
            val id = file.id
            val name = file.name
            val mime = file.mimeType
            val thumbNailLink = file.thumbnailLink
            // Any MIME type containing the word "folder" is treated as a directory.
            val isDirectory = mime.contains("folder")
            // A missing size falls back to 0 before it is formatted.
            val size = file.getSize() ?: 0L
            val parsedSize = ThemeUtils.formatFileSize(size)

            if (isDirectory) {
                folderList.add(SignInListItem(id, name, mime, thumbNailLink, parsedSize, isDirectory, 0))
            } else {
                val webLink = file.webContentLink ?: ""
                fileList.add(SignInListItem(id, name, mime, thumbNailLink, parsedSize, isDirectory, 0, webLink))
            }
        }

        // Folders go first, so folderList index i is also mergedList index i. The count loop below
        // relies on this to update the right row.
        mergedList.addAll(folderList)
        mergedList.addAll(fileList)

        CoroutineScope(Dispatchers.Main).launch {
            activity.stackOfLists.push(mergedList)
            activity.tempAdapter = SignInAdapter(activity, mergedList, { item ->
                if (ResourcesThemeUtils.isActivityAlive(activity)) {
                    if (item.isDirectory) {
                        // Stops the pending count queries for this listing because the user is
                        // leaving it.
                        runTheLoop.element = false
                        activity.fetchFolderDetails(item.id) { fileList ->
                            activity.displayFolderDetails(fileList)
                        }
                    } else if (item.mime.contains("video")) {
                        CoroutineScope(Dispatchers.IO).launch {
                            activity.openVideo(fileList, item)
                        }
                    } else if (item.mime.contains("image")) {
                        CoroutineScope(Dispatchers.IO).launch {
                            activity.openImage(fileList, item)
                        }
                    } else {
                        // Handle other file types
                        CoroutineScope(Dispatchers.IO).launch {
                            activity.openDriveItem(item)
                        }
                    }
                } else {
                    ResourcesThemeUtils.showLayoutDialog(activity, R.layout.message_layout)
                }
            })
            activity.binding.signInRv.adapter = activity.tempAdapter
            // dismiss dialog
            activity.dismissDialog()
        }

        folderList.forEachIndexed { index, it: SignInListItem ->
            if (runTheLoop.element && it.isDirectory) {
                val folderId = it.id
                val folderFileCount = activity.googleDriveService.files().list()
                val imgQueryFiles = folderFileCount.setQ("'${folderId}' in parents")
                // Only ids are requested, and the count is the size of this single response, with
                // no further pages fetched.
                val imgFields = imgQueryFiles.setFields("files(id)")
                val response = try {
                    imgFields.execute()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed query skips only this folder, and its count stays 0.
                    return@forEachIndexed
                }
                CoroutineScope(Dispatchers.Main).launch {
                    // The count is written and the row refreshed on the main thread, where the
                    // adapter reads mergedList.
                    mergedList[index].count = response.files.size
                    activity.tempAdapter?.notifyItemChanged(index)
                }
            }
        }

    } catch (e: Throwable) {
        // Failures while listing close the loading dialog
        e.printStackTrace()
        CoroutineScope(Dispatchers.Main).launch { activity.dismissDialog() }
    }
}
