/*
 * Hands a changed storage usage map to the adapter's updateStorageBreakdown, skipping values equal
 * to the one in lastValue.
 */
package com.simplemobiletools.filemanager.pro.fragments

import kotlin.jvm.internal.Ref

class StorageBreakdownObserver(
    private val lastValue: Ref.ObjectRef<Any?>,
    private val fragment: ItemsFragment,
) : (Any?) -> Unit {
    override fun invoke(element: Any?) {
        val oldVal = lastValue.element
        if (element != oldVal) {
            // Only the Map type is checked at runtime, not its key or value types.
            val storageBreakdownMap = element as Map<Int, models.StorageUsage>

                fragment.recent_file_line_adapter?.updateStorageBreakdown(storageBreakdownMap)

            lastValue.element = element
        }
    }
}
