/*
 * A value with an int id, a title and an int icon, compared by all three fields.
 */
package com.simplemobiletools.filemanager.pro

data class CategoryChip(
    val id: Int,
    val title: String,
    val icon: Int
)
