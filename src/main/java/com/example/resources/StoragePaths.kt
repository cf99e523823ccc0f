/*
 * Reads and writes int values directly in the same preferences file that PreferenceStore uses,
 * without going through its cached instance, so both see the same keys.
 */
package com.example.resources

import android.content.Context

abstract class StoragePaths {
    companion object {
        fun putIntPref(ctx: Context, key: String?, value: Int) {
            val prefs = ctx.getSharedPreferences("com.example.new_file_manager", Context.MODE_PRIVATE)
            prefs.edit().apply {
                putInt(key, value)
                apply()
            }
        }

        fun getIntPref(ctx: Context, key: String?, default: Int): Int {
            val prefs = ctx.getSharedPreferences("com.example.new_file_manager", Context.MODE_PRIVATE)
            // Returns default when the key is absent, matching PreferenceStore.getInt.
            return if (prefs.contains(key)) prefs.getInt(key, default) else default
        }


    }
}
