package com.simplemobiletools.filemanager.pro.helpers

import android.content.Context
import com.example.resources.PreferenceStore

const val VIEW_MODE_LIST = 0
const val VIEW_MODE_GRID = 1
const val VIEW_MODE_TREE = 2

private const val VIEW_MODE_PREF = "ITEMS_VIEW_MODE"

private const val VIEW_MODE_CATEGORY_PREF = "CATEGORY_VIEW_MODE"

// Old boolean grid/list key, still written alongside the newer keys.
private const val LEGACY_GRID_PREF = "GRID_OR_LIST"

/** The saved view mode, falling back to the legacy boolean pref. */
fun Context.getSavedViewMode(): Int {
    // -1 marks a missing value. Anything outside list..tree falls back to the legacy key.
    val stored = PreferenceStore.getInt(this, VIEW_MODE_PREF, -1)
    if (stored in VIEW_MODE_LIST..VIEW_MODE_TREE) {
        return stored
    }

    // The legacy key only stores grid or list, so tree can never come from it.
    return if (PreferenceStore.getBoolean(this, LEGACY_GRID_PREF, false)) {
        VIEW_MODE_GRID
    } else {
        VIEW_MODE_LIST
    }
}

fun Context.saveViewMode(mode: Int) {
    PreferenceStore.setInt(this, VIEW_MODE_PREF, mode)
    // Tree writes false here, so legacy readers see list.
    PreferenceStore.setBoolean(this, LEGACY_GRID_PREF, mode == VIEW_MODE_GRID)
}

/**
 * Category screens cycle list/grid only — never tree.
 *
 * When no category mode is saved yet, the folder browser's grid or list choice is used.
 */
fun Context.getSavedCategoryViewMode(): Int {
    val stored = PreferenceStore.getInt(this, VIEW_MODE_CATEGORY_PREF, -1)

    // A missing or tree value falls back to the browser's mode, and a browser in tree mode maps to
    // list.
    if (stored != VIEW_MODE_LIST && stored != VIEW_MODE_GRID) {
        return if (getSavedViewMode() == VIEW_MODE_GRID) VIEW_MODE_GRID else VIEW_MODE_LIST
    }

    return stored
}

fun Context.saveCategoryViewMode(mode: Int) {
    PreferenceStore.setInt(this, VIEW_MODE_CATEGORY_PREF, mode)
}

/** Which saved mode applies to a given screen — tree is only available where [allowTree] is set. */
fun Context.getSavedModeFor(allowTree: Boolean): Int =
    if (allowTree) getSavedViewMode() else getSavedCategoryViewMode()

fun Context.saveModeFor(allowTree: Boolean, mode: Int) {
    if (allowTree) saveViewMode(mode) else saveCategoryViewMode(mode)
}

/**
 * The next mode when cycling. List and grid take turns; tree joins the rotation
 * only when [allowTree] is set.
 */
fun nextViewMode(current: Int, allowTree: Boolean = true) = when (current) {
    // With tree allowed the cycle is list, grid, tree, list. Without it, list and grid alternate.
    // Any other value goes to list.
    VIEW_MODE_LIST -> VIEW_MODE_GRID
    VIEW_MODE_GRID -> if (allowTree) VIEW_MODE_TREE else VIEW_MODE_LIST
    else -> VIEW_MODE_LIST
}
