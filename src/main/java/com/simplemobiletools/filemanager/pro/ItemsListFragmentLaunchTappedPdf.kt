/*
 * Forwards a tapped PDF to the attached host by calling launchPdf on whichever of the two activity
 * types it is.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.FileDirItem
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity

/**
 * Both activity checks run independently; a host of neither type opens nothing.
 */
public suspend fun ItemsListFragment.launchTappedPdf(item: FileDirItem) {

            // The is-check has already passed, so the as? cast here always yields the activity.
            if (activity!=null && activity is FileManagerMainActivity) {
                (activity as? FileManagerMainActivity)?.launchPdf(
                    item
                )
            }


            if (activity!=null && activity is AddShortcutActivity) {
                (activity as? AddShortcutActivity)?.launchPdf(
                    item
                )
            }



}
