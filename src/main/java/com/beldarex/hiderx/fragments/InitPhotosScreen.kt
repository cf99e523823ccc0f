package com.beldarex.hiderx.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import utils.StoragePaths

internal suspend fun initPhotosScreen(fragment: HiddenPhotosFragment) {
    fragment.setCurrentPath(StoragePaths.rootPath())
    // Cleared first so the load starts from an empty list.
    fragment.setHiddenPhotos(ArrayList())
    fragment.loadHiddenPhotos()
    // The adapter receives this copy, not the fragment's own list.
    val list = ArrayList(fragment.getHiddenPhotos())
    withContext(Dispatchers.Main) {
        showPhotos(fragment, list)
    }
}
