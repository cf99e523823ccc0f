/*
 * Stores and reads the splash-opened timestamp in the private "Prefs" shared preferences.
 */
package app.data

import android.content.Context
import android.content.SharedPreferences

open class SplashPrefs(private val context:Context) {
    private val prefsName = "Prefs"
    private val splashOpenedKey = "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH"

    /**
     * This runs during construction, so prefsName must stay declared above this line or it would
     * still be unset here.
     */
    private val prefs = getSharedPrefs(context)

    fun getSharedPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            prefsName,
            Context.MODE_PRIVATE
        )
    }

     fun getSplashOpenedTime(): Long {
        // Returns 0 when the time has never been saved.
        return prefs.getLong(splashOpenedKey,0L)
    }

     fun setSplashOpenedTime(timeLong: Long) {
        prefs.edit().putLong(splashOpenedKey,timeLong).apply()
    }
}
