/*
 * Decides whether a gated feature is unlocked, keeping per-key state in a private
 * SharedPreferences file. Ordinary keys take a duration from the shared companion limits and store
 * an expiry time when unlocked. The browser key instead stores a use count that is checked against
 * browserLimit. Durations are read in init, so the limits must be set before construction, or
 * setDuration must be called afterwards.
 */
package com.example.resources

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class PremiumCheckForItems(
    context: Context,
    key: String,
) {

    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("com.example.new_file_manager", Context.MODE_PRIVATE)
    }

    val prefKey: String = key

    private var durationMillis = 0L


    init {
        // Unknown keys, the browser key included, get 0, and isPremiumActive treats 0 as unlocked
        // for non-browser keys.
        durationMillis = when (key) {
            "merge_doc_key" -> {
                mergeDocLimit
            }

            "split_doc_key" -> {
                splitDocLimit
            }

            "protect_doc_key" -> {
                protectDocLimit
            }

            "img_to_pdf_doc_key" -> {
                imgToPdfLimit
            }

            "filter_duplicate" -> {
                filterDuplicateLimit
            }

            else -> {
                0L
            }
        }
    }

    fun setDuration(duration: Long) {
        durationMillis = duration
    }

    fun incrementCount() {
        // When browserLimit is 0, counting is skipped, since that case already reads as unlocked.
        if (isBrowserKey() && browserLimit > 0) {
            val currentBrowserCount = prefs.getInt(prefKey, 0)
            prefs.edit { putInt(prefKey, currentBrowserCount + 1) }
        }
    }

    fun resetCount() {
        prefs.edit { putInt(prefKey, 0) }
    }

    fun isBrowserKey() = prefKey == "pref_browser_key"

    suspend fun isPremiumActive(): Boolean = runSuspend {
        val isBrowser = isBrowserKey()
        when {
            isBrowser && browserLimit == 0 -> true
            !isBrowser && durationMillis == 0L -> true
            isBrowser -> {
                val currentCount = prefs.getInt(prefKey, 0)
                // For example, with browserLimit 3, counts 0 to 2 are unlocked and a count of 3 is
                // locked.
                browserLimit > currentCount
            }

            else -> {
                // A missing expiry reads as 0, so the feature stays locked until unlockPremium
                // first runs.
                System.currentTimeMillis() < prefs.getLong(prefKey, 0L)
            }
        }
    }

    suspend fun unlockPremium() = runSuspend {
        if (isBrowserKey()) {
            resetCount()
        } else {
            prefs.edit {
                putLong(prefKey, System.currentTimeMillis() + durationMillis)
            }
        }
    }

    companion object {
        var imgToPdfLimit = 0L
        var splitDocLimit = 0L
        var mergeDocLimit = 0L
        var protectDocLimit = 0L
        var filterDuplicateLimit = 0L
        var browserLimit = 0
    }
}
