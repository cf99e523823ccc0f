package com.simplemobiletools.filemanager.pro.fragments

import com.example.resources.PreferenceStore
import kotlin.jvm.internal.Ref

// Stores the first check time and flags the banner ad once more than valueOfAd hours have passed since then.
fun ItemsFragment.checkBannerAdExpired(valueOfAd: Int, isAdShow: Ref.BooleanRef) {
    // 0 means no time is stored yet.
    var timeInMillis = PreferenceStore.getLong(requireContext(), "time_banner_ad_for_one_hr")
    if (timeInMillis == 0L) {
        timeInMillis = System.currentTimeMillis()
        PreferenceStore.putLong(requireContext(), "time_banner_ad_for_one_hr", timeInMillis)
    }

    // Int arithmetic: 1 hour gives 3,600,000 ms, and values above 596 overflow. Because the test
    // is strict, exactly the interval does not flag.
    if (System.currentTimeMillis() - timeInMillis > (valueOfAd) * 60 * 60 * 1000) {
        isAdShow.element = true
    }
}
