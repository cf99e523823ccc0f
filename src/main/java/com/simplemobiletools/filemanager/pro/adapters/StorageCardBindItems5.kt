package com.simplemobiletools.filemanager.pro.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import com.example.resources.RemoteConfigUtils
import com.simplemobiletools.commons.ThemeUtils
import com.simplemobiletools.commons.adapters.AdapterForStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun AdapterForRecentFiles.StorageCardViewHolder.bindItems5(files: AdapterForRecentFiles) {
    val window = this

    try {
        // An adapter already set only needs the new list.
        val existingAdapter = window.binding.rvStorage.adapter
        // Any later bind only refreshes the list. An adapter of another type is left unchanged.
        if (existingAdapter != null) {
            (existingAdapter as? AdapterForStorage)?.submitList(files.storageItems)
            return
        }

        // A cached theme value wins. The preference is read off the main thread only when that
        // value is null.
        val nightMode = ThemeUtils.getNightMode()
            ?: withContext(Dispatchers.IO) { window.loadNightMode() }

        val homeStorageTupleVariant = RemoteConfigUtils.getHomeStorageTupleVariant()

        window.binding.rvStorage.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager(window.mContext, LinearLayoutManager.HORIZONTAL, false)
            val adpt = AdapterForStorage(
                files.clickListenerStorage,
                window.mContext,
                homeStorageTupleVariant,
                nightMode
            )
            // Usage is set before the adapter is attached and given its first list.
            adpt.setUsageByType(files.storageBreakdowns)
            files.storageAdapterRef = adpt
            adapter = adpt
            adpt.submitList(files.storageItems)
        }
    } catch (e: Throwable) {
    }

}
