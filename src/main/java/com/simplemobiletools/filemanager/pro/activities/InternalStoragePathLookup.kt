/*
 * Exposes getInternalStoragePath as a suspending, function-style invokable lookup.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.getInternalStoragePath

class InternalStoragePathLookup {
    suspend operator fun invoke() = getInternalStoragePath()
}
