package helpers

import android.app.Activity
import com.example.resources.ThemeUtils

/** Small activity helpers of the hider's screens. */
object ActivityHelper {
    /** Applies the app theme; call before super.onCreate. */
    fun applyTheme(activity: Activity) = ThemeUtils.applyTheme(activity)
}
