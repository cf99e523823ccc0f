/*
 * Adapts DataFetcher's completion callback so that the fetched items reach the model's
 * onInstalledApkFetched unchanged.
 */
package com.simplemobiletools.filemanager.pro.helpers

import com.simplemobiletools.commons.ListItem

class InstalledAppsFetchListener(private val model: DataViewModel) : DataFetcher.OnFetchDataAsyncCompleteListener {
    override fun onFetchDataCompleted(
        fetchedItems: ArrayList<ListItem>,
        type: Int, showHidden: Boolean
    ) {
        // type and showHidden are ignored.
        model.onInstalledApkFetched(fetchedItems)
    }

}
