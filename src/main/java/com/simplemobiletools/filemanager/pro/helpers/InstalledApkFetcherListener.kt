/*
 * Callback interface: one method delivers a list of ListItem results, the other signals failure.
 */
package com.simplemobiletools.filemanager.pro.helpers

import com.simplemobiletools.commons.ListItem
import java.util.ArrayList

interface InstalledApkFetcherListener {
    fun onInstalledApkFetched(dataClassList: ArrayList<ListItem>)
    fun onInstalledApkDataError()
}
