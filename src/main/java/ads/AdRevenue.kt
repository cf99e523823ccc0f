/*
 * Keeps running revenue totals in memory and persists the all-time total, the ad-only total and
 * the currency to SharedPreferences. Each read or add first loads the stored values once. Session
 * totals are never persisted, so they start at zero for each instance.
 */
package ads

import android.content.Context

data class AdRevenue(
    var value: Double = 0.0,
    var adOnlyValue: Double = 0.0,
    var currency: String? = null,
    var sessionValue: Double = 0.0,
    var sessionAdValue: Double = 0.0
) {
    /**
     * This flag is declared in the body, so data class equals and copy ignore it.
     */
    var initialized = false
    @Synchronized
    fun addRevenue(context: Context, inputValue: Double, currency: String, updateAdValue: Boolean = true) {
        try {
            // Loading first means new revenue adds to the stored totals instead of replacing them.
            // For example, a stored 1.5 plus an input of 0.25 saves 1.75.
            if ( !initialized) {
                loadFromPrefs(context);
            }

            sessionValue += inputValue
            value += inputValue
            // With updateAdValue false, the amount counts toward the all-time and session totals
            // but not the ad-only totals.
            if ( updateAdValue) {
                sessionAdValue +=inputValue
                adOnlyValue += inputValue
            }

            this.currency = currency
            // After update, can save into prefs
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putLong(KEY_ALL_TIME_REVENUE, value.toRawBits())
                .putLong(KEY_AD_ONLY_REVENUE, adOnlyValue.toRawBits())
                .putString(KEY_REVENUE_CURRENCY, currency)
                .apply()

        } catch (e: Throwable) {
        }
    }

    fun getAdOnlyValue(context: Context) : Double {
        if( !initialized) loadFromPrefs(context)
        return adOnlyValue;
    }

    fun getCurrency(context: Context) : String? {
        if( !initialized) loadFromPrefs(context)
        return currency;
    }

    fun getAllTimeValue(context: Context) : Double {
        if( !initialized) loadFromPrefs(context)
        return value;
    }

    @Synchronized
    fun loadFromPrefs(context: Context) {
        try {
            if (initialized) return
            val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            // SharedPreferences has no double getter, so doubles are stored as raw long bits and
            // read back exactly.
            value = Double.fromBits(prefs.getLong(KEY_ALL_TIME_REVENUE, 0.0.toRawBits()))
            adOnlyValue = Double.fromBits(prefs.getLong(KEY_AD_ONLY_REVENUE, 0.0.toRawBits()))
            currency = prefs.getString(KEY_REVENUE_CURRENCY, null)
            // This is set only after every read succeeds, so a failed load leaves it false and the
            // next call tries again.
            initialized = true
        } catch ( t : Throwable) {
        }
    }

    companion object {
        private const val PREF_NAME = "asd_fm_ad_revenue_prefs"
        private const val KEY_ALL_TIME_REVENUE = "all_time_revenue"
        private const val KEY_AD_ONLY_REVENUE = "ad_only_revenue"
        private const val KEY_REVENUE_CURRENCY = "revenue_currency"
    }
}
