/*
 * Reads and writes longs and booleans in the same preferences file that PremiumPrefs uses, reached
 * through the current application.
 */
package prefs

import android.app.ActivityThread
import android.content.Context

/** Values kept in the app's preferences file. */
object AppPreferences {
    /**
     * While there is no current application, this is null, so the getters return their default and
     * the puts do nothing.
     */
    private fun prefs() = ActivityThread.currentApplication()
        ?.getSharedPreferences("com.example.new_file_manager", Context.MODE_PRIVATE)

    fun getLong(key: String, default: Long) = prefs()?.getLong(key, default) ?: default
    fun putLong(key: String, value: Long) { prefs()?.edit()?.putLong(key, value)?.apply() }
    fun getBoolean(key: String, default: Boolean) = prefs()?.getBoolean(key, default) ?: default
    fun putBoolean(key: String, value: Boolean) { prefs()?.edit()?.putBoolean(key, value)?.apply() }
}
