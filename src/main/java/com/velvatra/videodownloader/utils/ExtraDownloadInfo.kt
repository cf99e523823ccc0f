package com.velvatra.videodownloader.utils

import android.content.Context

/**
 * What a download link needs beyond itself (a separate audio track, the referer, the user agent),
 * as the page that offered it gave them; kept for the running app.
 */
class ExtraDownloadInfo(val audioUrl: String?, val referer: String?, val ua: String?) {
    companion object {
        private val infos = HashMap<String, ExtraDownloadInfo>()

        fun put(link: String, info: ExtraDownloadInfo) = synchronized(infos) { infos[link] = info }

        fun getInfo(context: Context?, link: String): ExtraDownloadInfo? = synchronized(infos) { infos[link] }
    }
}
