/*
 * Receives video detail fetch results and, while the activity is alive, shows the duration and
 * size in two given labels through updateDirectVideoDetails; the pre-fetch and failure callbacks
 * do nothing.
 */
package com.velvatra.videodownloader

import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.example.resources.ThemeUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DirectVideoDetailsListener(private val activity: FragmentActivity, private val downloadCompletedSize: TextView?, private val downloadCompletedExt: TextView?) : VideoDetailsFetcher.FetchDetailsListenerWithModel {
    override fun onPreFetch() {
    }
    override fun onFetched(videoDetailsModel : VideoDetailsModel?) {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return
        }
        // The main dispatcher keeps the view writes on the UI thread, whichever thread delivers
        // the callback.
        CoroutineScope(Dispatchers.Main).launch {
            updateDirectVideoDetails(videoDetailsModel,downloadCompletedSize,downloadCompletedExt)
        }

    }

    override fun onUnFetched(message: String?, videoDetailsModel: VideoDetailsModel?) {
    }
}
