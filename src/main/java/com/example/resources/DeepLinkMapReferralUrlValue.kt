package com.example.resources

import app.json.FirebaseRemoteConfig

/**
 * Reads the `deep_link_referral_url_key` remote-config string.
 * Returns an empty string when the read fails.
 */
suspend fun RemoteConfigUtils.getDeepLinkMapReferralUrlValue(): String {
    return try {
        FirebaseRemoteConfig.getInstance().getString("deep_link_referral_url_key")
    } catch (_: Throwable) {
        // A failed read becomes null, and the elvis turns it into an empty string.
        null
    } ?: ""
}
