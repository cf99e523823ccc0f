/*
 * Wraps one private SharedPreferences file with typed reads and writes. Several names are aliases
 * of the same call, and instance returns the object itself for Java callers.
 */
package com.simplemobiletools.commons

import android.content.Context

/** Reads and writes of the app's main preferences file. */
object AppPreferences {
    val instance get() = this

    private fun prefs(ctx: Context) = ctx.getSharedPreferences("com.example.new_file_manager", Context.MODE_PRIVATE)

    /**
     * apply writes to disk in the background, but a read right after it already sees the new
     * value.
     */
    fun savePreference(ctx: Context, key: String?, value: String?) = prefs(ctx).edit().putString(key, value).apply()
    /**
     * Null when the key was never saved.
     */
    fun getStringValue(ctx: Context, key: String?): String? = prefs(ctx).getString(key, null)

    fun getBoolean(ctx: Context, key: String?, default: Boolean = false) = prefs(ctx).getBoolean(key, default)
    fun getBooleanOrDefault(ctx: Context, key: String?, default: Boolean) = getBoolean(ctx, key, default)
    fun getBooleanValue(ctx: Context, key: String?) = getBoolean(ctx, key)
    fun putBoolean(ctx: Context, key: String?, value: Boolean) = prefs(ctx).edit().putBoolean(key, value).apply()
    fun setBooleanValue(ctx: Context, key: String?, value: Boolean) = putBoolean(ctx, key, value)

    fun getLong(ctx: Context, key: String?, default: Long = 0L) = prefs(ctx).getLong(key, default)
    fun putLong(ctx: Context, key: String?, value: Long) = prefs(ctx).edit().putLong(key, value).apply()
}
