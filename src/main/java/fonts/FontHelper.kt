/*
 * Applies a typeface loaded from an asset path; on failure, the current font stays.
 */
package fonts

import android.graphics.Typeface
import android.widget.TextView

fun TextView.setFont(fontName: String) {
    try {
        val typeface = Typeface.createFromAsset(context.assets, fontName)
        setTypeface(typeface)
    } catch (e: Exception) {
    }
}
