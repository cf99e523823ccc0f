package premium

import android.app.ActivityThread
import android.content.Context

/** Premium state of the app, read from the purchase record that the billing screens write. */
class PremiumChecker {
    companion object {
        /** -1: not read yet; 0: free; above 0: the purchased premium type. */
        private var state = -1
        private var cachedData: Map<String, String>? = null

        @JvmStatic
        fun isPremium(): Boolean {
            if (state < 0) state = ActivityThread.currentApplication()?.let { PremiumPrefs.premiumType(it) } ?: 0
            return state > 0
        }

        @JvmStatic fun isPremiumUser() = isPremium()
        @JvmStatic fun isAppPurchased() = isPremium()

        /** -1 makes the next check read the purchase record again. */
        @JvmStatic fun setState(value: Int) { state = value }
        @JvmStatic fun setPremiumType(type: Int) { state = type }

        /** Values read before; null clears them. */
        @JvmStatic fun setCachedData(data: Map<String, String>?) { cachedData = data }

        /** A remote string (e.g. "DefaultPackJsonData"); empty while none was served. */
        @JvmStatic
        fun getString(context: Context, key: String): String = cachedData?.get(key) ?: ""
        @JvmStatic fun getStringValue(context: Context, key: String) = getString(context, key)
        @JvmStatic fun getValue(context: Context, key: String) = getString(context, key)
        @JvmStatic fun loadString(context: Context, key: String) = getString(context, key)
        @JvmStatic fun readString(context: Context, key: String) = getString(context, key)
        @JvmStatic fun getRemoteString(context: Context, key: String) = getString(context, key)
    }
}
