/*
 * Resolves a theme attribute to a color, using the referenced color resource when there is one and
 * the raw value otherwise.
 */
package app.media

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat

fun Context.resolveThemeColor(attrResId: Int): Int {
    val themeTypedValue = TypedValue()
    theme.resolveAttribute(attrResId, themeTypedValue, true)
    return if (themeTypedValue.resourceId != 0) ContextCompat.getColor(this, themeTypedValue.resourceId) else themeTypedValue.data
}
