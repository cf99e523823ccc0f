package com.example.resources

import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.getValueOfSplitDocPremiumTime(): Long {
    val foo = try {
        FirebaseRemoteConfig.getInstance().getLong("split_doc_duration_key")
    } catch (ignored: Throwable) {
        // Early return skips the assignment, so PremiumCheckForItems.mergeDocLimit keeps its
        // previous value.
        return 0
    }
    PremiumCheckForItems.mergeDocLimit = foo
    return foo
}
