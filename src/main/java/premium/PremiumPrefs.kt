package premium

import android.app.ActivityThread
import android.content.Context

/** The purchase record: flags kept in the app's preferences file. */
object PremiumPrefs {
    private fun prefs(ctx: Context? = ActivityThread.currentApplication()) =
        ctx?.getSharedPreferences("com.example.new_file_manager", Context.MODE_PRIVATE)

    fun premiumKey(ctx: Context) = "${ctx.packageName}-premium_user_prefs_key"
    fun getLtoFlagKey() = "lto_flag"

    fun putBoolean(key: String, value: Boolean) { prefs()?.edit()?.putBoolean(key, value)?.apply() }

    /** 1 when a purchase was recorded, else 0. */
    fun premiumType(ctx: Context) = if (prefs(ctx)?.getBoolean(premiumKey(ctx), false) == true) 1 else 0
}
