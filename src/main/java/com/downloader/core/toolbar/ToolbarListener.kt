package com.downloader.core.toolbar

/** What the browser page tells its toolbar: load progress, loading state, download count, address. */
interface ToolbarListener {
    fun onPageProgress(progress: Int)
    fun onPageLoading(loading: Boolean)
    fun onDownloadCountChanged(count: Int)
    fun onUrlChanged(url: String?)
}
