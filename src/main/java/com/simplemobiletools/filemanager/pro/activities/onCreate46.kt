package com.simplemobiletools.filemanager.pro.activities

import com.zenlalin.lto.limited_time_offer.limited_time_offer.LimitedTimeOfferActivity
import com.simplemobiletools.commons.AppPreferences
import kotlinx.coroutines.delay
import lto.LtoPreferences
import com.example.resources.ThemeUtils
import premium.PremiumChecker

suspend fun FileManagerMainActivity.onCreate46() {
    // Waits one second first; runCatching swallows any exception, so nothing reaches the caller.
    delay(1000)
    runCatching {
        val isFirstTime = AppPreferences.instance.getBoolean(this@onCreate46, "FIRST_TIME_USER", false)
        if (!PremiumChecker.isPremium() && isFirstTime) {
            val ltoPrefs = LtoPreferences.instance

            val isLtoEnabled = ltoPrefs.getBoolean(LtoPreferences.KEY_SHOWN, true)

            val lastShownTime = ltoPrefs.getLong("LTO_LAST_SHOWN_TIME_KEY", 0L) ?: 0L
            val offerData = ltoViewModel.loadOffer(this@onCreate46)
            val expiryTime = offerData.offerValidity
            val isExpired = offerData.isExpired
            val isOnline = ThemeUtils.isNetworkAvailable(this@onCreate46)

            if (lastShownTime < expiryTime && isOnline && !LtoPreferences.isOfferOpen(this@onCreate46) && !LtoPreferences.isOfferShown(this@onCreate46) && !isExpired && !is_from_notification_screen) {
                // Storing expiryTime makes lastShownTime < expiryTime false, so the same offer
                // launches only once.
                ltoPrefs.setLong("LTO_LAST_SHOWN_TIME_KEY", expiryTime)
                runCatching {
                    onLowUsageFeatureEntered(2006)
                    LimitedTimeOfferActivity.launcher.launch(
                        this@onCreate46,
                        LimitedTimeOfferActivity.Params(
                            isLtoEnabled = isLtoEnabled,
                        )
                    )
                }
                // Runs even if the launch throws, because the inner runCatching swallows that
                // error.
                LtoPreferences.instance.setBoolean(LtoPreferences.KEY_SHOWN, false)
            }
            // The badge depends only on expiry and network, not on whether the offer launched.
            if (!isExpired && isOnline) {
                showLtoBadge()
            }
        }
    }
}
