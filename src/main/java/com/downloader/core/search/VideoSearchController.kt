package com.downloader.core.search

/**
 * Keeps the page's video search in step with the page: a new address starts a fresh search, and
 * opening the found-videos sheet marks the videos found so far as seen.
 */
class VideoSearchController(private val search: VideoContentSearch) {
    var dialogOpened = false
        private set
    var searches = 0
        private set

    fun onUrlChanged() {
        dialogOpened = false
        searches = 0
    }

    fun onDialogOpened() {
        dialogOpened = true
    }

    fun search(url: String, page: String, title: String) {
        searches++
        search.setTarget(url, page, title)
        search.run()
    }
}
