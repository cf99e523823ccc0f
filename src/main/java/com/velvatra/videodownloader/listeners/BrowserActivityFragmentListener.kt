package com.velvatra.videodownloader.listeners

/** What the browser page asks of the browser screen. */
interface BrowserActivityFragmentListener {
    fun showUrlLoadingProgress(showProgress: Boolean)
    fun setLoadingProgressValue(value: Int)
    fun showDownloadingBottomView(count: Int)
}
