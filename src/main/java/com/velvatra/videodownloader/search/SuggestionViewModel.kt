package com.velvatra.videodownloader.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import resource.Resource
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Search suggestions for what is typed, from the search engine's suggestion service. */
class SuggestionViewModel : ViewModel() {
    private val suggestions = MutableStateFlow<Resource<List<String>>>(Resource.Success(emptyList()))
    val getSuggestions: StateFlow<Resource<List<String>>> get() = suggestions
    private var job: Job? = null

    fun fetchSuggestions(query: String) {
        job?.cancel()
        if (query.isBlank()) {
            suggestions.value = Resource.Success(emptyList())
            return
        }
        suggestions.value = Resource.Loading()
        job = viewModelScope.launch(Dispatchers.IO) {
            suggestions.value = try {
                val conn = URL(SUGGEST_URL + URLEncoder.encode(query, "UTF-8")).openConnection() as HttpURLConnection
                val body = conn.inputStream.bufferedReader().use { it.readText() }
                val list = JSONArray(body).getJSONArray(1)
                Resource.Success(List(list.length()) { list.getString(it) })
            } catch (e: Exception) {
                Resource.Error(e.message)
            }
        }
    }

    companion object {
        const val SUGGEST_URL = "https://suggestqueries.google.com/complete/search?client=firefox&q="
    }
}
