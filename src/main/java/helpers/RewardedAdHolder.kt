package helpers

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd

/** The rewarded ad that was loaded and not shown yet. */
object RewardedAdHolder {
    var rewardedAd: RewardedAd? = null
}
