package app.data

import android.content.Context

/** One shared SplashPrefs: the first launch time is the time the splash first opened (0 until set). */
class LaunchTimePreferences private constructor(context: Context) : SplashPrefs(context) {
    fun getFirstLaunchTime(): Long = getSplashOpenedTime()
    fun setFirstLaunchTime(time: Long) = setSplashOpenedTime(time)

    companion object {
        @Volatile private var instance: LaunchTimePreferences? = null
        fun getInstance(context: Context): LaunchTimePreferences = instance ?: synchronized(this) {
            instance ?: LaunchTimePreferences(context.applicationContext).also { instance = it }
        }
    }
}
