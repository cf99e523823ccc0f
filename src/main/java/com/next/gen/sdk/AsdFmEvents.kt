/*
 * Sends analytics events to Firebase Analytics and to the Meta AppEventsLogger from one singleton.
 * Each public track method returns at once when isActive is false or the context is null.
 * Otherwise it takes the application context, snapshots its parameters and queues the send on one
 * background thread, so sends run in the order they were queued. On that thread the Firebase send
 * always runs. The Meta send for most events is gated by a remote-config switch that is read once
 * and cached. SharedPreferences hold the once-only flags of trackOnce and the per-format ad
 * impression counters.
 */
package com.next.gen.sdk

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AsdFmEvents {

    // Single daemon thread for all event work.
    private val eventExecutor: ExecutorService =
        Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "AsdFmEvents").apply { isDaemon = true }
        }

    /**
     * SharedPreferences file that holds only the trackOnce flags, one boolean per event name.
     */
    private const val PREFS_NAME = "asd_fm_events"
    private const val TAG = "AsdFmEvents"
    /**
     * Remote-config key whose value decides whether the Meta sends gated by isSendMetaEventEnabled
     * happen.
     */
    private const val SEND_META_EVENT_RC_KEY = "send_meta_event"
    /**
     * Prefix for trackOnce flag keys, so "file_opened" is stored under "tracked_file_opened".
     */
    private const val TRACKED_PREFIX = "tracked_"
    /**
     * Null until the first Meta gate check, then fixed for the rest of the process. Later
     * remote-config changes are not seen.
     */
    private var sendMetaEventEnabled: Boolean? = null

    private fun debugLog(message: String) {
        Log.d(TAG, message)
    }

    /**
     * Renames an event only for the Meta sends that go through sendMetaEvent and
     * sendMetaEventValueToSum. "iap_purchase" becomes "Purchase", and every other name passes
     * through unchanged.
     */
    private fun getMetaEventName(eventName: String): String {
        return when (eventName) {
            Event.IAP_PURCHASE -> Alias.PURCHASE
            else -> eventName
        }
    }

    /**
     * Defaults to enabled: an empty or unset value, any unrecognised text, or an exception from
     * remote config all give true. For example " OFF " trims and lowercases to "off", which gives
     * false, while "disabled" gives true.
     */
    private fun isSendMetaEventEnabled(): Boolean {
        sendMetaEventEnabled?.let { return it }
        val enabled = runCatching {
            val raw = FirebaseRemoteConfig.getInstance()
                .getString(SEND_META_EVENT_RC_KEY)
                .trim()
                .lowercase()
            when (raw) {
                "no", "off", "false", "0" -> false
                else -> true
            }
        }.getOrDefault(true)
        sendMetaEventEnabled = enabled
        return enabled
    }

    /**
     * The outer runCatching drops the task if the executor refuses it. The inner one catches
     * failures of the block, so an exception in one event never reaches the worker thread's
     * uncaught-exception handler.
     */
    private fun runOnEventThread(block: () -> Unit) {
        runCatching {
            eventExecutor.execute {
                runCatching(block)
            }
        }
    }

    /**
     * Event names passed to Firebase unchanged. Only IAP_PURCHASE is renamed on the Meta side.
     */
    object Event {
        const val DAY_1_RETAINED = "day_1_retained"
        const val DAY_3_RETAINED = "day_3_retained"
        const val DAY_7_RETAINED = "day_7_retained"
        const val DAY_30_RETAINED = "day_30_retained"

        const val IAP_PURCHASE = "iap_purchase"

        const val PAID_AD_IMPRESSION = "paid_ad_impression"
        const val AD_REVENUE_GENERATED = "total_revenue_generated"
        const val REWARDED_COMPLETED = "rewarded_completed"

        const val INTERSTITIAL_IMPRESSION_5 = "5_int"
        const val INTERSTITIAL_IMPRESSION_10 = "10_int"
        const val INTERSTITIAL_IMPRESSION_15 = "15_int"
        const val INTERSTITIAL_IMPRESSION_20 = "20_int"

        const val SHORTCUT_CREATED = "shortcut_created"

        const val VAULT_OPENED = "vault_opened"
        const val VAULT_FILE_OPENED = "vault_file_opened"

        const val FOLDER_OPENED = "folder_opened"
        const val FOLDER_CREATED = "folder_created"
        const val FOLDER_DELETED = "folder_deleted"

        const val FILE_OPENED = "file_opened"
        const val FILE_RENAMED = "file_renamed"
        const val FILE_MOVED = "file_moved"
        const val FILE_COPIED = "file_copied"
        const val FILE_DELETED = "file_deleted"
        const val FILE_HIDDEN = "file_hidden"
        const val FILE_UNHIDDEN = "file_unhidden"
        const val FILE_SHARED = "file_shared"

        const val SEARCH_USED = "search_used"

        const val ZIP_CREATED = "zip_created"
        const val ZIP_EXTRACTED = "zip_extracted"

        const val CLEANER_OPENED = "cleaner_opened"
        const val JUNK_SCAN_COMPLETED = "junk_scan_completed"
        const val JUNK_CLEANED = "junk_cleaned"

        const val OTG_CONNECTED = "otg_connected"
        const val SD_CARD_ACCESSED = "sd_card_accessed"

        const val DUPLICATE_DETECTED = "duplicate_detected"
        const val LARGE_FILE_DETECTED = "large_file_detected"

        const val RECENT_FILE_OPENED = "recent_file_opened"

        const val CATEGORY_OPENED = "category_opened"

        const val FIRST_FOLDER_OPENED = "first_folder_opened"
        const val FIRST_FILE_OPENED = "first_file_opened"
        const val FIRST_FILE_HIDDEN = "first_file_hidden"
        const val FIRST_FILE_OPERATION = "first_file_operation"
    }

    /**
     * Meta-side names. PURCHASE replaces IAP_PURCHASE in getMetaEventName, and AD_IMPRESSION is
     * sent alongside each paid ad impression.
     */
    object Alias {
        const val PURCHASE = "Purchase"
        const val AD_IMPRESSION = "AdImpression"
    }

    /**
     * Parameter keys for callers' maps. Within this object, only ITEM_ID, PRICE and PLAN are used,
     * by trackPurchase.
     */
    object Param {
        const val FILE_TYPE = "file_type"
        const val FOLDER_NAME = "folder_name"
        const val PARENT_FOLDER = "parent_folder"

        const val FILE_SIZE_MB = "file_size_mb"
        const val SIZE_MB = "size_mb"

        const val EXTENSION = "extension"
        const val CATEGORY = "category"

        const val KEYWORD_LENGTH = "keyword_length"
        const val RESULT_COUNT = "result_count"

        const val ITEM_COUNT = "item_count"
        const val TOTAL_SIZE = "total_size"

        const val ARCHIVE_SIZE = "archive_size"

        const val JUNK_SIZE_MB = "junk_size_mb"
        const val CLEANED_SIZE_MB = "cleaned_size_mb"

        const val DUPLICATE_COUNT = "duplicate_count"

        const val SHORTCUT_TYPE = "shortcut_type"

        const val REWARD_TYPE = "reward_type"
        const val REWARD_AMOUNT = "reward_amount"

        const val DEVICE_TYPE = "device_type"
        const val AUTHENTICATION_METHOD = "authentication_method"

        const val OPERATION_TYPE = "operation_type"

        // IAP / Purchase params
        const val ITEM_ID = "item_id"
        const val PRICE = "price"
        const val PLAN = "plan"

        // Junk metrics
        const val AVAILABLE_JUNK_MB = "available_junk_mb"

        // File counts
        const val FILE_COUNT = "file_count"

        // Storage
        const val STORAGE_SIZE_GB = "storage_size_gb"
    }

    @JvmStatic
    @JvmOverloads
    fun track(
        context: Context?,
        eventName: String,
        params: Map<String, String> = emptyMap(),
        isActive: Boolean = true
    ) {
        if (!isActive) return
        val app = context?.applicationContext ?: return

        // Copy map to avoid caller mutations.
        val safeParams = params.toMap()

        runOnEventThread {
            sendEvent(app, eventName, safeParams)
        }
    }

    /**
     * Sends an event at most once per install, keyed by event name alone. A second call with the
     * same name but different params is still skipped.
     */
    @JvmStatic
    @JvmOverloads
    fun trackOnce(
        context: Context?,
        eventName: String,
        params: Map<String, String> = emptyMap(),
        isActive: Boolean = true
    ) {
        if (!isActive) return
        val app = context?.applicationContext ?: return
        val safeParams = params.toMap()

        runOnEventThread {
            val prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val key = "$TRACKED_PREFIX$eventName"
            if (!prefs.getBoolean(key, false)) {
                // The flag is written before the send, and apply() persists it asynchronously. The
                // in-memory prefs already return true, so a later queued call for the same name
                // sees it.
                prefs.edit().putBoolean(key, true).apply()
                sendEvent(app, eventName, safeParams)
            }
        }
    }

    /**
     * Sends nothing when value is zero or negative. The tracker totals and session values are read
     * on the caller's thread when the call is made, not when the task runs. The Meta log here is
     * not gated by isSendMetaEventEnabled.
     */
    @JvmStatic
    @JvmOverloads
    fun trackAdRevenueGenerated(
        context: Context?,
        value: Double,
        currency: String,
        isActive: Boolean = true
    ) {
        if (!isActive) return
        val app = context?.applicationContext ?: return

        val totalRevenue = paidEventTracker().getAllTimeValue(app)
        val adOnlyRevenue = paidEventTracker().getAdOnlyValue(app)

        if (value > 0.0) {
            val params = Bundle().apply {
                putDouble("total_revenue", totalRevenue)
                putDouble("ad_only_revenue", adOnlyRevenue)
                putString("total_currency", paidEventTracker().getCurrency(app).orEmpty())
                putDouble("value", value)
                putString("currency", currency)
                putDouble("session_revenue", paidEventTracker().sessionValue)
                putDouble("session_ad_revenue", paidEventTracker().sessionAdValue)
            }
            // If the Meta log throws, the shared runCatching skips only the debug line. Firebase
            // has already been sent and handles its own failures.
            runOnEventThread {
                runCatching {
                    sendFirebaseEvent(app, Event.AD_REVENUE_GENERATED, params)
                    AppEventsLogger.newLogger(context).logEvent(
                        Event.AD_REVENUE_GENERATED,
                        value,
                        params
                    )
                    debugLog("Meta event fired: value=$totalRevenue, params=$params")
                }
            }
        }
    }

    /**
     * Builds the bundle and bumps the impression counters on the caller's thread, then queues the
     * Firebase send and up to two Meta sends.
     */
    @JvmStatic
    @JvmOverloads
    fun trackPaidAdImpression(
        context: Context?,
        value: Double,
        currency: String?,
        precision: String? = null,
        adUnit: String? = null,
        adFormat: String? = null,
        mediationType: String? = null,
        adSource: String? = null,
        isActive: Boolean = true
    ) {
        if (!isActive) return
        val app = context?.applicationContext ?: return
        val params = Bundle().apply {
            putDouble("value", value)
            putString("currency", currency.orEmpty())
            putString("precision", precision.orEmpty())
            putString("ad_unit", adUnit.orEmpty())
            putString("ad_format", adFormat.orEmpty())
            putString("mediation_type", mediationType.orEmpty())
            putString("ad_source", adSource.orEmpty())
            // If the prefs work throws, the three counter parameters are simply absent, and the
            // event still goes out with the base fields.
            runCatching {
                val prefs = app.getSharedPreferences(
                    "asd_fm_ad_impression_prefs",
                    Context.MODE_PRIVATE
                )
                val totalAdCount = prefs.getInt("total_ad_count", 0) + 1
                prefs.edit().putInt("total_ad_count", totalAdCount).apply()

                // Normalises the format for use in keys. "Rewarded Interstitial" becomes
                // "rewarded_interstitial", and a null format is counted as "unknown".
                val formatKey = adFormat?.lowercase(Locale.getDefault())?.replace(" ", "_") ?: "unknown"
                val formatAdCount = prefs.getInt("ad_count_$formatKey", 0) + 1
                prefs.edit().putInt("ad_count_$formatKey", formatAdCount).apply()

                // Example: the tenth impression overall and the third banner add total_ad_count
                // "10", format_ad_count "3" and banner_ad_count "3". The counts are added as
                // strings.
                putString("total_ad_count", totalAdCount.toString())
                putString("format_ad_count", formatAdCount.toString())
                putString("${formatKey}_ad_count", formatAdCount.toString())
            }
        }

        runOnEventThread {
            runCatching {
                sendFirebaseEvent(app, Event.PAID_AD_IMPRESSION, params)

                // When enabled, the same value and bundle are logged twice to Meta, once as
                // paid_ad_impression and once as AdImpression.
                if (isSendMetaEventEnabled()) {
                    AppEventsLogger.newLogger(context)
                        .logEvent(Event.PAID_AD_IMPRESSION, value, params)
                    AppEventsLogger.newLogger(context)
                        .logEvent(Alias.AD_IMPRESSION, value, params)
                    debugLog("Meta event fired:: value=$value, params=$params")
                }
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun trackPurchase(
        context: Context?,
        itemId: String?,
        price: String?,
        plan: String?,
        value: Double,
        currency: String?,
        isActive: Boolean = true
    ) {
        if (!isActive) return
        val app = context?.applicationContext ?: return
        // The normalised code is used both for the Firebase "currency" parameter and for the Meta
        // Currency lookup.
        val normalizedCurrency = toCurrencyCode(currency)

        val params = Bundle().apply {
            putString(Param.ITEM_ID, itemId.orEmpty())
            putString(Param.PRICE, price.orEmpty())
            putString(Param.PLAN, plan.orEmpty())
            putDouble("value", value)
            putString("currency", normalizedCurrency)
        }

        runOnEventThread {
            sendFirebaseEvent(app, Event.IAP_PURCHASE, params)

            // Firebase is sent even when the Meta gate is off. Only the purchase log is skipped.
            if (!isSendMetaEventEnabled()) return@runOnEventThread

            // BigDecimal(value.toString()) keeps the double's short decimal form, so 4.99 stays
            // 4.99. Currency.getInstance throws for codes it does not know, such as "" from a null
            // currency. That failure is caught here and logged.
            runCatching {
                AppEventsLogger
                    .newLogger(app)
                    .logPurchase(
                        BigDecimal(value.toString()),
                        Currency.getInstance(normalizedCurrency),
                        Bundle(params)
                    )
                debugLog("Meta event fired: value=$value, params=$params")
            }.onFailure { error ->
                debugLog("Meta event fired failed: ${error.message}")
            }
        }
    }

    /**
     * Like track, but Meta also receives valueToSum as the event's numeric value. Firebase gets
     * only the string parameters.
     */
    @JvmStatic
    @JvmOverloads
    fun trackValueToSum(
        context: Context?,
        eventName: String,
        valueToSum: Double,
        params: Map<String, String> = emptyMap(),
        isActive: Boolean = true
    ) {
        if (!isActive) return
        val app = context?.applicationContext ?: return
        val safeParams = params.toMap()

        runOnEventThread {
            sendEventValueToSum(app, eventName, valueToSum, safeParams)
        }
    }

    /**
     * Each map entry becomes a string bundle entry. The same bundle instance is passed to Firebase
     * first and then to Meta.
     */
    private fun sendEvent(application: Context, eventName: String, params: Map<String, String>) {
        val bundle = Bundle().apply {
            for ((key, value) in params) {
                putString(key, value)
            }
        }
        sendFirebaseEvent(application, eventName, bundle)
        sendMetaEvent(application, eventName, bundle)
    }

    private fun sendEventValueToSum(
        application: Context,
        eventName: String,
        valueToSum: Double,
        params: Map<String, String>
    ) {
        val bundle = Bundle().apply {
            for ((key, value) in params) {
                putString(key, value)
            }
        }
        sendFirebaseEvent(application, eventName, bundle)
        sendMetaEventValueToSum(application, eventName, valueToSum, bundle)
    }

    /**
     * Any exception from Firebase is swallowed, so the Meta send that follows in the callers still
     * runs.
     */
    private fun sendFirebaseEvent(application: Context, eventName: String, bundle: Bundle) {
        runCatching {
            FirebaseAnalytics.getInstance(application.applicationContext).logEvent(eventName, bundle)
            debugLog("Firebase event fired: sourceEvent=$eventName, params=$bundle")
        }
    }

    /**
     * Maps common codes and symbols to ISO codes: " rs. " gives "INR" and "$" gives "USD". Any
     * other input is only uppercased, three letters or not, so "cad" gives "CAD", "us$" gives
     * "US$" and null gives "".
     */
    private fun toCurrencyCode(currency: String?): String {
        val raw = currency?.trim().orEmpty()
        return when {
            raw.equals("inr", ignoreCase = true) ||
                raw == "₹" ||
                raw.equals("rs", ignoreCase = true) ||
                raw.equals("rs.", ignoreCase = true) -> "INR"

            raw.equals("usd", ignoreCase = true) ||
                raw == "$" -> "USD"

            raw.equals("eur", ignoreCase = true) ||
                raw == "€" -> "EUR"

            raw.equals("gbp", ignoreCase = true) ||
                raw == "£" -> "GBP"

            raw.equals("jpy", ignoreCase = true) ||
                raw == "¥" -> "JPY"

            raw.matches(Regex("[A-Za-z]{3}")) -> raw.uppercase(Locale.ROOT)
            else -> raw.uppercase(Locale.ROOT)
        }
    }

    /**
     * Public and runs on the calling thread. It returns silently when the gate is off and swallows
     * logger exceptions.
     */
    fun sendMetaEvent(context: Context, eventName: String, bundle: Bundle) {
        if (!isSendMetaEventEnabled()) {
            return
        }
        runCatching {
            val metaEventName = getMetaEventName(eventName)
            AppEventsLogger.newLogger(context).logEvent(metaEventName, bundle)
            debugLog("Meta event fired: event=$metaEventName, sourceEvent=$eventName, params=$bundle")
        }
    }

    /**
     * Same gate, renaming and exception handling as sendMetaEvent, with valueToSum passed as the
     * Meta event's numeric value.
     */
    fun sendMetaEventValueToSum(
        context: Context,
        eventName: String,
        valueToSum: Double,
        bundle: Bundle
    ) {
        if (!isSendMetaEventEnabled()) {
            return
        }
        runCatching {
            val metaEventName = getMetaEventName(eventName)
            AppEventsLogger.newLogger(context).logEvent(metaEventName, valueToSum, bundle)
            debugLog("Meta event fired: event=$metaEventName, sourceEvent=$eventName, params=$bundle")
        }
    }

}
