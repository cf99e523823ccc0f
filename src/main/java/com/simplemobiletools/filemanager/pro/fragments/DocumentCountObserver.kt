package com.simplemobiletools.filemanager.pro.fragments

import kotlin.jvm.internal.Ref

class DocumentCountObserver(
    private val lastValue: Ref.ObjectRef<Any?>,
    private val fragment: ItemsFragment,
) : (Any?) -> Unit {
    /**
     * Puts a changed count into categoryCount and folderItems entry 7. A null entry skips the setter,
     * but the adapter is still notified.
     */
    override fun invoke(element: Any?) {
        val oldVal = lastValue.element
        if (element != oldVal) {
            val documentCount = element as Int

                fragment.categoryCount = documentCount
                val documentsItem = fragment.folderItems[7]
                documentsItem?.setCountAudio(fragment.categoryCount)
                fragment.recent_file_line_adapter?.notifyFolderItemsChanged()

            lastValue.element = element
        }
    }
}
