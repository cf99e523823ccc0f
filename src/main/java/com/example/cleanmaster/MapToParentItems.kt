/*
 * Converts junk categories into collapsed parent list items, each holding child items built from
 * its files, and registers every child in the fragment's itemMap by file path so later path
 * lookups reach the same object.
 */
package com.example.cleanmaster

import app.cleanup.JunkCategory

fun mapToParentItems(categories: List<JunkCategory>,
    fragment: CleanFragment
): List<CleanItem.ParentItem> {
    // Parent ids are list positions, and a category with null children gets an empty list.
    return categories.mapIndexed { index, category ->
        CleanItem.ParentItem(
            id = index,
            title = category.title,
            size = category.size,
            isExpanded = false,
            allSelected = category.isAllSelected,
            children = category.children?.mapIndexed { childIndex, file ->
                CleanItem.ChildItem(
                    parentId = index,
                    name = file.name,
                    path = file.path,
                    sizeInFormat = file.sizeInFormat,
                    isSelected = file.isSelected,
                    isDirc = category.isDirectory,
                    size = file.size
                )
                    .apply {
                        // A later file with the same path replaces the earlier map entry.
                        fragment.itemMap[file.path] = this
                    }
            } ?: emptyList()
        )
    }.toList()
}
