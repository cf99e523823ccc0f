package com.example.resources

import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope

internal fun RemoteConfigUtils.getValueOfImgToPdfPremiumTime(coroutineScope: CoroutineScope): Long = runCatching {
    FirebaseRemoteConfig.getInstance().getLong("img_to_pdf_duration_key")
}.getOrNull().let { data ->
    if (data != null) {
        // The duration is stored only on a successful read; a failure returns 0 instead.
        PremiumCheckForItems.setImgToPdfDuration(data)
        data
    } else 0L
}
