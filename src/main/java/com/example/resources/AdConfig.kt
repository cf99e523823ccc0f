/*
 * Caches ad unit ids and two A/B flags read from Firebase Remote Config. It also tracks when an ad
 * was last shown so callers can throttle. Each ad id getter looks up its key only while its field
 * is null, then stores either the remote value or a fixed default. After that first call it always
 * returns the stored value. The recent-native flag is loaded on a background coroutine started
 * when the object is first initialized, and until that finishes enableRecentNativeUiAb reports
 * true. isRecentlyShown combines the suppressAds switch with the timestamp that callers record
 * through setLastTimestamp.
 */
package com.example.resources

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Ad unit ids and A/B flags read from Remote Config:
 * - Defaults are used when a lookup fails or returns an empty value
 * - Reads use try/catch and won't crash
 */
object AdConfig {

    // cached remote values (nullable)
    private var recentNativeUiAbEnabled: Boolean? = null
    /**
     * Marks a recent-native load in progress so enableRecentNativeUiAb does not launch a second
     * coroutine; it is volatile because the main thread and a Default-dispatcher thread both read
     * and write it.
     */
    @Volatile private var recentNativeUiAbLoading = false

    /**
     * When true, isRecentlyShown reports true whatever the timestamp, which makes throttling
     * callers treat every ad as just shown.
     */
    private var suppressAds = false

    /**
     * Null means not looked up yet; after the matching getter runs once, each of these holds a
     * non-empty remote value or that getter's default.
     */
    private var inSessionBannerAdId: String? = null
    private var homeBannerAdId: String? = null
    private var nativeInSessionAdId: String? = null
    private var nativeExitAdId: String? = null
    private var appOpenAdId: String? = null
    private var rewardedAdId: String? = null
    private var widgetInterstitialAdId: String? = null
    private var noteInterstitialAdId: String? = null
    private var textRecInterstitialAdId: String? = null
    private var notesBannerAdId: String? = null
    private var textRecBannerAdId: String? = null

    /**
     * Cache for isNativeUiAbEnabled, filled on the calling thread at first use rather than in the
     * background.
     */
    private var nativeUiAbEnabled: Boolean? = null
    /**
     * Epoch milliseconds of the last recorded ad; zero or below means none has been recorded.
     */
    private var lastTimestamp: Long = 0L

    @JvmStatic
    fun getLastTimestamp(): Long = lastTimestamp

    @JvmStatic
    fun setLastTimestamp(value: Long) {
        lastTimestamp = value
    }

    /**
     * Example: lastTimestamp 10000 and now 13000 gives elapsed 3000 < 5000, so true; at 15000 the
     * elapsed 5000 is not strictly less, so false. A clock set backwards makes elapsed negative
     * and also yields true.
     */
    @JvmStatic
    fun isRecentlyShown(defaultDuration: Long = 5000L): Boolean {
        if (suppressAds) return true
        if (lastTimestamp <= 0L) return false
        val currentTime = System.currentTimeMillis()
        val timeElapsed = currentTime - lastTimestamp
        return timeElapsed < defaultDuration
    }

    // load and cache the flag from Remote Config
    private fun loadRecentNativeUiAb() {
        // Once a value is stored the flag is never re-read, so later Remote Config changes in the
        // same process are ignored.
        if (recentNativeUiAbEnabled != null) return
        recentNativeUiAbLoading = true
        recentNativeUiAbEnabled = try {
            val v = RemoteConfig.getInstance().getString("enable_recent_native_ui_ab_key")
                .trim()
                .lowercase()
            // Only these four spellings, after trimming and lowercasing, turn the flag off; any
            // other value, blank included, counts as enabled.
            when (v) {
                "0", "no", "off", "false" -> false
                else -> true
            }
        } catch (t: Throwable) {
            // fallback default when the lookup fails
            false
        }
        // Cleared only after the result is assigned, so a caller that sees the flag false also
        // sees the cached value.
        recentNativeUiAbLoading = false
    }

    /**
     * Runs on first access to the object; the read happens on Dispatchers.Default so the caller's
     * thread does not wait on Remote Config.
     */
    init {
        // warm up cache safely on background thread
        CoroutineScope(Dispatchers.Default).launch {
            try {
                loadRecentNativeUiAb()
            } catch (_: Throwable) {
                // ignore
            }
        }
    }

    /**
     * Parses the value the same way as the recent-native flag, but a failed lookup defaults to on;
     * either outcome is cached on the first call.
     */
    fun isNativeUiAbEnabled(): Boolean {
        nativeUiAbEnabled?.let { return it }

        val result = try {
            val v = RemoteConfig.getInstance().getString("enable_native_ui_ab_key")
                .trim()
                .lowercase()
            when (v) {
                "0", "no", "off", "false" -> false
                else -> true
            }
        } catch (t: Throwable) {
            true // default ON when the lookup fails
        }

        nativeUiAbEnabled = result
        return result
    }

