package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.commons.FileDirItem
import com.simplemobiletools.filemanager.pro.extensions.tryOpenPathIntent

fun ItemsListFragment.openPathOrDecompress(path: String, item: FileDirItem) {
    // The suffix match is case-sensitive, so ".ZIP" goes to the open intent.
    if (path.endsWith(".zip")) {
        mainAdapter?.decompressSelection(item)
    } else {
        try {
            // Files are never opened from the trash screen, and any error from opening is ignored.
            if (activity != null && activity !is TrashActivity) {
                activity?.tryOpenPathIntent(path, false)
            }
        } catch (e: Throwable) {
        }
    }
}
