package com.simplemobiletools.commons

/**
 * Does nothing when the fragment has no path or no listener.
 */
internal fun notifyFileDeleted(fragment: ViewPagerFragment): Unit {
    ViewPagerFragment.getFilePathOf(fragment)?.let { path ->
        fragment.listener?.onFileDeleted(path, fragment.fileIndex)
    }
}
