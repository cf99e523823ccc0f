package com.velvatra.videodownloader

import android.content.Context
import com.example.resources.RemoteConfigUtils

/** The game link the downloader offers, as remote config serves it. */
object Cache {
    class GameUrl(val url: String?, val openInCustomTab: String?)

    fun getGameUrl(context: Context): GameUrl? =
        RemoteConfigUtils.getGameUrlData(context).let { GameUrl(it.gameUrl, it.chromeTab) }
}
