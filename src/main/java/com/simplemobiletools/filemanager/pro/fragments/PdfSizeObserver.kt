/*
 * Applies a changed size string to categorySize and folderItems entry 98 and notifies the adapter.
 */
package com.simplemobiletools.filemanager.pro.fragments

import kotlin.jvm.internal.Ref

class PdfSizeObserver(
    private val lastValue: Ref.ObjectRef<Any?>,
    private val fragment: ItemsFragment,
) : (Any?) -> Unit {
    override fun invoke(element: Any?) {
        val oldVal = lastValue.element
        if (element != oldVal) {
            val categorySizeString = element as String

                fragment.categorySize = categorySizeString
                val pdfItem = fragment.folderItems[98]
                pdfItem?.setCategorySize(fragment.categorySize)
                fragment.recent_file_line_adapter?.notifyFolderItemsChanged()

            // Recorded only after the update, so a failed cast leaves the old value in place.
            lastValue.element = element
        }
    }
}
