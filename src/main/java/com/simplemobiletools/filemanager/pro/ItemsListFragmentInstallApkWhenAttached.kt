/*
 * Runs installApk only while the host activity exists and is neither destroyed nor finishing.
 */
package com.simplemobiletools.filemanager.pro

fun ItemsListFragment.installApkWhenAttached(path: String) {
    if (activity?.isDestroyed == false && activity?.isFinishing == false) {
        installApk(path)
    }
}
