package app.cleanup

import android.content.Context

/** The junk size (MB, as text) that the last scan found, shown by the cleaner's entry points. */
object JunkSizePrefs {
    private fun prefs(context: Context) = context.getSharedPreferences("junk_prefs", Context.MODE_PRIVATE)

    fun saveJunkSize(context: Context, sizeMb: String) = prefs(context).edit().putString("junk_size_mb", sizeMb).apply()

    /** After a clean, the label shows what is left. */
    fun setSizeLabel(context: Context, sizeMb: String) = saveJunkSize(context, sizeMb)

    fun getAvailableJunkMb(context: Context) = prefs(context).getString("junk_size_mb", "0.00") ?: "0.00"
}
