/*
 * Wraps one cached SharedPreferences file with typed getters and setters, plus helpers for the
 * installed app version and premium status. The first call that passes a non-null context opens
 * the file, and later calls reuse it whatever context they pass. Methods taking a nullable context
 * quietly skip writes or return defaults when the file was never opened. Methods taking a non-null
 * context open it first.
 */
package com.example.resources

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager

abstract class PreferenceStore {
    companion object Companion {
        private var prefs: SharedPreferences? = null

        /**
         * Only the first non-null context is used. The file name is fixed, so StoragePaths reads
         * and writes the same data.
         */
        fun ensurePrefs(ctx: Context) {
            if (prefs == null) {
                prefs = ctx.getSharedPreferences("com.example.new_file_manager", Context.MODE_PRIVATE)
            }
        }

        /**
         * With a null context and no earlier call, prefs is still null, so the write is skipped
         * without error.
         */
        fun putBoolean(context: Context?, key: String?, value: Boolean) {
            if (context != null) ensurePrefs(context)
            val editor = prefs?.edit()
            editor?.putBoolean(key, value)
            editor?.apply()
        }

        fun getBoolean(context: Context?, key: String?, defaultValue: Boolean): Boolean {
            if (context != null) ensurePrefs(context)
            // The contains check makes a missing key, or an unopened file, return defaultValue.
            return if (prefs?.contains(key) == true) {
                prefs?.getBoolean(key, defaultValue) ?: defaultValue
            } else {
                defaultValue
            }
        }

        fun putString(ctx: Context, key: String?, value: String?) {
            ensurePrefs(ctx)
            val editor = prefs!!.edit()
            editor.putString(key, value)
            editor.apply()
        }

        fun getString(ctx: Context, key: String?): String? {
            ensurePrefs(ctx)
            // A missing key yields null, so callers can tell it apart from a stored empty string.
            return if (prefs!!.contains(key)) {
                prefs!!.getString(key, "")
            } else {
                null
            }
        }

        fun putLong(ctx: Context, key: String?, value: Long?) {
            ensurePrefs(ctx)
            val editor = prefs!!.edit()
            // A null value still applies an empty edit, leaving any stored value untouched.
            value?.let { editor.putLong(key, it) }
            editor.apply()
        }

        fun getLong(ctx: Context, key: String?): Long {
            ensurePrefs(ctx)
            return if (prefs!!.contains(key)) {
                // Missing keys and stored zeros both come back as 0.
                prefs!!.getLong(key, 0)
            } else {
                0
            }
        }

        fun getVersionCode(context: Context): Int {
            return try {
                // Uses the legacy int versionCode. An unknown package name gives 0.
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                0
            }
        }

        /**
         * Any failure, or a null versionName, gives an empty string.
         */
        fun getVersionName(context: Context): String {
            return try {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            } catch (e: Throwable) {
                ""
            }
        }

        fun putInt(context: Context?, key: String?, value: Int) {
            if (context != null) ensurePrefs(context)
            val editor = prefs?.edit()
            editor?.putInt(key, value)
            editor?.apply()
        }

        fun getInt(context: Context?, key: String?, defaultValue: Int): Int {
            if (context != null) ensurePrefs(context)
            return if (prefs?.contains(key) == true) {
                prefs?.getInt(key, defaultValue) ?: defaultValue
            } else {
                defaultValue
            }
        }

        /**
         * setInt, setBoolean, setFlag and setLong are plain aliases of the put methods.
         */
        fun setInt(context: Context?, key: String?, value: Int) = putInt(context, key, value)
        fun setBoolean(context: Context?, key: String?, value: Boolean) = putBoolean(context, key, value)
        fun setFlag(context: Context?, key: String?, value: Boolean) = putBoolean(context, key, value)
        fun setLong(ctx: Context, key: String?, value: Long?) = putLong(ctx, key, value)

        /** A VIP user is one who bought premium. */
        fun getIsVIPUser(context: Context?): Boolean = premium.PremiumChecker.isPremium()

        /**
         * Returns null until some call has opened the file.
         */
        fun getPreferences(): SharedPreferences? {
            return prefs
        }
    }
}
