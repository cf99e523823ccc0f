package lib.metrics.logging

import android.content.Context
import app.data.AnalyticsHelper

/** Logs a screen's action as an analytics event with one parameter. */
object EventLogger {
    fun logEvent(context: Context?, event: String, param: String, value: String) =
        AnalyticsHelper.logEventWithParam(context, event, param, value, true)
}
