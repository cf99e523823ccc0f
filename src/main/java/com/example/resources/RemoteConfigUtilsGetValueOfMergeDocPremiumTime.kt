package com.example.resources

import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope

internal fun RemoteConfigUtils.getValueOfMergeDocPremiumTime(coroutineScope: CoroutineScope): Long = runCatching {
    FirebaseRemoteConfig.getInstance().getLong("merge_doc_duration_key")
}.getOrNull().let { data ->
    if (data != null) {
        // The duration is stored only on a successful read; a failure returns 0 instead.
        PremiumCheckForItems.setMergeDocDuration(data)
        data
    } else 0L
}
