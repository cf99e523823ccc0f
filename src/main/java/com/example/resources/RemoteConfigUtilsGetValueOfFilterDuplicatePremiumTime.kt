package com.example.resources

import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope

internal fun RemoteConfigUtils.getValueOfFilterDuplicatePremiumTime(coroutineScope: CoroutineScope): Long = runCatching {
    FirebaseRemoteConfig.getInstance().getLong("filter_duplicate_premium_duration_key")
}.getOrNull().let { data ->
    if (data != null) {
        // The duration is stored only when the read succeeds; a failed read returns 0 and sets
        // nothing.
        PremiumCheckForItems.setFilterDuplicateDuration(data)
        data
    } else 0L
}
