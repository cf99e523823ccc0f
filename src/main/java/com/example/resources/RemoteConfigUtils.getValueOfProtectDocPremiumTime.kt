package com.example.resources

import app.json.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.getValueOfProtectDocPremiumTime(): Long {
    val foo = try {
        FirebaseRemoteConfig.getInstance().getLong("protect_doc_duration_key")
    } catch (ignored: Throwable) {
        // On failure returns 0 and skips the assignment, so PremiumCheckForItems.imgToPdfLimit
        // keeps its previous value.
        return 0
    }
    PremiumCheckForItems.imgToPdfLimit = foo
    return foo
}
