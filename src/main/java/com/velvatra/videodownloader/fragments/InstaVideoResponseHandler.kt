/*
 * Parses a JSON response describing an Instagram post, collects its media URLs into the shared
 * list and opens the first one in the browser fragment. A single post adds its video_url or
 * display_url, and a carousel replaces that with one URL per child. Network failures and
 * unexpected JSON both dismiss the fragment's instaDialog and show a toast.
 */
package com.velvatra.videodownloader.fragments

import android.widget.Toast
import com.loopj.android.http.AsyncHttpResponseHandler
import cz.msebera.android.httpclient.Header
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class InstaVideoResponseHandler(private val list:ArrayList<String>,private val fragment: BrowserFragment) : AsyncHttpResponseHandler(){

    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
        if (fragment.instaDialog != null)
        {
            fragment.instaDialog!!.dismiss()
        }
        if (fragment.activity != null){
            Toast.makeText(fragment.activity,"Network error",Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?) {
        // The body is decoded as UTF-8; a missing key anywhere in the outer path throws
        // JSONException, which is handled at the bottom as a private account.
        val result=responseBody?.toString(Charsets.UTF_8)
        try {
            val jsonObject = JSONObject(result).getJSONObject("graphql").getJSONObject("shortcode_media")
            if (jsonObject.getBoolean("is_video")) list.add(jsonObject.getString("video_url"))
            else list.add(jsonObject.getString("display_url"))
            try {
                // A post without edge_sidecar_to_children throws here and keeps the single URL
                // added above. When the key is present, the list is cleared and refilled in child
                // order.
                val jsonArray=jsonObject.getJSONObject("edge_sidecar_to_children").getJSONArray("edges")
                list.clear()
                for(i in 0 until jsonArray.length()){
                    val node=jsonArray.getJSONObject(i).getJSONObject("node")
                    if (node.getBoolean("is_video")) {
                        list.add(node.getString("video_url"))
                    }
                    else{
                        list.add(node.getString("display_url"))
                    }
                }
            }catch (e:Exception)
            {
                // This catch dismisses the dialog but does not stop the code below, so the URL
                // already collected is still opened.
                if (fragment.instaDialog != null) {
                    fragment.instaDialog!!.dismiss()
                }
            }
            // The first URL is opened inside a coroutine launched on the fragment.
            list[0]?.let {
                fragment.launch {
                    fragment.openInstaVideo(it)
                }
            }
        }catch (e:JSONException){
            if (fragment.instaDialog != null)
            {
                fragment.instaDialog!!.dismiss()
            }
            e.printStackTrace()
            if (fragment.activity != null){
                Toast.makeText(fragment.activity,"Video belongs to private account",Toast.LENGTH_SHORT).show()
            }
        }
    }

}
