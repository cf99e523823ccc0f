package common

import android.content.Context
import com.ixrovel.themelibrary.AppContextProvider

/** The rate-us flow's counters, kept in the app's preferences. */
object RateCounter {
    private val prefs
        get() = AppContextProvider.getAppContext()!!.getSharedPreferences("rate_counter", Context.MODE_PRIVATE)

    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
}
