/*
 * Callback interface that receives an item position and a delete flag.
 */
package com.simplemobiletools.filemanager.pro

interface DuplicateItemSelected {
    fun duplicateFile(pos: Int, delete: Boolean)
}
