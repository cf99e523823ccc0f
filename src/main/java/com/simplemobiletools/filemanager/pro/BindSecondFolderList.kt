package com.simplemobiletools.filemanager.pro

import app.docs.hide as beGone

fun bindSecondFolderList(activity: AddShortcutActivity) {
    // showPlus gives the second list the plus icon in selection mode; clicks share fixedFolderClick with the main list.
    activity.secondAdapter = AdapterForShortcutFolders({
        activity.fixedFolderClick(it)
    }, activity, activity.folderItemsSecondList, activity, activity, showPlus = true)
    activity.binding.folderListSecond.adapter = activity.secondAdapter

    // The adapter is attached even when empty; only more is hidden.
    if (activity.folderItemsSecondList.isEmpty()) {
        activity.binding.more.beGone()
    }
}
