package com.simplemobiletools.filemanager.pro.adapters

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.example.resources.RemoteConfigUtils
import fonts.setVisible

suspend fun AdapterForRecentFiles.ToolsViewHolder.updateCloudStorageStrip() {
    // Only the visibility check runs on the IO dispatcher; the view changes below run in the
    // caller's context after it returns.
    val showCloudStorage = withContext(Dispatchers.IO) {
        shouldShowCloudStorage(this@updateCloudStorageStrip)
    }
    // The remote placement flag is always fetched, even when cloud storage is hidden
    val cloudStoragePlacement = RemoteConfigUtils.getCloudStoragePlacement(false)
    val showAsMainTile = showCloudStorage && cloudStoragePlacement
    val mainTileVisible = binding.toolCard.showCloudStorageTile(showAsMainTile)
    // The strip is a fallback: it shows only when cloud storage is allowed and the main tile did
    // not become visible, so the two never show together.
    binding.cloudStorageStrip.setVisible(showCloudStorage && !mainTileVisible)
}
