package com.simplemobiletools.filemanager.pro

/** Told when a shortcut tile is long-pressed, which starts the shortcut edit mode. */
interface LongPressOnShortcut {
    fun longPress()
}
