/*
 * Reads and writes long and string values in one private preferences file. Every accessor first
 * calls initPreference, which opens the file once and caches it in the companion, so later calls
 * reuse that instance whatever context they pass.
 */
package com.ixrovel.crosspromotion

import android.content.Context
import android.content.SharedPreferences

class SharedPreferenceHelper {

    companion object {

        private var pref: SharedPreferences? = null
        fun SetLongSharedPreference(context: Context, key: String?, value: Long?) {
            initPreference(context)
            val editor = pref!!.edit()
            // A null value throws here because of the non-null assertion.
            editor.putLong(key, value!!)
            editor.apply()
        }

        fun GetLongSharedPreference(
            applicationContext: Context,
            key: String?,
            defaultValue: Long
        ): Long {
            initPreference(applicationContext)
            // When the key is absent the caller's default comes back directly.
            return if (pref!!.contains(key)) pref!!.getLong(key, defaultValue) else defaultValue
        }

        fun getStringSharedPreference(
            applicationContext: Context,
            key: String?,
            defaultValue: String?
        ): String? {
            initPreference(applicationContext)
            return if (pref!!.contains(key)) pref!!.getString(key, defaultValue) else defaultValue
        }

        fun setStringSharedPreference(context: Context, key: String?, value: String?) {
            initPreference(context)
            val editor = pref!!.edit()
            editor.putString(key, value)
            editor.apply()
        }

        fun initPreference(context: Context) {
            // Only the first call opens the file; the context given to later calls is ignored.
            if (pref == null) {
                pref = context.getSharedPreferences(
                    "com.ixrovel.crosspromotion",
                    Context.MODE_PRIVATE
                )
            }
        }
    }
}
