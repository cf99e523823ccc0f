/*
 * Pushes a changed size string into categorySize and folderItems entry 5, then has the adapter
 * redraw; lastValue holds the previous value so repeats are ignored.
 */
package com.simplemobiletools.filemanager.pro.fragments

import kotlin.jvm.internal.Ref

class ApkSizeObserver(
    private val lastValue: Ref.ObjectRef<Any?>,
    private val fragment: ItemsFragment,
) : (Any?) -> Unit {
    override fun invoke(element: Any?) {
        val oldVal = lastValue.element
        if (element != oldVal) {
            // A null or non-String value makes this cast throw, leaving lastValue unchanged.
            val categorySizeString = element as String

                fragment.categorySize = categorySizeString
                val apkItem = fragment.folderItems[5]
                apkItem?.setCategorySize(fragment.categorySize)
                fragment.recent_file_line_adapter?.notifyFolderItemsChanged()

            lastValue.element = element
        }
    }
}
