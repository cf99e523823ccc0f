/*
 * Forwards a PDF item to launchPdf on whichever of two host activity types holds the fragment; any
 * other host does nothing.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.FileDirItem
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity

fun ItemsListFragment.launchPdfForItem(item: FileDirItem) {

    (activity as? FileManagerMainActivity)?.apply {
        launchPdf(item)
    }

    (activity as? AddShortcutActivity)?.apply {
        launchPdf(item)
    }
}
