package com.example.resources

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject

/**
 * Category tier ad units for the interstitial preloader, from the Remote Config JSON
 * {"enabled":true,"tiers":[{"ad_unit_id":"...","buffer_size":1,"active":true}]}. Tiers keep their
 * order, which is their priority. An empty or malformed value disables it.
 */
object CategoryAdRemoteConfig {
    private const val KEY = "category_ad_tiers_json"

    data class Tier(val adUnitId: String, val bufferSize: Int, val active: Boolean)

    @Volatile private var enabled = false
    @Volatile private var tiers: List<Tier> = emptyList()

    /** Reads the value again; callback hears whether the config is enabled. */
    fun loadConfig(callback: (Boolean) -> Unit) {
        runCatching {
            val json = JSONObject(FirebaseRemoteConfig.getInstance().getString(KEY))
            val array = json.optJSONArray("tiers")
            tiers = (0 until (array?.length() ?: 0)).mapNotNull { i ->
                val tier = array!!.getJSONObject(i)
                tier.optString("ad_unit_id").takeIf { it.isNotEmpty() }
                    ?.let { Tier(it, tier.optInt("buffer_size", 1), tier.optBoolean("active", true)) }
            }
            enabled = json.optBoolean("enabled", false)
        }.onFailure {
            enabled = false
            tiers = emptyList()
        }
        callback(enabled)
    }

    fun isEnabled() = enabled

    fun getTierIds(): List<String> = tiers.map { it.adUnitId }

    fun getActiveTiers(): List<Tier> = tiers.filter { it.active }
}
