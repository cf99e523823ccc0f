package notesapp

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/** The notes screens' settings (preferences file "notes_prefs"). */
object DatabaseHelper {
    private fun prefs(context: Context) = context.getSharedPreferences("notes_prefs", Context.MODE_PRIVATE)

    fun getStringSharedPreference(context: Context, key: String, default: String?): String? =
        prefs(context).getString(key, default)

    fun setStringSharedPreference(context: Context, key: String, value: String?) =
        prefs(context).edit().putString(key, value).apply()

    fun getLongSharedPreference(context: Context, key: String, default: Long) = prefs(context).getLong(key, default)

    fun setLongSharedPreference(context: Context, key: String, value: Long) =
        prefs(context).edit().putLong(key, value).apply()

    /** Keeps the category buttons in their order, with their counts and locks. */
    fun saveListToSharedPreferences(context: Context, list: List<TopButton>) {
        val array = JSONArray()
        list.forEach { array.put(JSONObject().put("name", it.name).put("nameOf", it.noteCount).put("lock", it.lock)) }
        setStringSharedPreference(context, "category_list", array.toString())
    }
}

/** The saved category buttons, in their saved order; none when nothing is saved. */
fun getSharedListFromPreferences(context: Context): List<TopButton> = runCatching {
    val array = JSONArray(DatabaseHelper.getStringSharedPreference(context, "category_list", null) ?: "[]")
    (0 until array.length()).map {
        val o = array.getJSONObject(it)
        TopButton(o.getString("name"), o.optInt("nameOf"), o.optBoolean("lock"))
    }
}.getOrDefault(emptyList())
