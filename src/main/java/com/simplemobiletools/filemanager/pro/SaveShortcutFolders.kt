/*
 * Stores the shortcut folders and takes the screen out of selection mode, all inside one
 * lifecycleScope coroutine. The paths in mainAdapter's folderList are saved in order as a JSON
 * array, and their count is logged. A string set under a second key is rebuilt from
 * tempListFinalFolders. The toolbar and the four adapters are then reset on the main thread.
 */
package com.simplemobiletools.filemanager.pro

import app.data.AnalyticsHelper
import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import extensions.getFilenameFromPath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

fun AddShortcutActivity.saveShortcutFolders() {
    lifecycleScope.launch {
        isSelecting = false
        val sharedPref = getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
        val shortcutscombi = ArrayList<String>()
        mainAdapter?.folderList?.forEach {
            shortcutscombi.add(it.path)
        }
        // JSONArray keeps the adapter's order, which the unordered string set written later cannot
        // keep.
        val json = JSONArray(shortcutscombi)
        sharedPref?.edit()?.putString("SHORTCUT_FIXED_FOLDERS_NEW2", json.toString())?.apply()
        val size = shortcutscombi.size
        AnalyticsHelper.logEventWithParam(this@saveShortcutFolders, "No_Of_Shortcuts", "No_Of_Shortcuts", size.toString(), false)
        val sharedPrefShortcut = getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
        var shortcutsPaths: Set<String>? = sharedPrefShortcut?.getStringSet("SHORTCUT_FOLDERS", null)
        // Every stored path is dropped; the set is rebuilt from tempListFinalFolders
        shortcutsPaths?.forEach {
            shortcutsPaths = shortcutsPaths?.minus(it)
        }
        val invalidShortcuts = mutableListOf<String>()
        // After the loop above the stored set is empty, and a missing set becomes an empty
        // HashSet, so only tempListFinalFolders fills it.
        var validShortcuts: Set<String> = shortcutsPaths ?: HashSet()
        tempListFinalFolders?.forEach {
            // Folders whose name starts with "." are never stored, and neither is a path already
            // added, so the saved set holds each visible path once.
            if (it.getFilenameFromPath().startsWith(".")) {
                invalidShortcuts.add(it)
            } else if (!validShortcuts.contains(it)) {
                validShortcuts += it
            } else {
                invalidShortcuts.add(it)
            }
        }
        tempListFinalFolders?.removeAll(invalidShortcuts)
        sharedPrefShortcut?.edit()?.putStringSet("SHORTCUT_FOLDERS", validShortcuts)?.apply()
        // Views and adapters are touched only here, after both preference writes have been queued.
        withContext(Dispatchers.Main) {
            binding.apply {
                backkIcon.visibility = View.VISIBLE
                closeCross.visibility = View.GONE
                textSortcut.text = getString(R.string.shortcuts)
                done.visibility = View.GONE
                editRearrangeView.visibility = View.VISIBLE
            }
            // Each adapter's selection flag is cleared before notifyDataSetChanged, so rebound
            // rows lose their selection state.
            mainAdapter?.isSelextClicked = false
            secondAdapter?.isSelextClicked = false
            thirdAdapter?.isSelextClicked = false
            toolsShortcutAdapter?.isSelextClicked = false
            mainAdapter?.notifyDataSetChanged()
            secondAdapter?.notifyDataSetChanged()
            thirdAdapter?.notifyDataSetChanged()
            toolsShortcutAdapter?.notifyDataSetChanged()
        }
    }
}
