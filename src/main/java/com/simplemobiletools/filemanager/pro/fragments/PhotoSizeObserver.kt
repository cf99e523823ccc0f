/*
 * Writes a changed size string to categorySize and folderItems entry 1, then refreshes the adapter
 * even when that entry is null.
 */
package com.simplemobiletools.filemanager.pro.fragments

import kotlin.jvm.internal.Ref

class PhotoSizeObserver(
    private val lastValue: Ref.ObjectRef<Any?>,
    private val fragment: ItemsFragment,
) : (Any?) -> Unit {
    override fun invoke(element: Any?) {
        val oldVal = lastValue.element
        // Uses equals, so a new String with the same text counts as unchanged.
        if (element != oldVal) {
            val categorySizeString = element as String

                fragment.categorySize = categorySizeString
                val photoItem = fragment.folderItems[1]
                photoItem?.setCategorySize(fragment.categorySize)
                fragment.recent_file_line_adapter?.notifyFolderItemsChanged()

            lastValue.element = element
        }
    }
}
