package com.simplemobiletools.filemanager.pro.fragments

import kotlin.jvm.internal.Ref

class ApkCountObserver(
    private val lastValue: Ref.ObjectRef<Any?>,
    private val fragment: ItemsFragment,
) : (Any?) -> Unit {
    /**
     * Stores a changed count in categoryCount and folderItems entry 5, then refreshes the adapter; an
     * equal repeated count is skipped.
     */
    override fun invoke(element: Any?) {
        val oldVal = lastValue.element
        if (element != oldVal) {
            val apkCount = element as Int

                fragment.categoryCount = apkCount
                val apkItem = fragment.folderItems[5]
                apkItem?.setCountAudio(fragment.categoryCount)
                fragment.recent_file_line_adapter?.notifyFolderItemsChanged()

            lastValue.element = element
        }
    }
}
