/*
 * Loads a video link into MediaMetadataRetriever on an IO coroutine to fill a VideoDetailsModel
 * with its first frame, title, duration and bitrate. It then opens a separate connection to read
 * the Content-Length header for the size. Both entry points share the private read step: one hands
 * back the whole model, the other a single joined line. Any exception ends in the unfetched
 * callback, which in the model variant still carries the fields filled before the failure.
 */
package com.velvatra.videodownloader

import android.content.Context
import android.media.MediaMetadataRetriever
import android.text.format.Formatter
import com.velvatra.videodownloader.utils.createCacheFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL

/** Reads what a video link holds (first frame, title, length, bitrate, size) off the main thread. */
class VideoDetailsFetcher {
    interface FetchDetailsListenerWithModel {
        fun onPreFetch()
        fun onFetched(videoDetailsModel: VideoDetailsModel?)
        fun onUnFetched(message: String?, videoDetailsModel: VideoDetailsModel?)
    }

    interface FetchDetailsListener {
        fun onFetched(details: String)
        fun onUnFetched(message: String)
    }

    /**
     * onPreFetch runs on the caller's thread, but onFetched and onUnFetched run on an IO thread,
     * so listeners must switch to the main thread before touching views.
     */
    fun fetchDetailsModel(context: Context, url: String?, listener: FetchDetailsListenerWithModel) {
        listener.onPreFetch()
        CoroutineScope(Dispatchers.IO).launch {
            val model = VideoDetailsModel()
            try {
                read(context, url, model)
                listener.onFetched(model)
            } catch (e: Exception) {
                listener.onUnFetched(e.message, model)
            }
        }
    }

    /** The details as one line: "title | duration | size". */
    fun fetchDetails(url: String?, listener: FetchDetailsListener) {
        CoroutineScope(Dispatchers.IO).launch {
            val model = VideoDetailsModel()
            try {
                read(null, url, model)
                listener.onFetched(listOfNotNull(model.title, model.duration, model.formatedsize).joinToString(" | "))
            } catch (e: Exception) {
                listener.onUnFetched(e.message ?: "")
            }
        }
    }

    private fun read(context: Context?, url: String?, model: VideoDetailsModel) {
        // A null link throws here with the message "no link", which then reaches onUnFetched.
        requireNotNull(url) { "no link" }
        val retriever = MediaMetadataRetriever()
        try {
            // An empty header map makes the retriever treat the string as a network link.
            retriever.setDataSource(url, HashMap())
            model.bitmap = retriever.getFrameAtTime(0)
            model.bitmapPath = createCacheFile(model.bitmap, context)
            model.title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            // Converts milliseconds to minutes and seconds, with no hour field: 125000 ms gives
            // "02:05", and 3725000 ms gives "62:05".
            model.duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull()?.let { ms -> "%02d:%02d".format(ms / 60000, ms / 1000 % 60) }
            model.bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
        } finally {
            retriever.release()
        }
        // A missing or non-numeric Content-Length leaves size and formatedsize null, so the joined
        // line has no size part.
        val length = URL(url).openConnection().run {
            try {
                connect(); getHeaderField("content-length")
            } finally {
                (this as? HttpURLConnection)?.disconnect()
            }
        }?.toLongOrNull()
        if (length != null) {
            model.size = length.toString()
            // Without a context, as in fetchDetails, the size falls back to whole kilobytes:
            // 2048000 bytes gives "2000 KB".
            model.formatedsize = context?.let { Formatter.formatShortFileSize(it, length) } ?: "${length / 1024} KB"
        }
    }
}
