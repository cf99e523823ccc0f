package com.velvatra.videodownloader.listeners

/** What the downloader's home and history screens ask of their host. */
interface MainFragmentInteractionListener {
    fun onDownloadButtonClicked()
    fun onHiderButtonClicked()
    fun bookmarksClicked()
    fun tabClicked()
    fun optionsClicked()
    fun openUrlInBrowser(urlOrText: String?)
    fun onRecentViewAllClicked()
    fun onHistoryViewAllClicked()
    fun showStatusSaverBottomSheet()
    fun openHowToUseScreen()
}
