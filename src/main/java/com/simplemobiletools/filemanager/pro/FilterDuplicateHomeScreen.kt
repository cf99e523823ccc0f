package com.simplemobiletools.filemanager.pro

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.content.edit

const val FilterItem = "filterItem"
/**
 * Each filter type has its own id in the run 198 to 203.
 */
const val FilterImage = 198
const val FilterVideo = 199
const val FilterAudio = 200
const val FilterDocuments = 201
const val FilterAll = 202
const val FilterSimilar = 203

var FilterDuplicateInterstitialAd: Int = 0

// Resolves a theme color attribute, reading the referenced color resource when the theme points at one.
fun Context.fdColor(attrId: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attrId, value, true)
    // A nonzero resourceId means the theme points at a color resource. An unresolved attribute
    // leaves both fields zero, giving color 0.
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

/**
 * All fd_* settings share this private preferences file.
 */
const val FD_PREFS = "fd_prefs"
const val FD_KNOWN_EMPTY = "fd_known_empty"
const val FD_INCLUDED_TYPES = "fd_included_types"

const val KEY_FD_INCLUDE_TINY = "fd_include_tiny"
const val KEY_FD_SAFE_SELECTION = "fd_safe_selection"
const val KEY_FD_BEST_PROTECTED_DISMISSED = "fd_best_protected_dismissed"

// Whether files under 100 KB are included in the results; off by default.
var Context.fdIncludeTinyFiles: Boolean
    get() = getSharedPreferences(FD_PREFS, Context.MODE_PRIVATE).getBoolean(KEY_FD_INCLUDE_TINY, false)
    set(value) {
        // commit = true writes synchronously, so the value is stored before the setter returns;
        // the other setters do the same.
        getSharedPreferences(FD_PREFS, Context.MODE_PRIVATE).edit(commit = true) { putBoolean(KEY_FD_INCLUDE_TINY, value) }
    }

// Whether safe selection is on; on by default.
var Context.fdSafeSelection: Boolean
    get() = getSharedPreferences(FD_PREFS, Context.MODE_PRIVATE).getBoolean(KEY_FD_SAFE_SELECTION, true)
    set(value) {
        getSharedPreferences(FD_PREFS, Context.MODE_PRIVATE).edit(commit = true) { putBoolean(KEY_FD_SAFE_SELECTION, value) }
    }

// Whether the best-protected hint has been dismissed; not dismissed by default.
var Context.fdBestProtectedHintDismissed: Boolean
    get() = getSharedPreferences(FD_PREFS, Context.MODE_PRIVATE).getBoolean(KEY_FD_BEST_PROTECTED_DISMISSED, false)
    set(value) {
        getSharedPreferences(FD_PREFS, Context.MODE_PRIVATE).edit(commit = true) { putBoolean(KEY_FD_BEST_PROTECTED_DISMISSED, value) }
    }
