package com.simplemobiletools.filemanager.pro.fragments

import kotlin.jvm.internal.Ref

class PhotoCountObserver(
    private val lastValue: Ref.ObjectRef<Any?>,
    private val fragment: ItemsFragment,
) : (Any?) -> Unit {
    /**
     * Stores a changed count in categoryCount and folderItems entry 1; the adapter is refreshed even
     * when that entry is null.
     */
    override fun invoke(element: Any?) {
        val oldVal = lastValue.element
        if (element != oldVal) {
            val photoCount = element as Int

                fragment.categoryCount = photoCount
                val photoItem = fragment.folderItems[1]
                photoItem?.setCountAudio(fragment.categoryCount)
                fragment.recent_file_line_adapter?.notifyFolderItemsChanged()

            lastValue.element = element
        }
    }
}
