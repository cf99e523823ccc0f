package app.timer

import android.app.Activity
import android.os.CountDownTimer
import android.widget.TextView

/**
 * Displays a countdown (HH : MM : SS) in the given [TextView] and notifies
 * when the timer has finished via [listener].
 */
class CountdownDisplay(val activity: Activity?) {

    // ARGB 0xFF333333
    private var textColor: Int = -13421773

    /**
     * Starts the countdown.
     *
     * @param durationMillis total duration in milliseconds
     * @param timeTextView   TextView that will display "HH : MM : SS"
     * @param showHours      if `true` format is HH : MM : SS, otherwise HH : MM
     * @return a [CountDownTimer] instance controlling the countdown
     */
    fun start(
        durationMillis: Long,
        timeTextView: TextView,
        showHours: Boolean
    ): CountDownTimer {
        // Integer division drops the sub-second part. For example, 3_725_500 ms becomes 3725 s,
        // which is 1 h 2 min 5 s. Hours are not wrapped at 24.
        var remainingSeconds = (durationMillis / 1000).toInt()

        val seconds = remainingSeconds % 60
        remainingSeconds /= 60

        val minutes = remainingSeconds % 60
        remainingSeconds /= 60

        val hours = remainingSeconds

        // Single digits get a leading zero, negatives become "00", and values of 100 or more keep
        // every digit.
        val formattedHours = formatTimeUnit(activity, hours, timeTextView)
        val formattedMinutes = formatTimeUnit(activity, minutes, timeTextView)
        val formattedSeconds = formatTimeUnit(activity, seconds, timeTextView)

        // When showHours is false, the seconds are dropped and hours and minutes are still shown.
        val timeText = if (showHours) {
            "$formattedHours : $formattedMinutes : $formattedSeconds"
        } else {
            "$formattedHours : $formattedMinutes"
        }

        // The full duration is posted right away, so the view is not blank before the first tick.
        postText(activity, timeText, timeTextView)

        val timer = DisplayTimer(
            durationMillis = durationMillis,
            countdown = this,
            timeTextView = timeTextView,
            showHours = showHours
        )
        // The timer starts only after the initial text has been posted.
        timer.start()
        return timer
    }

    private fun formatTimeUnit(activity: Activity?, value: Int, view: TextView?): String {
        return when {
            value < 0 -> "00"
            value < 10 -> "0$value"
            else -> "" + value
        }
    }

    private fun padTwoDigits(activity: Activity?, value: Int, view: TextView?): String {
        return when {
            value < 0 -> "00"
            value < 10 -> "0$value"
            else -> "" + value
        }
    }

    private fun postText(activity: Activity?, text: String, view: TextView?) {
        // With a null activity nothing is posted and the view keeps its old text.
        activity?.runOnUiThread {
            setTextOnView(view, text)
        }
    }

    private fun setTextOnView(view: TextView?, text: String?) {
        view?.text = text
    }

    /**
     * Listener that is notified once the countdown has finished.
     */
    interface OnFinishListener {
        fun onFinished()
    }

    /** Optional callback for when the countdown finishes. */
    var listener: OnFinishListener? = null

    /**
     * Internal [CountDownTimer] implementation that updates the UI every second.
     */
    class DisplayTimer(
        durationMillis: Long,
        private val countdown: CountdownDisplay,
        private val timeTextView: TextView,
        private val showHours: Boolean
    ) : CountDownTimer(durationMillis, 1000L) {

        /**
         * This runs about every 1000 ms, as set in the constructor, and uses the same
         * hour/minute/second split as start.
         */
        override fun onTick(millisUntilFinished: Long) {
            var remainingSeconds = (millisUntilFinished / 1000).toInt()

            val seconds = remainingSeconds % 60
            remainingSeconds /= 60

            val minutes = remainingSeconds % 60
            remainingSeconds /= 60

            val hours = remainingSeconds

            val formattedHours = countdown.padTwoDigits(countdown.activity, hours, timeTextView)
            val formattedMinutes = countdown.padTwoDigits(countdown.activity, minutes, timeTextView)
            val formattedSeconds = countdown.padTwoDigits(countdown.activity, seconds, timeTextView)

            val timeText = if (showHours) {
                "$formattedHours : $formattedMinutes : $formattedSeconds"
            } else {
                "$formattedHours : $formattedMinutes"
            }

            countdown.postText(countdown.activity, timeText, timeTextView)
        }

        override fun onFinish() {
            // onFinished is only called if a listener is set when the countdown ends.
            if (countdown.listener != null) {
                countdown.listener?.onFinished()
            }
        }
    }
}
