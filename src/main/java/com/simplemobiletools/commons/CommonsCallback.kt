package com.simplemobiletools.commons

/** Told when files changed, so that the search index is rebuilt. */
interface CommonsCallback {
    fun updateDatabase(isChanged: Boolean)
}
