/*
 * Forwards a changed size string to categorySize and folderItems entry 7, then refreshes the
 * adapter's folder items; a value equal to lastValue does nothing.
 */
package com.simplemobiletools.filemanager.pro.fragments

import kotlin.jvm.internal.Ref

class DocumentSizeObserver(
    private val lastValue: Ref.ObjectRef<Any?>,
    private val fragment: ItemsFragment,
) : (Any?) -> Unit {
    override fun invoke(element: Any?) {
        val oldVal = lastValue.element
        if (element != oldVal) {
            val categorySizeString = element as String

                // categorySize is written by every size observer, so it holds whichever size
                // arrived last.
                fragment.categorySize = categorySizeString
                val documentsItem = fragment.folderItems[7]
                documentsItem?.setCategorySize(fragment.categorySize)
                fragment.recent_file_line_adapter?.notifyFolderItemsChanged()

            lastValue.element = element
        }
    }
}
