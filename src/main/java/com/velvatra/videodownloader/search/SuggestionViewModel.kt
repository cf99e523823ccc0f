/*
 * Publishes suggestions as a StateFlow of Resource states for the UI to collect. Each
 * fetchSuggestions call cancels the previous request, so only the latest query can publish. A
 * blank query publishes an empty success at once and makes no request. Otherwise it publishes
 * Loading, then fetches on the IO dispatcher and parses the reply.
 */
package com.velvatra.videodownloader.search

import android.content.Context
import androidx.lifecycle.ViewModel
import com.velvatra.videodownloader.utils.LMvdApp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import resource.Resource
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Search suggestions for what is typed, from a suggestion service: the setting `suggest_url` of the
 * preferences file `downloader_api_prefs` (the query goes at its end), else Google's.
 */
class SuggestionViewModel : ViewModel() {
    private val suggestions = MutableStateFlow<Resource<List<String>>>(Resource.Success(emptyList()))
    /**
     * A read-only view, so only this class can change the state.
     */
    val getSuggestions: StateFlow<Resource<List<String>>> get() = suggestions
    private var job: Job? = null

    fun fetchSuggestions(query: String) {
        // Cancels first so a slower earlier request can't overwrite the answer to a newer query.
        job?.cancel()
        if (query.isBlank()) {
            suggestions.value = Resource.Success(emptyList())
            return
        }
        suggestions.value = Resource.Loading()
        job = viewModelScope.launch(Dispatchers.IO) {
            val result = try {
                val root = LMvdApp.instance?.getSharedPreferences("downloader_api_prefs", Context.MODE_PRIVATE)
                    ?.getString("suggest_url", null) ?: SUGGEST_URL
                // The query is URL-encoded as UTF-8 and appended, so "cat videos" becomes
                // "cat+videos".
                val conn = URL(root + URLEncoder.encode(query, "UTF-8")).openConnection() as HttpURLConnection
                val body = conn.inputStream.bufferedReader().use { it.readText() }
                // Expects a JSON array shaped like ["query", ["s1", "s2"], ...] and takes element
                // 1. Any network or parse failure lands in the catch as an Error with the
                // exception's message.
                val list = JSONArray(body).getJSONArray(1)
                Resource.Success(List(list.length()) { list.getString(it) })
            } catch (e: Exception) {
                Resource.Error(e.message)
            }
            // A blocking read is not stopped by cancel(), so this check keeps a cancelled job from
            // publishing a stale result.
            if (isActive) suggestions.value = result
        }
    }

    companion object {
        const val SUGGEST_URL = "https://suggestqueries.google.com/complete/search?client=firefox&q="
    }
}
