/*
 * Turns the limited-time offer JSON from remote config into a LimitedTimeOfferData whose
 * offerValidity is an epoch-millisecond expiry. parseLimitedTimeOffer unwraps an optional
 * "lto_data" object and passes it to parseOffer. parseOffer reads the text fields and picks the
 * expiry: either the fixed offer_validity date parsed by parseTimestamp, or a per-install deadline
 * kept in AppPreferences under "is_first_time_lto". That deadline is built from firstLtoTime, a
 * remote number that is read once and then cached in this object.
 */
package app.offer

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.LimitedTimeOfferData
import firebaseinit.FirebaseAppRegistry
import org.json.JSONObject
import prefs.AppPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.text.DateFormat
import java.text.SimpleDateFormat

object LimitedTimeOfferParser {
    const val LTO_ENABLED_KEY: String = "IS_LTO_ENABLED_KEY"

    private const val LTO_DATA_KEY = "LTO_DATA_NEW_KEY"
    val dataKey: String
        get() = LTO_DATA_KEY

    /**
     * -1 means not read yet. A read that throws is not cached, so the getter returns 0 and the
     * next access tries again.
     */
    private var firstTimeLtoTime = -1L

    @JvmStatic
    val firstLtoTime: Long
        get() {
            return try {
                if (firstTimeLtoTime == -1L) {
                    firstTimeLtoTime =
                        FirebaseRemoteConfig.getInstance().getLong("first_time_lto_time_key")
                    firstTimeLtoTime
                } else firstTimeLtoTime
            } catch (_: Throwable) {
                0L
            }
        }

    @JvmStatic
    fun isLtoEnabled(context: Context): Boolean {
        // initializeApp runs first, so the remote flag is only read after app setup; the result is
        // whatever remote config currently holds.
        FirebaseAppRegistry.initializeApp(context.applicationContext)
        val isEnabled = FirebaseRemoteConfig.getInstance().getBoolean(LTO_ENABLED_KEY)
        Log.d("isLtoEnabled", "" + isEnabled)
        return isEnabled
    }


    /**
     * Any parse failure, including an empty or unparsable string, is caught and yields 0L. Callers
     * treat 0L as an expiry that has already passed.
     */
    fun parseTimestamp(dateString: String? = "", pattern: String? = "yyyy-MM-dd HH:mm:ss"): Long {
        val simpleDateFormat: DateFormat = SimpleDateFormat(pattern)
        try {
            val date = simpleDateFormat.parse((dateString))
            date?.let {
                return it.time
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0L
    }

    private fun parseOffer(ltoData: JSONObject): LimitedTimeOfferData {
        val packName = ltoData.optString("Pack Name")
        val offerBgImg = ltoData.optString("offer_bg_img")
        val offerMsg = ltoData.optString("offer_msg")
        val productIdPurchase = ltoData.optString("ProductID_Price")
        val productId = ltoData.optString("ProductID_Purchase")
        val subType = ltoData.optString("SUB_TYPE")
        val offerDateStr = ltoData.optString("offer_validity")
        val planName = ltoData.optString("offer_validity_msg")

        val firstLtoTimeMinutes = firstLtoTime


        val isFirstTimeLto: Long = AppPreferences.getLong("is_first_time_lto", 0L)
        val lastShowTime: Long = AppPreferences.getLong(
            "LTO_LAST_SHOWN_TIME_KEY",
            0L
        )
        val isFreshInstall = isFirstTimeLto == 0L && lastShowTime > 0L
        var isLtoTimeOver = false
        // isFreshInstall true if (first time LTO not set AND last shown LTO time is non-zero)
        // isLtoTimeOver false if time not over
        if (isFirstTimeLto > 0) isLtoTimeOver = System.currentTimeMillis() > isFirstTimeLto
        // The fixed offer_validity date is used when the remote count is zero or less, when the
        // stored deadline has passed, or when the offer was shown before without a stored
        // deadline. Otherwise the per-install deadline applies.
        val finalExpiryTime = if (firstLtoTimeMinutes <= 0 || isLtoTimeOver || isFreshInstall) {
            parseTimestamp(offerDateStr)
        } else {
            // The first qualifying parse stores now plus the remote count times 3,600,000 ms, so a
            // count of 2 gives a deadline 7,200,000 ms ahead. Later calls reuse that deadline
            // until it passes.
            if (isFirstTimeLto == 0L) {
                val newIsFirstTimeLto =
                    System.currentTimeMillis() + (firstLtoTimeMinutes * 60 * 60 * 1000L)
                AppPreferences.putLong("is_first_time_lto", newIsFirstTimeLto)
                newIsFirstTimeLto
            } else {
                isFirstTimeLto
            }

        }
        return LimitedTimeOfferData(
            packName = packName,
            offerBgImg = offerBgImg,
            offerMsg = offerMsg,
            productIdPurchase = productIdPurchase,
            productId = productId,
            subType = subType,
            offerDateStr = planName,
            offerValidity = finalExpiryTime,
        )
    }

    /**
     * Malformed JSON makes the JSONObject constructor throw JSONException, which is not caught
     * here. If "lto_data" exists but is not an object, the default object is returned rather than
     * parsing the outer level.
     */
    fun parseLimitedTimeOffer(jsonString: String): LimitedTimeOfferData {
        if (TextUtils.isEmpty(jsonString)) {
            // handle empty string case
            return LimitedTimeOfferData()
        }
        val currentOfferJson = JSONObject(jsonString)
        if (currentOfferJson.has("lto_data")) {
            val limitedTimeOfferData = currentOfferJson.optJSONObject("lto_data")
            return if (limitedTimeOfferData != null)
                parseOffer(limitedTimeOfferData)
            else
                LimitedTimeOfferData()
        }
        return parseOffer(currentOfferJson)

    }
}
