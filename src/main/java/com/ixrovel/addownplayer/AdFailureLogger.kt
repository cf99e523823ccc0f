/*
 * An ad listener that, when an ad fails to load, builds one text holding the error's domain, code
 * and message.
 */
package com.ixrovel.addownplayer

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdFailureLogger : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // the description is built but not reported anywhere
        val message =
            "\"\n        domain: " + loadAdError.domain + ", code: " + loadAdError.code + ", message: " +
                    loadAdError.message + "\n      "
    }
}
