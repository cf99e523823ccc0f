/*
 * Saves a tab's bitmaps, title and URL under the fragment's tab id, then refreshes the shared tab
 * list from the database.
 */
package com.velvatra.videodownloader.fragments

import android.graphics.Bitmap
import com.velvatra.videodownloader.BrowserTabEntity
import com.velvatra.videodownloader.BrowserTabsDatabase
import kotlin.jvm.internal.Ref

fun saveAndReloadTabs(
    fragment: BrowserFragment,
    bitmap: Bitmap,
    scaledBitmap: Bitmap?,
    title: String,
    url: String,
    mList: Ref.ObjectRef<ArrayList<BrowserTabEntity>>
) {
    // A tab id of 0 is replaced by the DAO's last tab id only while an activity is attached,
    // otherwise 0 is used.
    if (fragment.tabId == 0) {
        if (fragment.activity != null) {
            val db = BrowserTabsDatabase.getInstance(fragment.requireActivity())
            fragment.tabId = db.browserTabsDao().getLastTabId()
        }
    }
    fragment.saveTabBitmapsWithId(
        fragment.tabId,
        bitmap,
        scaledBitmap,
        title,
        url
    )
    val activity = fragment.activity
    val tempList = if (activity != null) {
        BrowserTabsDatabase.getInstance(activity).browserTabsDao().getAllTabData()
    } else {
        null
    }
    // A null or empty result keeps the previous list, so a detached fragment never clears it.
    if (!tempList.isNullOrEmpty()) {
        mList.element = tempList
    }

}
