/*
 * Tracks how many interstitial ads have been shown on each day since a stored start time, and
 * whether the current day's limit is reached. checkDays has to run first: it loads per-day limits
 * from remote config, works out the current day index, restores that day's count from
 * PreferenceStore, and copies count and limit into NoteInterstitialAd and TextReInterstitialAd.
 * onAdShown then raises the count and persists it under the same day key.
 */
package com.example.resources

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.data.DailyModel
import com.zenrera.textrecognizer.TextReInterstitialAd
import kotlinx.coroutines.delay
import notesapp.NoteInterstitialAd
import org.json.JSONArray

object DailyAdManager {

    var maxAdsPerDay = 0
    val dayCounts = mutableListOf<DailyModel>()
    var adShownCount: Long = 0
    var elapsedDays: Long = 0L

    val isLimitReached get() = !canShowAd()

    fun canShowAd(): Boolean {
        // A limit of 0 means no limit, so ads are always allowed; with a limit of 3 and 3 already
        // shown it returns false.
        return if (maxAdsPerDay == 0) true else adShownCount < maxAdsPerDay
    }

    suspend fun checkDays(context: Context) {
        withContext(Dispatchers.IO) {
            val perDayLimitJson: String = RemoteConfigUtils.getPerDayLimitJson()

            // Parse JSON
            if (perDayLimitJson.isNotEmpty()) {
                runCatching {
                    parseDayCounts(perDayLimitJson)
                }
            }

            // With no parsed limits, nothing below runs and the previous count and limit stay as
            // they are.
            if (dayCounts.isNotEmpty()) {

                // Check / set start day
                runCatching {
                    val startDay =
                        PreferenceStore.getLong(context, "DAILY_AD_PREF_KEY")
                    // A stored value below 1 is taken as no start day, so the current time becomes
                    // day 0 with a fresh count.
                    if (startDay < 1) {
                        elapsedDays = 0
                        adShownCount = 0
                        PreferenceStore.putLong(
                            context,
                            "DAILY_AD_PREF_KEY",
                            System.currentTimeMillis()
                        )
                    } else {
                        elapsedDays = daysSince(startDay)
                    }
                    // Each day has its own key, so day 2 reads "DAILY_AD_COUNT_KEY_2" and a new
                    // day starts from whatever that key holds.
                    adShownCount =
                        PreferenceStore.getLong(
                            context,
                            "DAILY_AD_COUNT_KEY_" + elapsedDays
                        )
                    val dayCount = dayCounts.firstOrNull { it.days == elapsedDays }
                    // A day with no matching entry gets limit 0, which canShowAd treats as
                    // unlimited.
                    maxAdsPerDay = dayCount?.count ?: 0

                }
                NoteInterstitialAd.totalAdShowCount = adShownCount
                TextReInterstitialAd.totalAdShowCount = adShownCount
                NoteInterstitialAd.countAds = maxAdsPerDay
                TextReInterstitialAd.countAds = maxAdsPerDay
            }

        }
    }

    fun daysSince(startTimeMillis: Long): Long {
        val today = System.currentTimeMillis()
        val diff = today - startTimeMillis
        // Integer division counts whole elapsed days only, so 36 hours gives 1.
        return diff / (1000 * 60 * 60 * 24)
    }

    fun parseDayCounts(json: String) {
        runCatching {
            val jsonArray = JSONArray(json)
            // The list is cleared only after the string parses as an array, so malformed JSON
            // keeps the previous entries, while a bad element partway through leaves only the
            // entries before it.
            dayCounts.clear()
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                val days = obj.getLong("days")
                val count = obj.getInt("count")
                dayCounts.add(DailyModel(days, count))
            }
        }
    }

    fun onAdShown(applicationContext: Context) {
        // Shown ads are counted only while a limit applies.
        if (maxAdsPerDay > 0) {
            adShownCount++
            NoteInterstitialAd.totalAdShowCount = adShownCount
            TextReInterstitialAd.totalAdShowCount = adShownCount
            // The write stores elapsedDays and adShownCount as they are when it runs after the
            // one-second delay.
            CoroutineScope(Dispatchers.IO).launch {
                delay(1000L)
                runCatching {
                    PreferenceStore.putLong(
                        applicationContext,
                        "DAILY_AD_COUNT_KEY_" + elapsedDays,
                        adShownCount
                    )
                }
            }

        }
    }

}
