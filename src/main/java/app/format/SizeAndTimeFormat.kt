/*
 * Turns byte counts and millisecond durations into short display strings. Sizes are scaled by 1024
 * into named units, and durations are split into clock-style fields, with hours shown only for an
 * hour or more.
 */
package app.format

import android.text.format.DateUtils
import java.util.concurrent.TimeUnit

object SizeAndTimeFormat {
    fun formatBytes(
        size: Double,
        precision: Int
    ): String {
        // The entry at unitIndex names the unit that amount is in after the divisions below.
        val units =
            arrayOf("bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB")
        var amount = size
        var unitIndex = 0
        // Divides by 1024 until the amount is under 1024. For example, 1536.0 with precision 1
        // divides once to 1.5 and yields "1.5 KB".
        while (unitIndex < 9) {
            if (amount < 1024) break
            amount /= 1024
            unitIndex++
        }
        // String.format uses the default locale, so the decimal separator can differ by device.
        val rounded =
            String.format("%." + precision + "f", amount)
        return "$rounded ${units[unitIndex]}"
    }

    fun formatDuration(duration: Int) : String {
        val durationL = duration.toLong()
        // Under an hour gives mm:ss. For example, 125000 ms gives 2 minutes and 125 - 120 = 5
        // seconds, so "02:05".
        if (duration < DateUtils.HOUR_IN_MILLIS) {
            return String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(durationL)
                        - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(durationL)
                ),
                TimeUnit.MILLISECONDS.toSeconds(durationL)
                        - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(durationL)
                )
            )
        }
        return formatHms(durationL)
    }

    /**
     * Each field is the total in its unit minus what the larger unit already covers. For example,
     * 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so "01:02:05".
     */
    private fun formatHms(milliseconds: Long): String {
        return String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(milliseconds),
            TimeUnit.MILLISECONDS.toMinutes(milliseconds) -
                    TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(milliseconds)
                    ),
            TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                    TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(milliseconds)
                    )
        )
    }
}
