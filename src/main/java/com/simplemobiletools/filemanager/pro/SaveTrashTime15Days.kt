/*
 * Stores 15 under the long preference DELETE_TRASH_ITEMS_TIME_NEW, doing nothing without a
 * context.
 */
package com.simplemobiletools.filemanager.pro

import helpers.AppHelper

internal class SaveTrashTime15Days(private val fragment: ItemsListFragment) {
    fun execute() {
        fragment.context?.let { context ->
            AppHelper.getPreferences(context)?.edit()?.putLong("DELETE_TRASH_ITEMS_TIME_NEW", 15)?.apply()
        }
    }
}
