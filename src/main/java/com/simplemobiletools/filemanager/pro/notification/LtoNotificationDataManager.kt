/*
 * Reads a limited-time offer from Firebase Remote Config and marks whether it has expired.
 * getOfferData calls the private reader. The reader sets up Firebase through the registry, reads
 * the string stored under the parser's data key, and parses it. The returned object's isExpired
 * flag is then overwritten using the current clock.
 */
package com.simplemobiletools.filemanager.pro.notification

import android.content.Context
import android.util.Log
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.LimitedTimeOfferData
import firebaseinit.FirebaseAppRegistry
import app.offer.LimitedTimeOfferParser
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class LtoNotificationDataManager {

    private fun getOfferDataFromRc(context: Context): LimitedTimeOfferData {
        // FirebaseRemoteConfig.getInstance needs the default Firebase app to be initialized, so
        // this call must run first.
        FirebaseAppRegistry.initializeApp(context.applicationContext)
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val lto = LimitedTimeOfferParser
        val dataString = remoteConfig.getString(lto.dataKey)
        Log.d("C","RC Data$dataString")
        return lto.parseLimitedTimeOffer(dataString)
    }

    /**
     * offerValidity is compared with epoch milliseconds: isExpired is false strictly before it and
     * true from that millisecond on.
     */
    fun getOfferData(context: Context): LimitedTimeOfferData {
        // Each call reads and parses the config again, so no earlier result is reused.
        val data = getOfferDataFromRc(context)
        // For example, with offerValidity 5000, a clock reading of 4999 leaves the offer active
        // and a reading of 5000 marks it expired.
        if (System.currentTimeMillis() < data.offerValidity) {
            data.isExpired = false
        } else {
            data.isExpired = true
        }
        return data
    }
}
