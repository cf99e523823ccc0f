/*
 * Copies each new audio count onto tile 3 and redraws the tiles, skipping a repeat of the last
 * value.
 */
package com.simplemobiletools.filemanager.pro.fragments

import kotlin.jvm.internal.Ref

/**
 * Audio count observer — folderItems[3] এ audio count update করে।
 */
class AudioCountObserver(
    private val lastValue: Ref.ObjectRef<Int?>,
    private val fragment: ItemsFragment
) : (Int) -> Unit {

    override fun invoke(currentValue: Int) {
        if (currentValue == lastValue.element) return

        val oldValue = lastValue.element

        // A drop to 0 leaves the old count showing on the tile, though lastValue still records 0.
        if (currentValue > 0) {
            fragment.categoryCount = currentValue
            fragment.folderItems[3]?.updateCount(fragment.categoryCount)
            fragment.recent_file_line_adapter?.notifyFolderItemsChanged()
        }
        lastValue.element = currentValue
    }


}
