/*
 * Binds tools_ShortcutList to toolsList with showPlus set and routes clicks to openTools; when
 * that list is empty, headlineTxt gets beGone.
 */
package com.simplemobiletools.filemanager.pro

import app.docs.hide as beGone

fun bindToolsList(activity: AddShortcutActivity) {

    activity.toolsShortcutAdapter = AdapterForTools({
        activity.openTools(it)
    }, activity, activity.tools_ShortcutList, activity, showPlus = true)
    activity.binding.toolsList.adapter = activity.toolsShortcutAdapter

    if (activity.tools_ShortcutList.isEmpty()) {
        activity.binding.headlineTxt.beGone()
    }
}
