/*
 * Stores a changed storage item list on the fragment, gives the adapter that same list and tells
 * it the storage items changed.
 */
package com.simplemobiletools.filemanager.pro.fragments

import models.StorageItem
import kotlin.jvm.internal.Ref

class StorageItemsObserver(
    private val lastValue: Ref.ObjectRef<Any?>,
    private val fragment: ItemsFragment,
) : (Any?) -> Unit {
    override fun invoke(element: Any?) {
        val oldVal = lastValue.element
        // List equality compares contents, so a new list with equal items triggers nothing.
        if (element != oldVal) {
            fragment.storageItems = element as ArrayList<StorageItem>

                fragment.recent_file_line_adapter?.storageItems = fragment.storageItems
                fragment.recent_file_line_adapter?.notifyStorageItemsChanged()

            lastValue.element = element
        }
    }
}
