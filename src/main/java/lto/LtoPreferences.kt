package lto

import android.app.ActivityManager
import android.app.ActivityThread
import android.content.Context
import com.zenlalin.lto.limited_time_offer.limited_time_offer.LimitedTimeOfferActivity

/** The limited-time offer's flags, kept in the app's preferences file (shared with the offer parser). */
class LtoPreferences private constructor() {
    private fun prefs() = ActivityThread.currentApplication()
        ?.getSharedPreferences("com.example.new_file_manager", Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean) = prefs()?.getBoolean(key, default) ?: default
    fun setBoolean(key: String, value: Boolean) { prefs()?.edit()?.putBoolean(key, value)?.apply() }
    fun getLong(key: String, default: Long) = prefs()?.getLong(key, default) ?: default
    fun setLong(key: String, value: Long) { prefs()?.edit()?.putLong(key, value)?.apply() }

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
