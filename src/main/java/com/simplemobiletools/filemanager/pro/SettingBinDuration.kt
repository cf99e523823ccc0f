/*
 * Reads the stored trash duration, which defaults to 30, or returns null without a context.
 */
package com.simplemobiletools.filemanager.pro

import helpers.AppHelper

fun ItemsListFragment.settingBinDuration(): Long? = context?.let { AppHelper.getSharedPrefs(it) }?.getLong(
    "DELETE_TRASH_ITEMS_TIME_NEW",
    30L
)
