package com.example.resources

import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope

internal fun RemoteConfigUtils.getValueOfBrowserPremiumNumberOfAds(coroutineScope: CoroutineScope): Long = runCatching {
    FirebaseRemoteConfig.getInstance().getLong("no_of_ad_browser_vd_key")
}.getOrNull().let { data ->
    if (data != null) {
        // The limit is set only when the read succeeds; toInt keeps only the low 32 bits.
        PremiumCheckForItems.setFilterDuplicateLimit(data.toInt())
        data
    } else 0L
}
