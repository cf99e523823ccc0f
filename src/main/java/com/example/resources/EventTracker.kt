/*
 * Sends analytics events through AnalyticsHelper and records install-age milestones.
 * setLaunchFirstTimeValue stores the first-launch time once, and on later calls turns it into
 * whole days since install. It logs a day bucket event on every such call and hands the day count
 * to trackRetention. trackRetention sends a one-time AsdFmEvents event per milestone, guarded by a
 * flag in SharedPreferences. The companion keeps a single shared tracker and a process-wide flag
 * that picks the source name.
 */
package com.example.resources

import android.content.Context
import android.os.Bundle
import app.data.AnalyticsHelper
import com.next.gen.sdk.AsdFmEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EventTracker(applicationContext: Context) {

    val context: Context = applicationContext

    /**
     * Each map entry becomes a String extra; an empty map gives an empty Bundle.
     */
    fun trackEvent(nameOfEvent: String, params: Map<String, String>) {
        val bundle = Bundle().apply {
            params.forEach { (key, value) ->
                putString(key, value)
            }
        }
        AnalyticsHelper.logEvent(context, nameOfEvent, bundle, true)
    }

    fun sendBrFiles() {

        // Any Throwable is swallowed, so a logging failure never reaches the caller.
        try {
            AnalyticsHelper.logEventWithParam(
                this.context, "BR_FILES ", "BR_FILES ", "BR_FILES", true
            )
        } catch (ignored: Throwable) {
        }


    }

    fun sendViewFile() {
        try {
            AnalyticsHelper.logEventWithParam(
                this.context, "VIEW_FILE ", "VIEW_FILE ", "VIEW_FILE", true
            )
        } catch (ignored: Throwable) {
        }
    }

    fun setLaunchFirstTimeValue() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Stops before any preference is read or written when this check fails.
                if (!ThemeUtils.isActivityAlive(context)) return@launch
                val firstOpenedAt = withContext(Dispatchers.IO) {
                    PreferenceStore.getLong(
                        context, "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH"
                    )
                }
                // A stored value below 1 counts as first launch: the time is saved, day_0 is
                // logged, and no day bucket or retention event follows.
                if (firstOpenedAt < 1L) {
                    withContext(Dispatchers.IO) {
                        PreferenceStore.putLong(
                            context,
                            "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH",
                            System.currentTimeMillis()
                        )
                    }
                    AnalyticsHelper.logEventWithParam(context, "day_0", "day_0", "day_0", true)
                    return@launch
                }

                // Integer division rounds down, so 36 hours gives 1 and 20 hours gives 0; day 0
                // and negative values match no bucket or milestone.
                val daysFromInstall = ((System.currentTimeMillis() - firstOpenedAt) / (1000 * 60 * 60 * 24)).toInt()
                
                withContext(Dispatchers.IO) {
                    trackRetention(daysFromInstall)
                }

                // These buckets are not de-duplicated and are logged again on every call inside
                // the range.
                if (daysFromInstall in 1..2) {
                    AnalyticsHelper.logEventWithParam(context, "day_1", "day_1", "day_1", true)
                } else if (daysFromInstall in 3 until 7) {
                    AnalyticsHelper.logEventWithParam(context, "day_3", "day_3", "day_3", true)
                } else if (daysFromInstall in 7 until 14) {
                    AnalyticsHelper.logEventWithParam(context, "day_7", "day_7", "day_7", true)
                } else if (daysFromInstall in 14 until 21) {
                    AnalyticsHelper.logEventWithParam(context, "day_14", "day_14", "day_14", true)
                } else if (daysFromInstall in 21 until 30) {
                    AnalyticsHelper.logEventWithParam(context, "day_21", "day_21", "day_21", true)
                } else if (daysFromInstall in 30 until 60) {
                    AnalyticsHelper.logEventWithParam(context, "day_30", "day_30", "day_30", true)
                } else if (daysFromInstall in 60 until 90) {
                    AnalyticsHelper.logEventWithParam(context, "day_60", "day_60", "day_60", true)
                } else if (daysFromInstall >= 90) {
                    AnalyticsHelper.logEventWithParam(context, "day_90", "day_90", "day_90", true)
                }
            } catch (ignored: Throwable) {
            }
        }
    }

    private fun trackRetention(daysFromInstall: Int) {
        // Unlike the day buckets, days 14 to 29 and 60 onward have no retention milestone.
        val retentionDay = when (daysFromInstall) {
            in 1..2 -> 1
            in 3..6 -> 3
            in 7..13 -> 7
            in 30..59 -> 30
            else -> return // Not at a tracking point
        }

        val eventName = when (retentionDay) {
            1 -> "day_1_retained"
            3 -> "day_3_retained"
            7 -> "day_7_retained"
            30 -> "day_30_retained"
            else -> return
        }

        val prefs = context.getSharedPreferences("asd_fm_retention", Context.MODE_PRIVATE)
        val key = "retention_tracked_day_$retentionDay"
        
        // The flag is set before the event is sent, so each milestone is tracked at most once for
        // as long as this preference file keeps it.
        if (!prefs.getBoolean(key, false)) {
            prefs.edit().putBoolean(key, true).apply()
            AsdFmEvents.track(context, eventName)
        }
    }

    companion object {
        @Volatile
        private var instance: EventTracker? = null
        /**
         * Plain process-wide flag, false until set, and not saved across restarts.
         */
        private var enabled = false
        /**
         * Keeps an existing tracker; only the first call creates one.
         */
        fun initialize(applicationContext: Context) {
            if (instance == null) {
                instance = EventTracker(applicationContext)
            }
        }

        /** The application's tracker, replacing any earlier one. */
        fun setInstance(applicationContext: Context) {
            instance = EventTracker(applicationContext)
        }

        /**
         * Checks again inside the lock so two threads racing here still end up with one tracker.
         */
        fun getInstance(applicationContext: Context): EventTracker {
            return instance ?: synchronized(this) {
                instance ?: EventTracker(applicationContext).also { instance = it }
            }
        }

        fun setEnabled(flag: Boolean) {
            enabled = flag
        }
        fun getEnabled(): Boolean = enabled

        /**
         * Same effect as setEnabled.
         */
        fun updateEnabled(flag: Boolean) {
            setEnabled(flag)
        }

        /**
         * Gives shared_link while the flag is on and browser otherwise.
         */
        fun getSourceName(): String {
            return if (getEnabled()) "shared_link" else "browser"
        }
    }
}
