package com.simplemobiletools.commons

/** Told when a pinned folder is removed. */
interface ActivityEventListener {
    fun deleteFolder(item: String?)
}
