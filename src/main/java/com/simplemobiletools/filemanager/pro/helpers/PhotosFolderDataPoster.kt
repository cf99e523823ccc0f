/*
 * Publishes the image folder map when imagesFolderData is non-null. The map is replaced with an
 * empty one in either case.
 */
package com.simplemobiletools.filemanager.pro.helpers

class PhotosFolderDataPoster(private val model: DataViewModel) {
    fun post() {
        model.imagesFolderData?.value = model.hashMapForImagesFoldersData
        model.hashMapForImagesFoldersData = HashMap()
    }
}
