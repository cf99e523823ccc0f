package com.simplemobiletools.filemanager.pro.fragments

import kotlin.jvm.internal.Ref

class VideoCountObserver(
    private val lastValue: Ref.ObjectRef<Any?>,
    private val fragment: ItemsFragment,
) : (Any?) -> Unit {
    /**
     * Copies a changed count into categoryCount and folderItems entry 2. A null or non-Int value
     * makes the cast throw.
     */
    override fun invoke(element: Any?) {
        val oldVal = lastValue.element
        if (element != oldVal) {
            val videoCount = element as Int

                // categoryCount is written by every count observer, so it keeps whichever count
                // arrived last.
                fragment.categoryCount = videoCount
                val videoItem = fragment.folderItems[2]
                videoItem?.setCountAudio(fragment.categoryCount)
                fragment.recent_file_line_adapter?.notifyFolderItemsChanged()

            lastValue.element = element
        }
    }
}
