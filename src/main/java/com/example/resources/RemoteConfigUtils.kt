/*
 * Reads Firebase Remote Config values and turns each into a typed result with its own fallback for
 * a key that is missing, static, empty, unparsable or throws on read. Two cache layers sit in
 * front of FirebaseRemoteConfig: per-application-context maps held weakly in contextMaps, and one
 * global map kept in DataholderForRCMap.INSTANCE that null-context reads use. The private
 * value/read/bool/long/str/json helpers serve the one-line getters from these maps.
 * setFirebaseRemoteConfig installs settings and in-app defaults and then calls fetchAndCache, and
 * each fetch started here empties both cache layers on completion, so the next cached read sees
 * the newly active values. Many suspend getters skip the maps and parse FirebaseRemoteConfig
 * strings or longs directly; a few keep one-shot @Volatile results that a fetch does not reset,
 * some also store limits in PremiumCheckForItems, and populateNativeAdView binds a NativeAd to a
 * NativeAdView layout.
 */
package com.example.resources

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.data.GameUrlFormat
import app.data.HomeAdDialog
import app.data.SplashScreenData
import app.data.TempPremiumUser
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import premium.PremiumChecker
import java.util.WeakHashMap

/**
 * Remote Config reads with their defaults. Values are cached per application context (or in the
 * global map) until the next fetch.
 */
object RemoteConfigUtils {
    /**
     * Exposes the object itself as a static field and a static getter, so Java callers can write
     * RemoteConfigUtils.instance or RemoteConfigUtils.getInstance(); both return the same
     * singleton.
     */
    @JvmField val instance: RemoteConfigUtils = this
    @JvmStatic fun getInstance(): RemoteConfigUtils = this

    /**
     * Keys are application contexts, so every activity of the app shares one map. Because this is
     * a WeakHashMap, an entry can vanish once its key is no longer strongly reachable, and the
     * next read then starts from an empty map.
     */
    private val contextMaps = WeakHashMap<Context, MutableMap<String, FirebaseRemoteConfigValue>>()

    fun getConfigMapForContext(context: Context): MutableMap<String, FirebaseRemoteConfigValue> =
        synchronized(contextMaps) {
            // An activity or service resolves to its application context; the raw context is used
            // only when applicationContext is null. The map is created on first use and handed out
            // by reference, so reads and writes on it happen after this lock is released.
            contextMaps.getOrPut(context.applicationContext ?: context) { HashMap() }
        }

    fun getGlobalConfigMap(): MutableMap<String, FirebaseRemoteConfigValue> =
        synchronized(DataholderForRCMap.INSTANCE) {
            // Creates the global map on first use and stores it back into
            // DataholderForRCMap.INSTANCE.rcMap, so later calls get the same instance. Reads with
            // a null context and several suspend getters below share this one map.
            DataholderForRCMap.INSTANCE.rcMap ?: HashMap<String, FirebaseRemoteConfigValue>()
                .also { DataholderForRCMap.INSTANCE.rcMap = it }
        }

    /**
     * aiStripRead and aiStripEnabled form a one-shot cache for getEnableAiStrip. clearCaches does
     * not reset them, so a later fetch does not change the answer for the rest of the process.
     */
    @Volatile var aiStripRead = false
    @Volatile var aiStripEnabled = false
    /**
     * storageBgUrlRead and cachedStorageBgUrl form the one-shot cache for getStorageBgUrl. A fetch
     * does not reset them either.
     */
    @Volatile var storageBgUrlRead = false
    @Volatile var cachedStorageBgUrl = ""
    /**
     * Holds the last result of fetchItemListAdFrequency and stays 0 until that method has run
     * once.
     */
    @Volatile var cachedItemAdFrequency = 0
    var onBackCounterFM = 0

    /** Logs of the remote-config reads are written only when the tag is loggable. */
    val loggingEnabled: Boolean by lazy { Log.isLoggable("@RemoteConfig", Log.DEBUG) }
    /**
     * Both names report the same lazily computed flag. Because it is computed once per process,
     * changing the log level of the tag afterwards has no effect until the process restarts.
     */
    fun isDebugMode(): Boolean = loggingEnabled

