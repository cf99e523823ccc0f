/*
 * Bridges a delete tap in VisitedPagesAdapter to the home fragment: it logs the click, then
 * reloads the history list.
 */
package com.velvatra.videodownloader

import app.data.AnalyticsHelper

class HistoryDeleteListener(private val fragment: NewHomePageFragment) : VisitedPagesAdapter.OnDeleteHistoryListener {
    override fun onDelete() {
        AnalyticsHelper.logItemEvent(
            fragment.activity, "NEW_HOME_PAGE_CLICK", "DELETE_HISTORY",
            false
        )
        fragment.loadHistory()
    }
}
