/*
 * Points thirdAdapter, if set, at finalAdapterList and redraws it; an empty list makes the more
 * view GONE.
 */
package com.simplemobiletools.filemanager.pro

import android.view.View

fun onAddShortcutClickedRefresh(activity: AddShortcutActivity) {
    activity.thirdAdapter?.folderList = activity.finalAdapterList
    activity.thirdAdapter?.notifyDataSetChanged()

    if (activity.finalAdapterList.isEmpty()) {
        activity.binding.more.visibility = View.GONE
    }
}
