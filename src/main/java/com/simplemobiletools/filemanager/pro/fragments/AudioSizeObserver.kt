/*
 * Copies each new audio size string onto tile 3 and redraws the tiles; the ref skips a repeat, and
 * the first value always passes because the ref starts null.
 */
package com.simplemobiletools.filemanager.pro.fragments

import kotlin.jvm.internal.Ref

class AudioSizeObserver(
    private val lastValue: Ref.ObjectRef<String?>,
    private val fragment: ItemsFragment
) : (String) -> Unit {
    override fun invoke(currentValue: String) {
        if (currentValue == lastValue.element) return
        fragment.categorySize = currentValue
        fragment.folderItems[3]?.updateSize(fragment.categorySize)
        fragment.recent_file_line_adapter?.notifyFolderItemsChanged()
        lastValue.element = currentValue
    }
}