    /**
     * Returns the cached value once loaded; before that it starts a load only if none is running
     * and answers true meanwhile. Early callers can therefore see "enabled" even when the remote
     * value turns out to be off.
     */
    fun enableRecentNativeUiAb(): Boolean {
        recentNativeUiAbEnabled?.let { return it }
        if (!recentNativeUiAbLoading) {
            recentNativeUiAbLoading = true
            CoroutineScope(Dispatchers.Default).launch {
                loadRecentNativeUiAb()
            }
        }
        return true
    }


    /**
     * Read-only view of the switch that isRecentlyShown consults first.
     */
    fun isSuppressAds(): Boolean = suppressAds

    /**
     * Affects only isRecentlyShown; the ad id getters ignore it.
     */
    fun setSuppressAds(value: Boolean) {
        suppressAds = value
    }

    /**
     * Pattern shared by all id getters: if the lookup throws, the field stays null and the default
     * below fills it, so a failed lookup is not retried in this process.
     */
    fun getNativeExitAdId(): String {
        try {
            if (nativeExitAdId == null) {
                nativeExitAdId = RemoteConfig.getInstance().getString("native_edit_ad_id")
                Log.d("@DevN", "getNativeExitAd null case : $nativeExitAdId")
            }
        } catch (_: Throwable) {
        }

        val default = "YOUR_NATIVE_EXIT_AD_UNIT_ID"
        // Catches both a failed lookup (null) and an empty remote value, replacing either with the
        // placeholder.
        if (nativeExitAdId.isNullOrEmpty()) {
            nativeExitAdId = default
            Log.d("@DevN", "getNativeExitAd:  one time ")
        }
        Log.d("@DevN", "getNativeExitAd final case : $nativeExitAdId")
        // The field is non-null after the check above; the elvis only satisfies the nullable type
        // of the var.
        return nativeExitAdId ?: default
    }

    fun getNotesBannerAdId(): String {
        try {
            if (notesBannerAdId == null) {
                // Same lookup-once-then-default pattern as getNativeExitAdId, under this key.
                notesBannerAdId = RemoteConfig.getInstance().getString("in_session_banner_notes_ad_id")
                Log.d("@DevB", "getNotesAdBannerId null case : $notesBannerAdId")
            }
        } catch (_: Throwable) {
        }

        val default = "YOUR_NOTES_BANNER_AD_UNIT_ID"
        if (notesBannerAdId.isNullOrEmpty()) {
            notesBannerAdId = default
            Log.d("@DevB", "getNotesAdBannerId:  one time ")
        }
        Log.d("@DevB", "getNotesAdBannerId final case : $notesBannerAdId")
        return notesBannerAdId ?: default
    }

    fun getTextRecBannerAdId(): String {
        try {
            if (textRecBannerAdId == null) {
                textRecBannerAdId = RemoteConfig.getInstance().getString("in_session_banner_text_rec_ad_id")
                Log.d("@DevB", "getTextRecAdBannerId null case : $textRecBannerAdId")
            }
        } catch (_: Throwable) {
        }

        // Used whenever the remote key is missing or empty, as in the other getters.
        val default = "YOUR_TEXT_REC_BANNER_AD_UNIT_ID"
        if (textRecBannerAdId.isNullOrEmpty()) {
            textRecBannerAdId = default
            Log.d("@DevB", "getTextRecAdBannerId:  one time ")
        }
        Log.d("@DevB", "getTextRecAdBannerId final case : $textRecBannerAdId")
        return textRecBannerAdId ?: default
    }

    /**
     * Cached value is shared by every caller; the first call fixes the id for the rest of the
     * process.
     */
    fun getNativeInSessionAdId(): String {
        try {
            if (nativeInSessionAdId == null) {
                nativeInSessionAdId = RemoteConfig.getInstance().getString("in_session_native_ad_id")
                Log.d("@DevN", "getNativeInSessionAd null case : $nativeInSessionAdId")
            }
        } catch (_: Throwable) {
        }

        val default = "YOUR_NATIVE_IN_SESSION_AD_UNIT_ID"
        if (nativeInSessionAdId.isNullOrEmpty()) {
            nativeInSessionAdId = default
            Log.d("@DevN", "getNativeInSessionAd:  one time ")
        }
        Log.d("@DevN", "getNativeInSessionAd final case : $nativeInSessionAdId")
        return nativeInSessionAdId ?: default
    }

    /**
     * Interstitial id for notes, looked up once and defaulted like the others.
     */
    fun getNoteInterstitialAdId(): String {
        try {
            if (noteInterstitialAdId == null) {
                noteInterstitialAdId = RemoteConfig.getInstance().getString("note_interstitial_ad_id")
                Log.d("@DevI", "getNoteInterstitialAd null case : $noteInterstitialAdId")
            }
        } catch (_: Throwable) {
        }

        val default = "YOUR_NOTE_INTERSTITIAL_AD_UNIT_ID"
        if (noteInterstitialAdId.isNullOrEmpty()) {
            noteInterstitialAdId = default
            Log.d("@DevI", "getNoteInterstitialAd:  one time ")
        }
        Log.d("@DevI", "getNoteInterstitialAd final case : $noteInterstitialAdId")
        return noteInterstitialAdId ?: default
    }

