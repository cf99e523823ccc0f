/*
 * Callbacks to add or remove a folder given as a string.
 */
package com.simplemobiletools.filemanager.pro

interface DeleteShortcutFolders {
    fun addFolder(item:String)
    fun mdeleteFolder(item:String)
}
