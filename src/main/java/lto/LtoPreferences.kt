package lto

import android.app.ActivityManager
import android.content.Context
import prefs.AppPreferences
import com.zenlalin.lto.limited_time_offer.limited_time_offer.LimitedTimeOfferActivity

/** The limited-time offer's flags, kept in the app's preferences file (shared with the offer parser). */
class LtoPreferences private constructor() {
    fun getBoolean(key: String, default: Boolean) = AppPreferences.getBoolean(key, default)
    fun setBoolean(key: String, value: Boolean) = AppPreferences.putBoolean(key, value)
    fun getLong(key: String, default: Long) = AppPreferences.getLong(key, default)
    fun setLong(key: String, value: Long) = AppPreferences.putLong(key, value)

    companion object {
        /** True until the offer screen has been launched once. */
        const val KEY_SHOWN = "lto_not_shown_yet"
        val instance = LtoPreferences()

        /** Whether the offer screen is on top of one of the app's tasks now. */
        fun isOfferOpen(ctx: Context) = ctx.getSystemService(ActivityManager::class.java)?.appTasks.orEmpty()
            .any { it.taskInfo.topActivity?.className == LimitedTimeOfferActivity::class.java.name }

        fun isOfferShown(ctx: Context) = !instance.getBoolean(KEY_SHOWN, true)
    }
}
