/*
 * Data record for one SignInAdapter row describing a file or folder, its display text and links.
 */
package com.simplemobiletools.filemanager.pro

data class SignInListItem(
    var id: String,
    var name: String,
    var mime: String,
    val thumbnailLink: String?,
    var size: String,
    var isDirectory: Boolean = false,
    var count: Int,
    var webviewLink: String = "",
    var modifiedTime: Long = 0
)
