package com.simplemobiletools.filemanager.pro.fragments

import kotlin.jvm.internal.Ref

class PdfCountObserver(
    private val lastValue: Ref.ObjectRef<Any?>,
    private val fragment: ItemsFragment,
) : (Any?) -> Unit {
    /**
     * Applies a changed count to categoryCount and folderItems entry 98. lastValue is updated only
     * after the change is applied.
     */
    override fun invoke(element: Any?) {
        val oldVal = lastValue.element
        if (element != oldVal) {
            val pdfCount = element as Int

                fragment.categoryCount = pdfCount
                val pdfItem = fragment.folderItems[98]
                pdfItem?.setCountAudio(fragment.categoryCount)
                fragment.recent_file_line_adapter?.notifyFolderItemsChanged()

            lastValue.element = element
        }
    }
}
