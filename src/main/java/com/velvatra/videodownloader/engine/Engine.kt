package com.velvatra.videodownloader.engine

import android.content.Context
import android.util.Patterns
import com.velvatra.videodownloader.R
import com.velvatra.videodownloader.utils.LMvdApp
import java.net.URLEncoder

/** A web search engine: its name, icon and search address (the query goes at the end). */
enum class SearchEngine(val title: String, val src: Int, val searchUrl: String) {
    GOOGLE("Google", R.drawable.ic_search_engine, "https://www.google.com/search?q="),
    BING("Bing", R.drawable.ic_search_engine, "https://www.bing.com/search?q="),
    DUCKDUCKGO("DuckDuckGo", R.drawable.ic_search_engine, "https://duckduckgo.com/?q=")
}

/** The engine the browser searches with, kept in the downloader's preferences; Google until chosen. */
object Engine {
    private const val KEY = "search_engine"
    private fun prefs() = LMvdApp.instance?.getSharedPreferences("video_downloader", Context.MODE_PRIVATE)

    var engine: SearchEngine
        get() = prefs()?.getString(KEY, null)?.let { n -> SearchEngine.values().firstOrNull { it.name == n } }
            ?: SearchEngine.GOOGLE
        set(value) {
            prefs()?.edit()?.putString(KEY, value.name)?.apply()
        }
}

/** The address to load for what was typed: a link as it is (https added), else a search for it. */
fun connectReloadUrl(text: String?): String {
    val t = text?.trim().orEmpty()
    if (t.startsWith("http://") || t.startsWith("https://")) return t
    if (!t.contains(' ') && Patterns.WEB_URL.matcher(t).matches()) return "https://$t"
    return Engine.engine.searchUrl + URLEncoder.encode(t, "UTF-8")
}
