/*
 * Writes 40 to DELETE_TRASH_ITEMS_TIME_NEW asynchronously via apply, if the context is available.
 */
package com.simplemobiletools.filemanager.pro

import helpers.AppHelper

internal class SaveTrashTime40Days(private val fragment: ItemsListFragment) {
    fun execute() {
        fragment.context?.let { context ->
            AppHelper.getPreferences(context)?.edit()?.putLong("DELETE_TRASH_ITEMS_TIME_NEW", 40)?.apply()
        }
    }
}
