/*
 * Singleton that decides whether an interstitial ad may show. When disabled, or before the first
 * ad is marked shown, the answer is always yes. After that, it is yes only once the screen count
 * reaches the threshold. For example, with a threshold of 3, calling resetCount followed by three
 * increments gives a count of 3, so an ad may show.
 */
package ads

import android.util.Log

class ScreenAdCounter private constructor() {
    private var count: Long = 0
    private var threshold: Long = 0
    @get:Synchronized
    @set:Synchronized
    var enabled = false
    private var firstAdShown = false // lần quảng cáo xen kẽ đầu tiên đã được hiển thị hay chưa
    @Synchronized
    fun shouldShowAd(): Boolean {
        if ( !enabled) return true
        if (!firstAdShown) {
            // nếu lần quảng cáo xen kẽ đầu tiên chưa được hiển thị thì hiển thị luôn quảng cáo
            return true
        }
        return count >= threshold
    }
    fun resetFirstAdShown() {
        firstAdShown = false
    }

    fun resetCount() {
        count = 0
    }

    fun markFirstAdShown() {
        if ( !enabled) return
        firstAdShown = true
    }

    @Synchronized
    fun incrementCount() {
        // Before the first ad, the count stays at zero, so earlier screens never count.
        if (!firstAdShown) {
            count = 0
            Log.d("@ScreenAdCounter", "frist ad not show ${count}")
            return
        }

        if ( !enabled) return
        count++
        Log.d("@ScreenAdCounter", "incrementCountAd: ${count}")
    }

    public fun showAdForcibly() {
        // Setting the count to the threshold makes the next shouldShowAd return true once the
        // first ad is marked shown.
        count = threshold;
        Log.d("@ScreenAdCounter", " showAdForcely")
    }

    companion object {
        private var instance: ScreenAdCounter? = null
        fun getInstance(): ScreenAdCounter {
            if (instance == null) {
                instance = ScreenAdCounter()
            }
            return instance!!
        }
    }

    @Synchronized
    public fun setThreshold(newThreshold: Long) {
        threshold = newThreshold;
        // A threshold of zero or less only logs. It does not clear an enabled flag set by an
        // earlier call.
        if (threshold > 0) {
            enabled = true;
        } else {
            Log.d("@ScreenAdCounter", " screen count disable")
        }
    }
}
