/*
 * Sets DELETE_TRASH_ITEMS_TIME_NEW to 7; null context or null preferences means nothing is
 * written.
 */
package com.simplemobiletools.filemanager.pro

import helpers.AppHelper

internal class SaveTrashTime7Days(private val fragment: ItemsListFragment) {
    fun execute() {
        fragment.context?.let { context ->
            AppHelper.getPreferences(context)?.edit()?.putLong("DELETE_TRASH_ITEMS_TIME_NEW", 7)?.apply()
        }
    }
}
