/*
 * Suspending wrapper returning the activity's getSavedViewMode result unchanged, as an Int.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.simplemobiletools.filemanager.pro.helpers.getSavedViewMode

suspend fun savedViewMode(activity: FileManagerMainActivity): Int {
    return activity.getSavedViewMode()
}
