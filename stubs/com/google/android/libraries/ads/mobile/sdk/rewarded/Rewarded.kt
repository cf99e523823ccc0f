// Stand-in for the Google Mobile Ads next-gen SDK (rewarded ad callbacks and reward item).
package com.google.android.libraries.ads.mobile.sdk.rewarded

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentEventCallback

interface RewardedAdEventCallback : FullScreenContentEventCallback

class RewardItem(val amount: Int, val type: String)

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
