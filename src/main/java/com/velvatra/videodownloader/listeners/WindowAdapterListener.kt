package com.velvatra.videodownloader.listeners

import com.velvatra.videodownloader.BrowserTabEntity

/** The tab overview's requests: open, switch to or close a tab. */
interface WindowAdapterListener {
    fun onNewWindow(url: String?)
    fun switchWindow(tabPosition: Int, webView: BrowserTabEntity): Boolean
    fun onWindowClosed(mWindows: ArrayList<BrowserTabEntity>, removedIndex: Int, browser: BrowserTabEntity)
}
