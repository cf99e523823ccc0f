/*
 * Models a two-level cleanup list. A ParentItem holds a list of ChildItem entries, and both have
 * mutable selection fields. Each child also has a parentId, a path and a size.
 */
package com.example.cleanmaster

sealed class CleanItem {
    data class ParentItem(
        val id: Int,
        val title: String,
        val size: Long,
        var isExpanded: Boolean,
        var allSelected: Boolean,
        var children: List<ChildItem>
    ) : CleanItem()

    data class ChildItem(
        val parentId: Int,
        val name: String,
        var path: String,
        val sizeInFormat: String,
        var isSelected: Boolean,
        val isDirc: Boolean,
        var size: Long
    ) : CleanItem()
}
