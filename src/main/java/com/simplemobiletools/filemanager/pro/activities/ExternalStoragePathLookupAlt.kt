package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.getExternalStoragePath

class ExternalStoragePathLookupAlt {
    /**
     * Same body as ExternalStoragePathLookup, and both return getExternalStoragePath().
     */
    suspend operator fun invoke() = getExternalStoragePath()
}
