package com.simplemobiletools.filemanager.pro

import helpers.FileUriProvider

/**
 * Null while no context is attached; 30 when the key was never stored.
 */
fun ItemsListFragment.settingBinDuration(): Long? = context?.let { FileUriProvider.getSharedPrefs(it) }?.getLong(
    "DELETE_TRASH_ITEMS_TIME_NEW",
    30L
)
