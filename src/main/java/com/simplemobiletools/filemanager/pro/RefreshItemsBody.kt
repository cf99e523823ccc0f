/*
 * Refreshes the fragment in one of three ways, checked in order. In header-folder mode it either
 * opens a storage root or the current path directly, or re-sorts a copy of the current list with a
 * sort value clamped to 1..6. When folderClicked is anything but 267, it reloads home and screen
 * data, then either reopens the last path recorded on FileManagerMainActivity or refreshes the
 * fragment on the main dispatcher. With unhide set, it also re-fetches every hidden category
 * through the model. Otherwise it only asks the model for screenshots.
 */
package com.simplemobiletools.filemanager.pro

import android.text.TextUtils
import com.example.resources.R
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import com.simplemobiletools.filemanager.pro.extensions.config
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ItemsListFragment.refreshItemsBody(isHeaderFolder: Boolean, unhide: Boolean?) {
    when {
        isHeaderFolder -> {
            var headerItem = ""
            // headerItem stays empty while the category chip list is shown, so none of the named
            // branches below can match and control falls through to sorting.
            if (!isCategoryChipListShown) {
                headerItem = currentFolderHeader
            }
            if (!isCategoryChipListShown && currentFolderHeader.isNotEmpty()) {
                // For example, header "Download" gives internal_Storage_Path + "/Download", which
                // the Download branch then records and opens as is.
                currentPath = internal_Storage_Path + "/" + currentFolderHeader
            }
            when (headerItem) {
                "Internal" -> {
                    currentPath = internal_Storage_Path.toString()
                    this.openPath(currentPath)
                    return
                }

                "External" -> {
                    currentPath = external_Storage_Path.toString()
                    // An empty external path opens nothing but still returns, which skips the
                    // sorting step.
                    if (!TextUtils.isEmpty(currentPath)) {
                        if (activity != null && activity is FileManagerMainActivity) {
                            (activity as FileManagerMainActivity?)?.pathList?.add(currentPath)
                        }
                        this.openPath(currentPath)
                    }
                    return
                }

                "Download" -> {
                    if (activity != null && activity is FileManagerMainActivity) {
                        (activity as FileManagerMainActivity).pathList.add(currentPath)
                    }
                    this.openPath(currentPath)
                    return
                }
            }
            // Sorting works on a copy, so applySorting is handed storedItem rather than list
            // itself.
            val storedItem = ArrayList(list)
            // firstTimeSorting records whether no sort had been chosen yet, with -1 marking that
            // state.
            firstTimeSorting = sortByValue == -1
            var currentSort = sortByValue
            //For the first time we didn't have any sorting stored locally, so fetch the value from config
            //and apply it
            if (currentSort < 1 || currentSort > 6) {
                currentSort = context?.config?.getFolderSorting("") ?: 1
            }
            // Config may also hold an out-of-range value, so the value is clamped again; for
            // example, a stored 0 and a config value of 9 both end as 1.
            if (currentSort < 1 || currentSort > 6) {
                currentSort = 1
            }
            sortByValue = currentSort
            applySorting(currentSort, storedItem, true)
        }

        folderClicked != 267 -> {
            refreshHomeScreenData()
            fetchDataForCurrentScreen()
            var tabHeader: String? = ""
            if (activity != null && activity is FileManagerMainActivity) {
                tabHeader = (activity as? FileManagerMainActivity)?.pathText
            }
            if (context != null) {
                // Only when a storage tab header is shown outside view-all and chip modes is the
                // last entry of pathList reopened; an empty or missing list opens nothing.
                if (!from_view_all && !isCategoryChipListShown && (tabHeader == "Internal Storage" || tabHeader == "SD Card" || tabHeader == getString(
                        R.string.M
                    ))
                ) {
                    if (activity != null && activity is FileManagerMainActivity) {
                        val pathList = (activity as? FileManagerMainActivity)?.pathList
                        if (pathList != null && pathList.size > 0) {
                            openPath(pathList[pathList.size - 1])
                        }
                    }
                } else if (folderClicked != null) {
                    if (folderClicked == 20 ||
                        folderClicked == 12 ||
                        folderClicked == 14
                    ) {
                        // refreshFragment runs on the main dispatcher, and only for 20, 12 or
                        // 14.
                        withContext(Dispatchers.Main){
                            refreshFragment()
                        }
                    }
                }
            }

            // Unhide re-fetches all seven hidden categories, then repeats the reopen check, this
            // time refreshing for any non-null folderClicked.
            if (unhide == true) {
                if (activity != null && activity is FileManagerMainActivity) {
                    model?.fetchHiddenVideos(activity as FileManagerMainActivity)
                    model?.fetchHiddenImages(activity as FileManagerMainActivity)
                    model?.fetchHiddenApk(activity as FileManagerMainActivity)
                    model?.fetchHiddenDocuments(activity as FileManagerMainActivity)
                    model?.fetchHiddenZip(activity as FileManagerMainActivity)
                    model?.fetchHiddenAudios(activity as FileManagerMainActivity)
                    model?.fetchHiddenPdfs(activity as FileManagerMainActivity)
                }
                if (context != null) {
                    if (!from_view_all && !isCategoryChipListShown && (tabHeader == "Internal Storage" || tabHeader == "SD Card" || tabHeader == getString(
                            R.string.M
                        ))
                    ) {
                        if (activity != null && activity is FileManagerMainActivity) {
                            val pathList = (activity as FileManagerMainActivity).pathList
                            if (pathList.size > 0) {
                                openPath(pathList[pathList.size - 1])
                            }
                        }
                    } else if (folderClicked != null) {
                        withContext(Dispatchers.Main) {
                            refreshFragment()
                        }
                    }
                }
            }
        }

        else -> {
            // Uses the application context; nothing runs if the fragment has no context or no
            // model.
            context?.applicationContext?.let { model?.fetchScreenShots(it) }
        }
    }
}