    /**
     * A null activity counts as not alive. canCreateFolder relies on this check.
     */
    fun isActivityAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    /** Fetches and activates, then caches the active values for [context] and calls [callback]. */
    fun fetchAndCache(context: Context, callback: () -> Unit) {
        // The complete listener runs whether the fetch succeeded or failed. On failure, the values
        // that were already active are the ones cached below.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener {
            // Clearing first drops every value cached from the previous activation, so cached
            // reads for other contexts and the global map also re-read the new values.
            clearCaches()
            // Seeds only this context's map with every active value. A failure here is swallowed,
            // so the callback still runs.
            runCatching { getConfigMapForContext(context).putAll(FirebaseRemoteConfig.getInstance().getAll()) }
            // Runs after every fetch attempt, successful or not, so callers such as
            // setFirebaseRemoteConfig always get control back.
            callback()
        }
    }

    fun refreshRemoteConfig() {
        // Does the same fetch as fetchAndCache but preloads no map. After the clear, each key is
        // re-read from FirebaseRemoteConfig on its next cached access.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener { clearCaches() }
    }

    private fun clearCaches() {
        // Empties the maps but keeps the map objects, so references already handed out by
        // getConfigMapForContext stay valid. The @Volatile one-shot fields (aiStripEnabled,
        // cachedStorageBgUrl, recentItemAb, newUiRecentAb) keep their values.
        synchronized(contextMaps) { contextMaps.values.forEach { it.clear() } }
        // getGlobalConfigMap takes the same monitor again inside this block. JVM monitors are
        // reentrant, so this nesting does not block.
        synchronized(DataholderForRCMap.INSTANCE) { getGlobalConfigMap().clear() }
    }

    // Cached reads; a key without a value (static source) gives the caller's default.
    private fun value(context: Context?, key: String): FirebaseRemoteConfigValue =
        (if (context != null) getConfigMapForContext(context) else getGlobalConfigMap())
            .getOrPut(key) { FirebaseRemoteConfig.getInstance()[key] }

    /**
     * A static source means neither a fetched value nor an in-app default exists, so the caller's
     * default replaces Firebase's static 0, false or "". Static values are still cached by value()
     * and are checked again on each read. Any exception from the map or the converter also yields
     * the default.
     */
    private fun <T> read(context: Context?, key: String, default: T, get: (FirebaseRemoteConfigValue) -> T): T =
        runCatching {
            value(context, key).let { if (it.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) default else get(it) }
        }.getOrDefault(default)

    /**
     * asBoolean and asLong throw on strings they cannot convert; for example, "yes" on a boolean
     * key throws. read turns that into the default, which is false or 0 here.
     */
    private fun bool(context: Context?, key: String, default: Boolean = false) = read(context, key, default) { it.asBoolean() }
    private fun long(context: Context?, key: String, default: Long = 0L) = read(context, key, default) { it.asLong() }
    /**
     * ifEmpty also maps an explicitly empty remote string to the default. For example, with
     * deep_link_entry_interstitial_id set to "", getDeepLinkEntryInterstitialId returns
     * fallbackId.
     */
    private fun str(context: Context?, key: String, default: String = "") =
        read(context, key, default) { it.asString() }.ifEmpty { default }
    /**
     * An empty string makes Gson return null. Malformed JSON or a shape that does not fit the type
     * throws, which is caught here and also gives null.
     */
    private fun <T> json(context: Context?, key: String, type: Class<T>): T? =
        runCatching { Gson().fromJson(str(context, key), type) }.getOrNull()

    /**
     * Each of these flags defaults to false when the key is static, unconvertible or unreadable. A
     * null context sends the read to the global map instead of a context map.
     */
    fun isPlaceholderEnabled(context: Context?) = bool(context, "placeholder_enabled")
    fun isInterstitialAdEnabled(context: Context?) = bool(context, "interstitial_ad_enabled")
    fun isInterstitialEnabled(context: Context?) = bool(context, "interstitial_enabled")
    fun isAdsEnabled(context: Context?) = bool(context, "ads_enabled")
    fun isAdFree(context: Context?) = bool(context, "ad_free")
    fun shouldShowInterstitial(context: Context?) = bool(context, "show_interstitial")
    fun shouldShowAdBeforeAction(context: Context?) = bool(context, "show_ad_before_action")
    fun isEntryInstEnabled(context: Context?) = bool(context, "entry_inst_enabled")
    fun isSplashEntryAdEnabled(context: Context?) = bool(context, "splash_entry_ad_enabled")
    fun isDeepLinkEntryAdEnabled(context: Context?) = bool(context, "deep_link_entry_ad_enabled")
    fun isAppOpenAdEnabled(context: Context?) = bool(context, "app_open_ad_enabled")
    fun isPlayerAdEnabled(context: Context?) = bool(context, "player_ad_enabled")
    fun isExitNativeAdEnabled(context: Context?) = bool(context, "exit_native_ad_enabled")
    /**
     * This flag takes no context, so its value is always cached in the global map shared with the
     * other null-context reads.
     */
    fun isCollapsibleBannerAdEnabled() = bool(null, "collapsible_banner_ad_enabled")
    fun isInterstitialAdsEnabledForWeb(context: Context?) = bool(context, "interstitial_ads_enabled_for_web")
    fun shouldShowExitBannerAd(context: Context?) = bool(context, "show_exit_banner_ad")
    fun shouldShowDownloaderExitAd(context: Context?) = bool(context, "show_downloader_exit_ad")
    fun isLoaderEnabled(context: Context?) = bool(context, "loader_enabled")
    fun isEnableDmHiderx(context: Context?) = bool(context, "enable_dm_hiderx")
    fun isCustomNotificationEnabled(context: Context?) = bool(context, "custom_notification_enabled")
    fun isNotificationEnabled(context: Context?) = bool(context, "notification_enabled")
    fun isWelcomeNotificationEnabled(context: Context?) = bool(context, "welcome_notification_enabled")
    fun isShowWidgetOption(context: Context?) = bool(context, "show_widget_option")
    fun isInstaReelsEnabled(context: Context?) = bool(context, "insta_reels_enabled")
    fun isCloudStorageEnabled(context: Context?) = bool(context, "cloud_storage_enabled")
    fun shouldShowScanDocHomeScreen(context: Context?) = bool(context, "show_scan_doc_home_screen")
    fun shouldShowReviewDialog(context: Context?) = bool(context, "show_review_dialog")
    fun shouldShowUpdateDialog(context: Context?) = bool(context, "show_update_dialog")

    /** The create-folder dialog may be shown only while the activity is alive. */
    fun canCreateFolder(activity: Activity?) = isActivityAlive(activity)

    /**
     * Each of these ids defaults to "", so a missing, static or empty value gives callers an empty
     * id.
     */
    fun getEntryInterstitialId(context: Context?) = str(context, "entry_interstitial_id")
    fun getSplashEntryInterstitialId(context: Context?) = str(context, "splash_entry_interstitial_id")
    /**
     * The caller's fallbackId replaces the usual "" default.
     */
    fun getDeepLinkEntryInterstitialId(context: Context?, fallbackId: String) =
        str(context, "deep_link_entry_interstitial_id", fallbackId)
    fun getInterstitialAdId(context: Context?) = str(context, "interstitial_ad_id")
    fun getNotificationAdId(context: Context?) = str(context, "notification_ad_id")
    fun getShareOnInterstitialId(context: Context?) = str(context, "share_on_interstitial_id")
    fun getCleanMasterInterstitialId(context: Context?) = str(context, "clean_master_interstitial_id")
    fun getScanDocInterstitialId(context: Context?) = str(context, "scan_doc_interstitial_id")
    fun getFilterDuplicateInterstitialId(context: Context?) = str(context, "filter_duplicate_interstitial_id")
    fun getInterstitialTag(context: Context?) = str(context, "interstitial_tag")
    fun getServerClientId(context: Context?) = str(context, "server_client_id")
    /**
     * These two strings have no context parameter and are always cached in the global map.
     */
    fun getLtoImageUrl() = str(null, "lto_image_url")
    fun getLtoHomeTuple() = str(null, "lto_home_tuple")

    /**
     * Each of these longs defaults to 0L when the key is static, non-numeric or unreadable.
     */
    fun getInitialDelay(context: Context?) = long(context, "initial_delay")
    fun getAfterDelayFrequency(context: Context?) = long(context, "after_delay_frequency")
    fun getHomeAdDisplayTime(context: Context?) = long(context, "home_ad_display_time")
    fun getHomeAdTimeHrs(context: Context?) = long(context, "home_ad_time_hrs")
    fun getFreeTrialDays(context: Context?) = long(context, "free_trial_days")
    fun getNotificationLapseTime(context: Context?) = long(context, "notification_lapse_time")
    fun getInactiveUserNotiDuration(context: Context?) = long(context, "inactive_user_noti_duration")
    fun getSplashTime(context: Context?) = long(context, "splash_time")
    fun getSplashBgValue(context: Context?) = long(context, "splash_bg_value")
    fun getSplashScreenAdThreshold(context: Context?) = long(context, "splash_screen_ad_threshold")
    /**
     * toInt keeps only the low 32 bits. A remote 4294967297 becomes 1 here, while a static or
     * unreadable key gives 0.
     */
    fun getAdModuleStatus() = long(null, "ad_module_status").toInt()
    /**
     * This property has no backing field. Each access goes back through the cached read.
     */
    val onBackPressedWatchVideoCount: Int get() = long(null, "on_back_pressed_watch_video_count").toInt()

    /** Comma-separated counts, e.g. "3,10,25"; null when none are set. */
    fun getRateUsIndex(context: Context?): Array<Int?>? =
        str(context, "rate_us_index").takeIf { it.isNotBlank() }
            ?.split(',')?.map { it.trim().toIntOrNull() }?.toTypedArray()

    /**
     * A null parse result is replaced with GameUrlFormat("", ""), so callers of these two getters
     * never see null.
     */
    fun getGameUrlData(context: Context?) = json(context, "game_url_data", GameUrlFormat::class.java) ?: GameUrlFormat("", "")
    fun getGameLottieUrlData(context: Context?) = json(context, "game_lottie_url_data", GameUrlFormat::class.java) ?: GameUrlFormat("", "")
    /**
     * Reads the same key as getGameUrlData but through the global map and without the empty-object
     * replacement. Callers must handle null.
     */
    val gameModel: GameUrlFormat? get() = json(null, "game_url_data", GameUrlFormat::class.java)
    /**
     * This getter and the ones below return null when the value is static, empty or does not parse
     * into the requested type.
     */
    fun getZenlalinGameUrlData(context: Context?) = json(context, "zenlalin_game_url_data", GameUrlFormat::class.java)
    fun getZenlalinQuizGameUrlData(context: Context?) = json(context, "zenlalin_quiz_game_url_data", GameUrlFormat::class.java)
    fun getSplashScreenData(context: Context?) = json(context, "splash_screen_data", SplashScreenData::class.java)
    fun getUpdateDialogData(context: Context?) = json(context, "update_dialog_data", UpdateDialogResponse::class.java)
    fun getHomeAdDialogData(context: Context?) = json(context, "home_ad_dialog_data", HomeAdDialog::class.java)
    fun getAdsFreeRewardAd(context: Context?) = json(context, "ads_free_reward_ad", TempPremiumUser::class.java)
    fun getLanguageData(context: Context?) = json(context, "language_data", LanguageResponse::class.java)
    fun getBannerAdCpData(context: Context?) = json(context, "banner_ad_cp_data", com.ixrovel.crosspromotion.retrofit.AppDataResponse.AppData::class.java)

    /**
     * Reads the `action_counter_threshold` remote-config value as an int.
     * The value is cached in the context's config map after the first read.
     * Returns 0 when [context] is null or the read fails.
     */
    suspend fun getActionCounterThreshold(context: Context?): Int {
        // The cache check does not look at the value source. The first read stores whatever
        // Firebase returns, and a static value turns into 0 through asLong until clearCaches
        // empties the map.
        return try {
            if (context != null) {
                if (getConfigMapForContext(context)["action_counter_threshold"] == null) {
                    val field: FirebaseRemoteConfigValue = FirebaseRemoteConfig.getInstance()["action_counter_threshold"]
                    getConfigMapForContext(context).put(
                        "action_counter_threshold",
                        field
                    )
                    // A remote "12" gives 12. A non-numeric string makes asLong throw, and the
                    // catch returns 0, while the unconvertible value stays cached.
                    field.asLong().toInt()
                } else {
                    // On a cache hit the stored value is converted again on each call, so a value
                    // cached before a fetch lasts until clearCaches runs.
                    getConfigMapForContext(context)["action_counter_threshold"]?.asLong()
                        ?.toInt() ?: 0
                }
            } else 0
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Cloud-storage placement flag wired to the `cloud_storage_placement` remote
     * config key. The value is cached in the global config map once read.
     *
     * Callers pass [default], which is returned when the key has only a static
     * value or the read fails.
     */
    suspend fun getCloudStoragePlacement(default: Boolean): Boolean {
        return try {
            val cached = getGlobalConfigMap()["cloud_storage_placement"]
            // Only non-static values are ever stored under this key, so a cache hit skips the
            // source check.
            if (cached != null) {
                cached.asBoolean()
            } else {
                val field: FirebaseRemoteConfigValue = FirebaseRemoteConfig.getInstance()["cloud_storage_placement"]
                // Source 0: the key has neither a remote nor a default value
                if (field.source == 0) {
                    default
                } else {
                    getGlobalConfigMap().put("cloud_storage_placement", field)
                    field.asBoolean()
                }
            }
        } catch (_: Throwable) {
            default
        }
    }

    /**
     * Reads the `deep_link_referral_url_key` remote-config string.
     * Returns an empty string when the read fails.
     */
    suspend fun getDeepLinkMapReferralUrlValue(): String {
        return try {
            // Firebase returns "" for a key with no value, so callers cannot tell a missing key
            // from a failed read. The ?: "" only applies when getString throws.
            FirebaseRemoteConfig.getInstance().getString("deep_link_referral_url_key")
        } catch (_: Throwable) {
            null
        } ?: ""
    }

    /**
     * Reads the `downloader_exit_ad_threshold` remote-config value as an int.
     * The value is cached in the context's config map after the first read.
     * Returns 0 when [context] is null or the read fails.
     */
    suspend fun getDownloaderExitAdThreshold(context: Context?): Int {
        return try {
            if (context != null) {
                // Uses the same first-read caching as getActionCounterThreshold, with a static
                // value giving 0. The entry lives in the context's map until clearCaches empties
                // it.
                if (getConfigMapForContext(context)["downloader_exit_ad_threshold"] == null) {
                    val field: FirebaseRemoteConfigValue = FirebaseRemoteConfig.getInstance()["downloader_exit_ad_threshold"]
                    getConfigMapForContext(context).put(
                        "downloader_exit_ad_threshold",
                        field
                    )
                    field.asLong().toInt()
                } else {
                    getConfigMapForContext(context)["downloader_exit_ad_threshold"]?.asLong()
                        ?.toInt() ?: 0
                }
            } else 0
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Reads the `home_ai_strip_enabled` remote-config key. The value is read only
     * once per process; [aiStripRead] marks that the read was done and [aiStripEnabled]
     * holds the result.
     *
     * The key is read as a string, hence the `startsWith("true")` check below.
     */
    suspend fun getEnableAiStrip(): Boolean {

        if (!aiStripRead) {

            // This is set before the read, so a failed read is never retried and aiStripEnabled
            // keeps its earlier value.
            aiStripRead = true

            runCatching {
                val str = FirebaseRemoteConfig.getInstance().getString("home_ai_strip_enabled")
                // The prefix test is case-sensitive and does not trim. "true" and "true1" give
                // true, while "True" and " true" give false.
                aiStripEnabled = !TextUtils.isEmpty(str) && str.startsWith("true")
            }

        }

        return aiStripEnabled
    }

    /**
     * Reads the `back_fill_native_ab_key` flag (string: "true"/"false").
     * Not cached; returns false when the read fails.
     */
    suspend fun getEnableBackFillNativeAd(): Boolean {
        return runCatching {
            // The value is read fresh on every call and goes through the same case-sensitive
            // prefix test as getEnableAiStrip.
            val str = FirebaseRemoteConfig.getInstance().getString("back_fill_native_ab_key")
            !TextUtils.isEmpty(str) && str.startsWith("true")
        }.getOrDefault(false)
    }

    /**
     * Reads the `enable_high_usage_ad_flow` remote-config flag.
     * The value is cached in the context's config map after the first read.
     * Returns false when [context] is null or the read fails.
     */
    suspend fun getEnableHighUsageAdFlow(context: Context?): Boolean {
        return try {
            if (context != null) {
                if (getConfigMapForContext(context)["enable_high_usage_ad_flow"] == null) {
                    val field: FirebaseRemoteConfigValue = FirebaseRemoteConfig.getInstance()["enable_high_usage_ad_flow"]
                    getConfigMapForContext(context).put(
                        "enable_high_usage_ad_flow",
                        field
                    )
                    // The first read caches the raw value, so a static value gives false.
                    // asBoolean throws on a string like "maybe", which the catch turns into false.
                    field.asBoolean()
                } else {
                    getConfigMapForContext(context)["enable_high_usage_ad_flow"]?.asBoolean() ?: false
                }
            } else false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Flag wired to `home_rewarded_strip_enabled`. The value is cached in the
     * global config map once read. [default] is returned when the key has only
     * a static value or the read fails.
     */
    suspend fun getEnableHomeRewardedStrip(default: Boolean): Boolean {
        return try {
            val cached = getGlobalConfigMap()["home_rewarded_strip_enabled"]
            if (cached != null) {
                cached.asBoolean()
            } else {
                val field: FirebaseRemoteConfigValue = FirebaseRemoteConfig.getInstance()["home_rewarded_strip_enabled"]
                // Source 0: the key has neither a remote nor a default value
                if (field.source == 0) {
                    default
                } else {
                    getGlobalConfigMap().put("home_rewarded_strip_enabled", field)
                    field.asBoolean()
                }
            }
        } catch (_: Throwable) {
            default
        }
    }

    /**
     * Reads the `enable_interstitial_backfill_key` string flag. An empty value
     * or a failed read yields `true`; otherwise the value is compared with
     * "true", ignoring case.
     */
    suspend fun getEnableInterstitialBackFillAd(): Boolean {
        return try {
            val str = FirebaseRemoteConfig.getInstance().getString("enable_interstitial_backfill_key")
            // "TRUE" gives true and "no" gives false, while "" gives true.
            // InterstitialPreloadBackFill.preload reads this flag before it loads a back-fill ad.
            if (!TextUtils.isEmpty(str)) {
                str.equals("true", ignoreCase = true)
            } else true
        } catch (_: Throwable) {
            true
        }
    }

    suspend fun fetchItemListAdFrequency(): Int {
        // The string form is tried first and trimmed. " 4 " gives 4 and "four" gives 0. Only an
        // empty string falls through to getLong, whose failure is also caught as 0.
        val freq = runCatching {
            val cfg = FirebaseRemoteConfig.getInstance()
            val raw = cfg.getString("item_list_ad_frequency").trim()
            if (raw.isNotEmpty()) raw.toIntOrNull() ?: 0
            else cfg.getLong("item_list_ad_frequency").toInt()
        }.getOrDefault(0)

        // Cache the fetched value
        cachedItemAdFrequency = freq

        return freq
    }

    suspend fun fetchNativeBackFillBanner(): String {
        val key = "native_banner_ad_id_backfill"
        val fallbackKey = "ca-app-pub-0000000000000000/1111111111"

        // An empty remote value or a thrown exception returns the fixed ad unit id in fallbackKey.
        // Log lines appear only when isDebugMode is true.
        return try {
            val config = FirebaseRemoteConfig.getInstance()
            val rawValue = config.getString(key)

            if (rawValue.isNotEmpty()) {
                if (isDebugMode()) Log.d("@RemoteConfig", "✅ [$key] fetched in → $rawValue")
                rawValue
            } else {
                if (isDebugMode()) Log.w("@RemoteConfig", "⚠️ [$key] is empty. Using fallback key.")
                fallbackKey
            }
        } catch (e: Throwable) {
            if (isDebugMode()) Log.e("@RemoteConfig", "❌ Failed to fetch [$key]: ${e.message}", e)
            fallbackKey
        }.also { finalValue ->
            if (isDebugMode()) Log.i("@RemoteConfig", "ℹ️ [$key] fetched → $finalValue")
        }
    }

    /**
     * Gives "" both for a missing key and for a failed read.
     */
    suspend fun getPerDayLimitJson(): String =
        runCatching { FirebaseRemoteConfig.getInstance().getString("day_par_limit_json_key")}
            .getOrNull().orEmpty()

    /**
     * The fixed id is used only when getString throws. An empty remote string is returned as is.
     */
    suspend fun getPreloadAdId(): String =
        runCatching { FirebaseRemoteConfig.getInstance().getString("preload_ad_id_key")}.getOrNull() ?: "ca-app-pub-0000000000000000/2222222222"

    suspend fun getPreloadBufferSize(): Int =
        kotlin.runCatching {
            // "3" gives 3 and "" gives 1. toInt does not trim, so " 3" or "three" throws, and
            // getOrDefault turns that into 1.
            FirebaseRemoteConfig.getInstance()
                .getString("preload_buffer_size_key")
                .takeUnless { it.isNullOrEmpty() }
                ?.toInt() ?: 1  // fallback to default buffer size if null or empty
        }.getOrDefault(1)

    suspend fun getPreloadDetectorDelayBackFill(): Long =
        kotlin.runCatching {
            // Parses like getPreloadBufferSize: "45" gives 45, while an empty or unparsable value
            // gives 30.
            FirebaseRemoteConfig.getInstance()
                .getString("preload_detector_delay_back_fill_key")
                .takeUnless { it.isNullOrEmpty() }
                ?.toLong() ?: 30L
        }.getOrDefault(30L)

    suspend fun getStorageBgUrl(): String {
        // Only the first call reads the remote value; later calls return the cached one
        if (!storageBgUrlRead) {
            // The flag is set before the read, so a failed read or a blank value leaves
            // cachedStorageBgUrl at "" for the rest of the process.
            storageBgUrlRead = true
            runCatching {
                val value = FirebaseRemoteConfig.getInstance().getString("storage_card_bg_url")
                if (!value.isBlank()) {
                    cachedStorageBgUrl = value
                }
            }
        }
        return cachedStorageBgUrl
    }

    suspend fun isLtoExitAdEnabled(context: Context): Boolean {
        // Premium users get false before any cache or Remote Config access.
        if (PremiumChecker.isPremium()) {
            return false
        }

        return try {
            // The first read caches the raw value per application context. A static value reads as
            // false and stays cached until clearCaches runs.
            if (getConfigMapForContext(context)["lto_exit_ad_enabled"] == null) {
                val config = FirebaseRemoteConfig.getInstance()
                val v = config["lto_exit_ad_enabled"]
                getConfigMapForContext(context)["lto_exit_ad_enabled"] = v
                v.asBoolean()
            } else {
                getConfigMapForContext(context)["lto_exit_ad_enabled"]?.asBoolean() ?: false
            }
        } catch (e: Exception) {
            false
        }
    }

    suspend fun isOnboardingSplashEntryAdEnabled(activity: Activity): Boolean {
        if (PremiumChecker.isPremium()) {
            return false
        }

        return try {
            // Because the map is keyed by the application context, every activity shares this
            // cached flag.
            if (getConfigMapForContext(activity)["onboarding_splash_entry_ad_enabled"] == null) {
                val config = FirebaseRemoteConfig.getInstance()
                val value = config["onboarding_splash_entry_ad_enabled"]
                getConfigMapForContext(activity)["onboarding_splash_entry_ad_enabled"] = value
                value.asBoolean()
            } else {
                getConfigMapForContext(activity)["onboarding_splash_entry_ad_enabled"]?.asBoolean() ?: false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * JvmName makes the Java getter getRemoteConfig(). lazy resolves the FirebaseRemoteConfig
     * instance on the first access and keeps it.
     */
    @get:JvmName("getRemoteConfig")
    val remoteConfig by lazy { FirebaseRemoteConfig.getInstance() }
    /**
     * null means the key has not been read yet. Once set, including to the false that a failed
     * read gives, the getter returns the stored value for the rest of the process.
     */
    @Volatile
    var newUiRecentAb: Boolean? = null
    @Volatile
    var recentItemAb :Boolean? = null
    suspend fun getEnableRecentItemAb(): Boolean = withContext(Dispatchers.IO) {
        // Two coroutines that arrive before the field is set both read Remote Config. The later
        // write wins.
        recentItemAb?.let {
            return@withContext it
        }
        return@withContext runCatching {
            // The comparison ignores case but does not trim. "TRUE" gives true, while "true "
            // gives false.
            remoteConfig.getString("recent_item_ab_key")
                .equals("true", ignoreCase = true)
        }.getOrDefault(false).also {
            recentItemAb = it
        }
    }

    /**
     * Uses the same read-once pattern as getEnableRecentItemAb, with its own field newUiRecentAb.
     */
    suspend fun getEnableRecentNewUi(): Boolean = withContext(Dispatchers.IO) {
        newUiRecentAb?.let {
            return@withContext it
        }
        return@withContext runCatching {
            remoteConfig.getString("new_ui_recent_ab_key")
                .equals("true", ignoreCase = true)
        }.getOrDefault(false).also {
            newUiRecentAb = it
        }
    }

    suspend fun getEnableNotesLottieAb(): Boolean = withContext(Dispatchers.IO) {
        val cachedRemoteConfig: FirebaseRemoteConfigValue? =
            synchronized(DataholderForRCMap.INSTANCE) { getGlobalConfigMap()["notes_lottie_ab_key"] }
        if (cachedRemoteConfig != null) {
            // An empty or whitespace-only value counts as enabled. "" gives true and "false" gives
            // false.
            return@withContext if (cachedRemoteConfig.asString().trim().isEmpty()) {
                true
            } else cachedRemoteConfig.asBoolean()
        }
        return@withContext runCatching {
            // The value is cached even when it is static. A static value's asString is "", so it
            // also counts as enabled.
            remoteConfig.getValue("notes_lottie_ab_key").let { reconRemoteConfigValue ->
                synchronized(DataholderForRCMap.INSTANCE) {
                    getGlobalConfigMap()["notes_lottie_ab_key"] = reconRemoteConfigValue
                }
                if (reconRemoteConfigValue.asString().trim().isEmpty()) {
                    true
                } else reconRemoteConfigValue.asBoolean()
            }
        }.getOrDefault(true)
    }

    suspend fun getValueOfProtectDocPremiumTime(): Long {
        val foo = try {
            FirebaseRemoteConfig.getInstance().getLong("protect_doc_duration_key")
        } catch (ignored: Throwable) {
            // On failure returns 0 and skips the assignment, so PremiumCheckForItems.protectDocLimit
            // keeps its previous value.
            return 0
        }
        // Only a successful read updates the shared limit, and it is updated on every call.
        PremiumCheckForItems.protectDocLimit = foo
        return foo
    }

    suspend fun getValueOfShowHomeBannerAds(): Long {
        return try {
            // A missing key reads as 0, and a failed read also returns 0.
            FirebaseRemoteConfig.getInstance().getLong("show_ad_home_value_key")
        } catch (ignored: Throwable) {
            0
        }
    }

    suspend fun getValueOfSplitDocPremiumTime(): Long {
        val foo = try {
            FirebaseRemoteConfig.getInstance().getLong("split_doc_duration_key")
        } catch (ignored: Throwable) {
            // Early return skips the assignment, so PremiumCheckForItems.splitDocLimit keeps its
            // previous value.
            return 0
        }
        PremiumCheckForItems.splitDocLimit = foo
        return foo
    }

    suspend fun getValueOfTimeOfCappingOfPreloadAd(): Long {
        return try {
            // toLongOrNull does not trim. "15" gives 15, while "15m", " 15" or "" gives 10.
            FirebaseRemoteConfig.getInstance().getString("preload_capping_time_key").toLongOrNull() ?: 10
        } catch (ignored: Throwable) {
            10
        }
    }

    suspend fun getXmasOfferArrayValue(): String {
        return try {
            // A missing key and a failed read both give "".
            FirebaseRemoteConfig.getInstance().getString("xmas_offer_array_key")
        } catch (ignored: Throwable) {
            ""
        }
    }

    /**
     * Reads `show_clean_master_exit_dialog` through a cached map of config values.
     * Returns true when the context is null, the value is empty or unreadable, or the flag is true.
     */
    suspend fun isShowCleanMasterExitDialog(context: Context?): Boolean {
        context ?: return true
        return try {
            val configMap = getConfigMapForContext(context)
            // The raw value is cached per application context. A static value's asString is "", so
            // hasValue is false and the method returns true.
            val field = configMap.getOrPut("show_clean_master_exit_dialog") {
                FirebaseRemoteConfig.getInstance()["show_clean_master_exit_dialog"]
            }
            val hasValue = try {
                field.asString().isNotEmpty()
            } catch (ignored: Throwable) {
                false
            }
            if (!hasValue) {
                true
            } else {
                // A non-boolean string such as "no" makes asBoolean throw, and the method returns
                // true.
                try {
                    field.asBoolean()
                } catch (ignored: Throwable) {
                    true
                }
            }
        } catch (ignored: Throwable) {
            true
        }
    }

    fun setFirebaseRemoteConfig(context: Context?, onComplete: () -> Unit) {
        try {
            // A null context returns here without invoking onComplete, so callers waiting on it
            // are never resumed.
            context ?: return
            val defaultConfig = Firebase.remoteConfig
            val settings = remoteConfigSettings {
                // The SDK reuses the last fetched values for fetch calls made within an hour of
                // the previous successful fetch.
                minimumFetchIntervalInSeconds = 3600
            }
            defaultConfig.setConfigSettingsAsync(settings)
            // Neither task returned by these setters is awaited. fetchAndCache starts right after
            // them.
            defaultConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            // onComplete runs once the fetch task finishes, whether it succeeded or failed.
            fetchAndCache(context) {
                onComplete.invoke()
            }
        } catch (ignored: Throwable) {}
    }

    /**
     * This getter is not suspend, unlike its counterparts above, but follows the same first-read
     * caching in the context map.
     */
    fun getUtilityCounterThreshold(context: Context?): Int {
        var threshold = 0

        try {
            context?.let {
                if (getConfigMapForContext(it)["utility_counter_threshold"] == null) {
                    val rc = FirebaseRemoteConfig.getInstance()
                    val defaultValue = rc["utility_counter_threshold"]

                    // Put it in the map
                    getConfigMapForContext(it).put("utility_counter_threshold", defaultValue)
                    // The first read stores even a static value, which gives 0. A non-numeric
                    // string throws and leaves threshold at 0.
                    threshold = defaultValue.asLong().toInt()

                } else {
                    val value = getConfigMapForContext(it)["utility_counter_threshold"]
                    // If the cached entry is missing, threshold keeps its initial 0.
                    threshold = value?.asLong()?.toInt() ?: threshold
                }
            }

        } catch (exception: Exception) {
            // Any failure leaves the threshold at 0
        }

        return threshold
    }

    internal fun getValueOfBrowserPremiumNumberOfAds(): Long = runCatching {
        FirebaseRemoteConfig.getInstance().getLong("no_of_ad_browser_vd_key")
    }.getOrNull().let { data ->
        if (data != null) {
            // The shared limit stores the Long narrowed to Int, so values beyond Int range wrap. A
            // failed read returns 0L and leaves browserLimit untouched.
            PremiumCheckForItems.browserLimit = data.toInt()
            data
        } else 0L
    }

    /**
     * An empty value gives "5", which becomes 5. A non-numeric value makes toLong throw, and
     * getOrElse gives 5.
     */
    internal fun getValueOfDocNativeAdsFq(): Long = runCatching {
        FirebaseRemoteConfig.getInstance().getString("doc_native_ads_frequency_key")
            .ifEmpty { "5" }
            .toLong()
    }.getOrElse { 5L }

    /**
     * A missing key reads as 0, and a failed read also gives 0L.
     */
    fun getValueOfExitAd(): Long = kotlin.runCatching {
        FirebaseRemoteConfig.getInstance().getLong("value_of_exit_ad_key")
    }.getOrNull() ?: 0L

    internal fun getValueOfFilterDuplicatePremiumTime(): Long = runCatching {
        FirebaseRemoteConfig.getInstance().getLong("filter_duplicate_premium_duration_key")
    }.getOrNull().let { data ->
        if (data != null) {
            // Only a successful read writes filterDuplicateLimit. A failure returns 0L and keeps
            // the previous limit.
            PremiumCheckForItems.filterDuplicateLimit = data
            data
        } else 0L
    }

    fun getValueOfHomeRecentNativeAdsEnabled(): Boolean = runCatching {
        // The value is trimmed and lowercased before matching. " Yes " gives true, while "enabled"
        // or "" gives false.
        FirebaseRemoteConfig.getInstance().getString("home_recent_native_ads_enabled_key")
            .trim()
            .lowercase()
            .let {
                when (it) {
                    "true", "1", "yes", "on" -> true
                    else -> false
                }
            }
    }.getOrNull() ?: false

    fun getValueOfHomeRecentNativeAdsFq(): Long = runCatching {
        // "25" gives 25. "0", "-3", "abc" and "" all give 10, because only positive numbers pass
        // the filter.
        FirebaseRemoteConfig.getInstance().getString("home_recent_native_ads_frequency_key")
            .trim()
            .ifEmpty { null }
            ?.toLongOrNull()
            ?.takeIf { it > 0 }
            ?: 10L
    }.getOrNull() ?: 10L

    internal fun getValueOfImgToPdfPremiumTime(): Long = runCatching {
        FirebaseRemoteConfig.getInstance().getLong("img_to_pdf_duration_key")
    }.getOrNull().let { data ->
        if (data != null) {
            // Follows the same pattern as the filter-duplicate getter: a successful read
            // overwrites imgToPdfLimit, and a failure returns 0L without touching it.
            PremiumCheckForItems.imgToPdfLimit = data
            data
        } else 0L
    }

    internal fun getValueOfMergeDocPremiumTime(): Long = runCatching {
        FirebaseRemoteConfig.getInstance().getLong("merge_doc_duration_key")
    }.getOrNull().let { data ->
        if (data != null) {
            // A successful read overwrites mergeDocLimit. A failure returns 0L and keeps the
            // earlier limit.
            PremiumCheckForItems.mergeDocLimit = data
            data
        } else 0L
    }

    suspend fun getEnableLowUsageAdFlow(context: Context?): Boolean {
        return try {
            context ?: return false
            val mapKey = "enable_low_usage_ad_flow"
            // A cache miss reads Firebase and stores the raw value in this context's map. A static
            // value then reads as false until clearCaches empties it.
            val storedValue = getConfigMapForContext(context)[mapKey]

            // Fetch and cache the value for this context when it is not cached yet
            (storedValue ?: with(RemoteConfigUtils) {
                FirebaseRemoteConfig.getInstance()[mapKey].also {
                    getConfigMapForContext(context)[mapKey] = it
                }
            }).asBoolean()
        } catch (t: Exception) {
            false
        }
    }

    suspend fun getEnableLtoOfferAndUrl(): String {
        return withContext(Dispatchers.IO) {
            // Premium users get "" before any Remote Config read.
            if (PremiumChecker.isPremium()) {
                return@withContext ""
            }
            runCatching {
                val mapKey = "enable_home_tuple_lto_key"
                FirebaseRemoteConfig.getInstance().getString(mapKey)
            }.getOrElse {
                null
            } ?: ""
        }
    }

    suspend fun getEnablePreLoadAd(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val res = FirebaseRemoteConfig.getInstance().getString("preload_ad_ab_key")
                // The prefix test is case-sensitive. "true" gives true and "True" gives false.
                !TextUtils.isEmpty(res) && res.startsWith("true")
            } catch (t: Throwable) {
                false
            }
        }
    }

    suspend fun getEnablePreLoadAdOnHome(): Boolean =
        withContext(Dispatchers.IO) {
            runCatching {
                val res = FirebaseRemoteConfig.getInstance().getString("preload_ad_start_on_home_key")
                // The default is on: only a value equal to "false" in any case disables it. ""
                // gives true and "False" gives false, while "false " with a trailing space gives
                // true.
                TextUtils.isEmpty(res) || !res.equals("false", true)
            }.getOrElse {
                true
            }
        }

    suspend fun getEnablePreLoadAdOnHomeDeepLink(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val res = FirebaseRemoteConfig.getInstance()
                    .getString("preload_ad_start_deep_link_on_home_key")
                // Uses the same default-on rule as getEnablePreLoadAdOnHome, applied to the
                // deep-link key.
                TextUtils.isEmpty(res) || !res.equals("false", true)
            } catch (t: Throwable) {
                true
            }
        }
    }

    suspend fun getEnableValentineDay(): Boolean = withContext(Dispatchers.IO) {
        try {
            val value = FirebaseRemoteConfig.getInstance().getString("valentine_day_key")
            // "true" gives true, while "", "TRUE" or a failed read gives false.
            !TextUtils.isEmpty(value) && value.startsWith("true")
        } catch (t: Throwable) {
            false
        }
    }

    suspend fun getEnableXmasCardLto(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val remoteKey = "enable_lto_for_christmas_card"
                val value = FirebaseRemoteConfig.getInstance().getString(remoteKey)
                // Uses the same case-sensitive prefix test, and a thrown exception gives false.
                return@withContext !TextUtils.isEmpty(value) && value.startsWith("true")
            } catch (t: Throwable) {
                return@withContext false
            }
        }
    }

    suspend fun getHomeStorageTupleVariant(): Int {
        return try {
            val mapKey = "home_storage_tuple_variant"
            val storedValue =
                getGlobalConfigMap()[mapKey]

            // Only variants 1 to 4 are valid; anything else falls back to 2
            (storedValue ?: FirebaseRemoteConfig.getInstance().run {
                val fetched = this[mapKey]
                getGlobalConfigMap()[mapKey] = fetched
                fetched
            }).asLong().toInt().takeIf {
                it in 1..4
            } ?: 2
        } catch (t: Throwable) {
            2
        }
    }

    suspend fun getInterstitialBackFill(): String {
        // The read runs on Dispatchers.IO. InterstitialPreloadBackFill.preload passes the result
        // to loadNativeAd as the ad unit.
        return withContext(Dispatchers.IO) {
            val keyName = "interstitial_ad_id_backfill"
            val fallbackKey = "ca-app-pub-0000000000000000/0000000000"
            // An empty value returns fallbackKey directly. An exception is logged in onFailure and
            // then replaced by fallbackKey through getOrDefault.
            return@withContext runCatching {
                val value = FirebaseRemoteConfig.getInstance().getString(keyName)
                if (value.isNotEmpty()) {
                    if (loggingEnabled) {
                        Log.d("@RemoteConfig", "✅ [$keyName] fetched in → $value")
                    }
                    value
                } else {
                    if (loggingEnabled) {
                        Log.w("@RemoteConfig", "⚠️ [$keyName] is empty. Using fallback key.")
                    }
                    fallbackKey
                }
            }.onFailure { exception ->
                if (loggingEnabled) {
                    Log.e("@RemoteConfig",
                        "❌ Failed to fetch [$keyName]: ${exception.message}",
                        exception)
                }
            }.getOrDefault(fallbackKey).also {
                // The final value is logged on every path, whether it is the remote value or the
                // fallback.
                if (loggingEnabled) {
                    Log.i("@RemoteConfig", "ℹ️ [$keyName] fetched → $it")
                }
            }
        }
    }

    /** Binds a native ad to a layout with the ad_* views (headline, body, call to action, icon, media) and registers it. */
    fun populateNativeAdView(ad: NativeAd, view: NativeAdView) {
        // Asset views are assigned before registerNativeAd, because the view must know which
        // children to track when the ad is registered.
        view.headlineView = view.findViewById(R.id.ad_headline)
        view.bodyView = view.findViewById(R.id.ad_body)
        view.callToActionView = view.findViewById(R.id.ad_call_to_action)
        view.iconView = view.findViewById(R.id.ad_icon)
        // The AdChoices view is optional; a layout without ad_choices leaves adChoicesView unset.
        view.findViewById<AdChoicesView>(R.id.ad_choices)?.let { view.adChoicesView = it }
        (view.headlineView as? TextView)?.text = ad.headline
        fun show(v: View?, text: String?) {
            // A null text makes the view INVISIBLE, which keeps its space in the layout. The icon
            // below uses GONE instead and collapses its space.
            v?.visibility = if (text == null) View.INVISIBLE else View.VISIBLE
            (v as? TextView)?.text = text
        }
        show(view.bodyView, ad.body)
        show(view.callToActionView, ad.callToAction)
        (view.iconView as? ImageView)?.setImageDrawable(ad.icon?.drawable)
        // A null icon hides the icon view and collapses its space.
        view.iconView?.visibility = if (ad.icon == null) View.GONE else View.VISIBLE
        // Registration comes last and binds the ad to the view. findViewById gives null when the
        // layout has no ad_media view.
        view.registerNativeAd(ad, view.findViewById<MediaView>(R.id.ad_media))
    }
}
