/*
 * Reads the offer JSON from remote config on every loadOffer call and parses it with
 * LimitedTimeOfferParser. It then marks the offer expired by comparing offerValidity with the
 * current time.
 */
package app.offer

import android.content.Context
import androidx.lifecycle.ViewModel
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.LimitedTimeOfferData
import firebaseinit.FirebaseAppRegistry
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class LimitedTimeOfferViewModel : ViewModel() {

    fun loadOffer(context: Context): LimitedTimeOfferData {
        val offer = fetchOffer(context)
        // An offerValidity of 0 from a failed date parse counts as expired, as does one exactly
        // equal to now.
        if (System.currentTimeMillis() < offer.offerValidity) {
            offer.isExpired = false
        } else {
            offer.isExpired = true
        }
        return offer
    }


    private fun fetchOffer(context: Context): LimitedTimeOfferData {
        FirebaseAppRegistry.initializeApp(context.applicationContext)
        val jsonString =
            FirebaseRemoteConfig.getInstance()
                .getString(LimitedTimeOfferParser.dataKey)
        return LimitedTimeOfferParser.parseLimitedTimeOffer(jsonString)
    }
}
