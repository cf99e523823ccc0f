package com.simplemobiletools.filemanager.pro.fragments

import kotlin.jvm.internal.Ref

class VideoCountObserver(
    private val lastValue: Ref.ObjectRef<Any?>,
    private val fragment: ItemsFragment,
) : (Any?) -> Unit {
    /**
     * Copies a changed count into countAudio and folderItems entry 2. A null or non-Int value
     * makes the cast throw.
     */
    override fun invoke(element: Any?) {
        val oldVal = lastValue.element
        if (element != oldVal) {
            val videoCount = element as Int

                // countAudio is written by every count observer, so it keeps whichever count
                // arrived last.
                fragment.countAudio = videoCount
                val videoItem = fragment.folderItems[2]
                videoItem?.setCountAudio(fragment.countAudio)
                fragment.recent_file_line_adapter?.notifyFolderItemsChanged()

            lastValue.element = element
        }
    }
}
