package com.simplemobiletools.commons

/** Told by an image page when its file has left the list (deleted or moved to the recycle bin). */
interface FileOperationListener {
    fun onFileRemoved(fileDataClass: String, pos: Int)
}
