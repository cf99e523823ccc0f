package com.beldarex.hiderx.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshData(
    fragment: HiddenPhotosFragment,
    skipTitle: Boolean,
) {
    // Loading stays on the caller's dispatcher; only the view update moves to Main.
    fragment.loadHiddenPhotos()
    withContext(Dispatchers.Main) {
        refreshDataOnMain(fragment, skipTitle)
    }
}
