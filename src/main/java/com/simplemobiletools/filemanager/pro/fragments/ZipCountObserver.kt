package com.simplemobiletools.filemanager.pro.fragments

import kotlin.jvm.internal.Ref

class ZipCountObserver(
    private val lastValue: Ref.ObjectRef<Any?>,
    private val fragment: ItemsFragment,
) : (Any?) -> Unit {
    /**
     * Records a changed count in categoryCount and folderItems entry 6, then notifies the adapter;
     * unchanged counts cause no refresh.
     */
    override fun invoke(element: Any?) {
        val oldVal = lastValue.element
        if (element != oldVal) {
            val zipCount = element as Int

                fragment.categoryCount = zipCount
                val zipItem = fragment.folderItems[6]
                zipItem?.setCountAudio(fragment.categoryCount)
                fragment.recent_file_line_adapter?.notifyFolderItemsChanged()

            lastValue.element = element
        }
    }
}
