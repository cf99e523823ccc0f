package theme

import android.content.Context

/** The purchase screen's chosen layout (0 to 4), kept in preferences. */
object ThemePreferences {
    fun getTheme(context: Context): Int =
        context.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE).getInt("premium_theme", 0)
}
