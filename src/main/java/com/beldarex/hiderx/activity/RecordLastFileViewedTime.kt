/*
 * Saves the current time in milliseconds under "lastFileViewedTime".
 */
package com.beldarex.hiderx.activity

import com.beldarex.hiderx.HiderUtils

internal suspend fun CalculatorActivity.recordLastFileViewedTime() {
    HiderUtils.setLongPref(this, "lastFileViewedTime", System.currentTimeMillis())
}
