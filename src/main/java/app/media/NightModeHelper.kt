/*
 * Decides dark mode from an in-memory override, falling back to the stored NIGHT_MODE preference
 * (default false), and applies DarkTheme when it is on.
 */
package app.media

import android.app.Activity
import android.content.Context
import com.example.resources.PreferenceStore
import shareit.sharekar.midrop.easyshare.copydata.R

object NightModeHelper {
    var nightModeOverride: Boolean? = null

    fun applyTheme(activity: Activity) {
        if (isNightMode(activity)) activity.setTheme(R.style.DarkTheme)
    }

    fun isNightMode(context: Context): Boolean =
        nightModeOverride ?: PreferenceStore.getBoolean(context, "NIGHT_MODE", false)
}
