package com.simplemobiletools.filemanager.pro.adapters

import com.example.resources.RemoteConfigUtils

/**
 * Visibility follows only the remote cloud storage flag for this context.
 */
private fun AdapterForRecentFiles.ToolsViewHolder.shouldShow(): Boolean = RemoteConfigUtils.isCloudStorageEnabled(mContext)
