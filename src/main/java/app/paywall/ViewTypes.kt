/*
 * Holds the integer view-type tests (0 to 4) PlanAdapter uses to pick a layout, and an Activity
 * helper that paints both system bars one color.
 */
package app.paywall

import android.app.Activity
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

internal fun isTypeZero(type: Int) = (type == 0)

internal fun isTypeOne(type: Int) = (type == 1)

internal fun isTypeTwo(type: Int) = (type == 2)

internal fun isTypeThree(type: Int) = (type == 3)

internal fun isTypeFour(type: Int) = (type == 4)

internal fun Activity.applyWindowColors(@ColorRes colorRes: Int) {
    window.statusBarColor = ContextCompat.getColor(this, colorRes)
    window.navigationBarColor = ContextCompat.getColor(this, colorRes)
    // This assignment replaces all earlier system UI flags, leaving only the light status-bar and
    // navigation-bar icon requests.
    window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
}
