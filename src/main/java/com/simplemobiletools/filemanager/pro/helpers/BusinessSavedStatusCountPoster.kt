/*
 * Pushes the given count into the model's business_saved_status with postValue.
 */
package com.simplemobiletools.filemanager.pro.helpers

class BusinessSavedStatusCountPoster(private val model: DataViewModel, private val count: Int) {
    fun post() {
        model.business_saved_status.postValue(count)
    }
}