    /**
     * Same pattern; logs under the same tag as the other interstitial getters.
     */
    fun getTextRecInterstitialAdId(): String {
        try {
            if (textRecInterstitialAdId == null) {
                textRecInterstitialAdId = RemoteConfig.getInstance().getString("text_rec_interstitial_ad_id")
                Log.d("@DevI", "getTextRecInterstitialAd null case : $textRecInterstitialAdId")
            }
        } catch (_: Throwable) {
        }

        val default = "YOUR_TEXT_REC_INTERSTITIAL_AD_UNIT_ID"
        if (textRecInterstitialAdId.isNullOrEmpty()) {
            textRecInterstitialAdId = default
            Log.d("@DevI", "getTextRecInterstitialAd:  one time ")
        }
        Log.d("@DevI", "getTextRecInterstitialAd final case : $textRecInterstitialAdId")
        return textRecInterstitialAdId ?: default
    }

    /**
     * Same pattern for the widget interstitial key.
     */
    fun getWidgetInterstitialAdId(): String {
        try {
            if (widgetInterstitialAdId == null) {
                widgetInterstitialAdId = RemoteConfig.getInstance().getString("widget_interstitial_ad_id")
                Log.d("@DevI", "getWidgetInterstitialAd null case : $widgetInterstitialAdId")
            }
        } catch (_: Throwable) {
        }

        val default = "YOUR_WIDGET_INTERSTITIAL_AD_UNIT_ID"
        if (widgetInterstitialAdId.isNullOrEmpty()) {
            widgetInterstitialAdId = default
            Log.d("@DevI", "getWidgetInterstitialAd:  one time ")
        }
        Log.d("@DevI", "getWidgetInterstitialAd final case : $widgetInterstitialAdId")
        return widgetInterstitialAdId ?: default
    }

    fun getRewardedAdId(): String {
        try {
            if (rewardedAdId == null) {
                // The key here is upper case, unlike the others; Remote Config keys are
                // case-sensitive, so it must match exactly as written.
                rewardedAdId = RemoteConfig.getInstance().getString("PREMIUM_REWARD_ADUNIT")
                Log.d("@DevR", "getRewordedAd null case : $rewardedAdId")
            }
        } catch (_: Throwable) {
        }

        val default = "YOUR_REWARDED_AD_UNIT_ID"
        if (rewardedAdId.isNullOrEmpty()) {
            rewardedAdId = default
            Log.d("@DevR", "getRewordedAd:  one time ")
        }
        Log.d("@DevR", "getRewordedAd final case : $rewardedAdId")
        return rewardedAdId ?: default
    }

    /**
     * Same pattern; the first call decides whether the remote or default id is used.
     */
    fun getAppOpenAdId(): String {
        try {
            if (appOpenAdId == null) {
                appOpenAdId = RemoteConfig.getInstance().getString("in_session_app_open_ad_id")
                Log.d("@DevA", "getAppOpenAd null case : $appOpenAdId")
            }
        } catch (_: Throwable) {
        }

        val default = "YOUR_APP_OPEN_AD_UNIT_ID"
        if (appOpenAdId.isNullOrEmpty()) {
            appOpenAdId = default
            Log.d("@DevA", "getAppOpenAd:  one time ")
        }
        Log.d("@DevA", "getAppOpenAd final case : $appOpenAdId")
        return appOpenAdId ?: default
    }

    fun getBannerHomeAdId(): String {
        try {
            if (homeBannerAdId == null) {
                homeBannerAdId = RemoteConfig.getInstance().getString("home_banner_ad_id")
                Log.d("@DevB", "getBannerHomeAd null case : $homeBannerAdId")
            }
        } catch (_: Throwable) {
        }

        // Same default as getBannerInSessionAdId, so both banners fall back to one placeholder id.
        val default = "YOUR_BANNER_AD_UNIT_ID"
        if (homeBannerAdId.isNullOrEmpty()) {
            homeBannerAdId = default
            Log.d("@DevB", "getBannerHomeAd:  one time ")
        }
        Log.d("@DevB", "getBannerHomeAd final case : $homeBannerAdId")
        return homeBannerAdId ?: default
    }

    /**
     * Last getter; like the others, its field is never reset once set.
     */
    fun getBannerInSessionAdId(): String {
        try {
            if (inSessionBannerAdId == null) {
                inSessionBannerAdId = RemoteConfig.getInstance().getString("in_session_banner_ad_id")
                Log.d("@DevB", "getBannerInSessionAd null case : $inSessionBannerAdId")
            }
        } catch (_: Throwable) {
        }

        val default = "YOUR_BANNER_AD_UNIT_ID"
        if (inSessionBannerAdId.isNullOrEmpty()) {
            inSessionBannerAdId = default
            Log.d("@DevB", "getBannerInSessionAd:  one time ")
        }
        Log.d("@DevB", "getBannerInSessionAd final case : $inSessionBannerAdId")
        return inSessionBannerAdId ?: default
    }
}
