package com.simplemobiletools.commons

/** A host screen told by its file list how to show the bottom action bar. */
interface ActivityListener {
    fun btmVisible(yes: Boolean, showDownload: Boolean)
    fun zipFile(yes: Boolean)
    fun showOnlyShareOption(onlyShare: Boolean)
}
