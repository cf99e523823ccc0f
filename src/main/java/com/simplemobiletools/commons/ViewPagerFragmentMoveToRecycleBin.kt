package com.simplemobiletools.commons

internal fun notifyFileRecycled(fragment: ViewPagerFragment): Unit {
    // Recycling is reported through onFileDeleted, and nothing is sent without a path or listener.
    ViewPagerFragment.getFilePathOf(fragment)?.let { path ->
        fragment.listener?.onFileDeleted(path, fragment.fileIndex)
    }
}
