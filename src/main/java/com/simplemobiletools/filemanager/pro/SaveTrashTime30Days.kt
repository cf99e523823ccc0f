/*
 * Writes 30 to DELETE_TRASH_ITEMS_TIME_NEW; skipped if the context or the preferences are null.
 */
package com.simplemobiletools.filemanager.pro

import helpers.AppHelper

internal class SaveTrashTime30Days(private val fragment: ItemsListFragment) {
    fun execute() {
        fragment.context?.let { context ->
            AppHelper.getPreferences(context)?.edit()?.putLong("DELETE_TRASH_ITEMS_TIME_NEW", 30)?.apply()
        }
    }
}
