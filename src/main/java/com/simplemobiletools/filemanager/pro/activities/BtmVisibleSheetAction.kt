package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.commons.ViewVisibility

/**
 * slideIn picks the slide direction; showDownload is applied independently of it.
 */
class BtmVisibleSheetAction(private val slideIn : Boolean, private val activity: FileManagerMainActivity, private val showDownload : Boolean) {
    fun run() {

        if (slideIn) {
            activity.slideBottomSheetIn()
        } else {
            activity.slideBottomSheetOut()
            // Only hiding the sheet resets this flag; showing it leaves the flag unchanged.
            activity.setBannerHiddenForExpandedSheet(false)
        }
        // Toggles the multi-download status icon
        if (showDownload) {
            ViewVisibility.show(activity.binding.statusMultiDownload)
        } else {
            ViewVisibility.hide(activity.binding.statusMultiDownload)
        }
    }
}
