/*
 * Reads the boolean NIGHT_MODE preference via the holder's mContext, passing false as the
 * fallback.
 */
package com.simplemobiletools.filemanager.pro.adapters

import com.example.resources.PreferenceStore

internal fun AdapterForRecentFiles.StorageCardViewHolder.loadNightMode(): Boolean = PreferenceStore.getBoolean(mContext, "NIGHT_MODE", false)
