/*
 * Pushes the given count into the model's saved_status with postValue.
 */
package com.simplemobiletools.filemanager.pro.helpers

class SavedStatusCountPoster(private val model: DataViewModel, private val count: Int) {
    fun post() {
        model.saved_status.postValue(count)
    }
}
