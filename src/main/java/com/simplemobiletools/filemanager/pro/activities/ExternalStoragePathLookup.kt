/*
 * Exposes getExternalStoragePath as a suspending, function-style invokable lookup.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.getExternalStoragePath

class ExternalStoragePathLookup {
    suspend operator fun invoke() = getExternalStoragePath()
}
