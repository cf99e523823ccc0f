/*
 * Saves a page's title and address to the history database.
 */
package com.downloader.core

import android.content.Context
import com.downloader.core.history.PageInfo
import com.velvatra.videodownloader.HistorySQLite

/** Records visited pages in the browser's history. */
class HistoryRecorder(private val context: Context?) {
    fun addToHistory(page: PageInfo) {
        // A page with no address is not recorded.
        if (page.url.isNullOrEmpty()) return
        HistorySQLite(context).addVisitedPage(page.title, page.url)
    }
}
