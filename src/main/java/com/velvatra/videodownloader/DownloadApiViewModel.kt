package com.velvatra.videodownloader

import android.content.Context
import androidx.lifecycle.ViewModel
import com.velvatra.videodownloader.utils.LMvdApp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Retrofit
import okhttp3.ResponseBody
import retrofit2.Converter
import java.lang.reflect.Type

/**
 * Asks the download API for the media of a post (by the site's tag). The API's root URL is the
 * setting `root_url` of the preferences file `downloader_api_prefs`; with none set, or on any
 * failure, the flow gives an empty list.
 */
class DownloadApiViewModel : ViewModel() {
    private object TextBody : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
            if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null
    }

    fun getVideoData(body: UrlBody, tag: String?): Flow<List<ApiVideoModelItem>> = flow {
        emit(runCatching { parse(request(body, tag)) }.getOrDefault(emptyList()))
    }

    private suspend fun request(body: UrlBody, tag: String?): String {
        val root = LMvdApp.instance?.getSharedPreferences("downloader_api_prefs", Context.MODE_PRIVATE)
            ?.getString("root_url", null) ?: return "[]"
        val api = Retrofit.Builder().baseUrl(root).addConverterFactory(TextBody)
            .build().create(ApiService::class.java)
        val params = JSONObject().put("url", body.url).toString().toRequestBody("application/json".toMediaType())
        return when (tag) {
            DownloadBottomSheet.FB -> api.getFaceBookPostData(params)
            DownloadBottomSheet.TIKTOK -> api.getTikTokChatPostData(params)
            DownloadBottomSheet.TWITTER -> api.getTwitterPostData(params)
            DownloadBottomSheet.SNAP_CHAT -> api.getSnapChatPostData(params)
            else -> api.getInstagramPostData(params)
        }
    }

    private fun parse(json: String): List<ApiVideoModelItem> {
        val array = JSONArray(json)
        return List(array.length()) { i ->
            val item = array.getJSONObject(i)
            val variants = item.optJSONArray("variants") ?: JSONArray()
            ApiVideoModelItem(item.optString("duration"), item.optString("thumb"), item.optString("type"),
                List(variants.length()) { Variant(variants.getJSONObject(it).optString("url"), variants.getJSONObject(it).optString("quality")) })
        }
    }
}
