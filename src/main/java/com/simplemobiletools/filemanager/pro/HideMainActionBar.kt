/*
 * Hides the bottom bar and the adapter's action bar; runCatching captures any exception in a
 * Result.
 */
package com.simplemobiletools.filemanager.pro

import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity

internal suspend fun ItemsListFragment.hideMainActionBar() = runCatching {
    (activity as? FileManagerMainActivity)?.btmVisible(false, false)
    mainAdapter?.hideActionBar()
}
