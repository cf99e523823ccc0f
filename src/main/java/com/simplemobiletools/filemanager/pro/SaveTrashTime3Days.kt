/*
 * Saves 3 as the DELETE_TRASH_ITEMS_TIME_NEW long preference when the fragment has a context.
 */
package com.simplemobiletools.filemanager.pro

import helpers.AppHelper

internal class SaveTrashTime3Days(private val fragment: ItemsListFragment) {
    fun execute() {
        fragment.context?.let { context ->
            AppHelper.getPreferences(context)?.edit()?.putLong("DELETE_TRASH_ITEMS_TIME_NEW", 3)?.apply()
        }
    }
}
