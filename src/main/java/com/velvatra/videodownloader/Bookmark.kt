/*
 * Bookmarks live as one JSON array string under "bookmarks" in the "video_downloader" preferences;
 * load parses it all into new Bookmark objects, and save overwrites it all from the list given.
 */
package com.velvatra.videodownloader

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/** A saved page. The bookmarks are kept in the downloader's preferences. */
class Bookmark {
    var url: String? = null
    var title: String? = null

    companion object {
        private fun prefs(context: Context) = context.getSharedPreferences("video_downloader", Context.MODE_PRIVATE)

        fun load(context: Context): MutableList<Bookmark> {
            // With nothing saved, the default "[]" yields an empty list.
            val array = JSONArray(prefs(context).getString("bookmarks", "[]"))
            return MutableList(array.length()) { i ->
                Bookmark().apply { url = array.getJSONObject(i).optString("url"); title = array.getJSONObject(i).optString("title") }
            }
        }

        fun save(context: Context, list: List<Bookmark>) {
            val array = JSONArray()
            // Putting a null url or title drops that key, so it reloads as an empty string through
            // optString.
            list.forEach { array.put(JSONObject().put("url", it.url).put("title", it.title)) }
            prefs(context).edit().putString("bookmarks", array.toString()).apply()
        }
    }
}
