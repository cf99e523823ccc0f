/*
 * Extracts zip archives through the adapter on the fragment's lifecycle scope and opens any other
 * path with an intent.
 */
package com.simplemobiletools.filemanager.pro

import androidx.lifecycle.lifecycleScope
import com.simplemobiletools.commons.FileDirItem
import com.simplemobiletools.filemanager.pro.adapters.decompressSelection
import com.simplemobiletools.filemanager.pro.extensions.tryOpenPathIntent
import kotlinx.coroutines.launch

fun ItemsListFragment.openPathOrDecompress(path: String, item: FileDirItem) {
    // The suffix test is case-sensitive, so a name ending in ".ZIP" goes to the intent branch.
    if (path.endsWith(".zip")) {
        lifecycleScope.launch { mainAdapter?.decompressSelection(item) }
    } else {
        try {
            // Files are not opened from a trash host, and any error while opening is swallowed.
            if (activity != null && activity !is TrashActivity) {
                activity?.tryOpenPathIntent(path, false)
            }
        } catch (e: Throwable) {
        }
    }
}
