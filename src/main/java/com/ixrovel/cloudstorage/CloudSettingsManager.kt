/*
 * Stores the PIN lock state in the private "cloud_settings" preferences. Each setter writes one
 * key with apply(), which saves it asynchronously.
 */
package com.ixrovel.cloudstorage

import android.content.Context

/** PIN lock settings of the cloud storage screens. */
class CloudSettingsManager(context: Context) {
    private val prefs = context.getSharedPreferences("cloud_settings", Context.MODE_PRIVATE)

    fun isPinEnabled() = prefs.getBoolean("pin_enabled", false)

    fun setPinEnabled(enabled: Boolean) = prefs.edit().putBoolean("pin_enabled", enabled).apply()

    /** True while a PIN is active. */
    fun isPinSet() = prefs.getBoolean("pin_active", false) && getStoredPin() != null

    /**
     * The active flag and the stored pin are separate keys, and isPinSet needs both, so clearing
     * this flag turns the PIN off without deleting it.
     */
    fun setPinActive(active: Boolean) = prefs.edit().putBoolean("pin_active", active).apply()

    fun getStoredPin(): String? = prefs.getString("pin", null)

    fun savePin(pin: String) = prefs.edit().putString("pin", pin).apply()
}
