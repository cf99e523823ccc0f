package com.simplemobiletools.filemanager.pro.adapters

import com.example.resources.PreferenceStore
import com.example.resources.RemoteConfigUtils
import com.simplemobiletools.commons.AppPreferences
import app.data.TempPremiumUser

private fun AdapterForRecentFiles.markNewFeatureTupleSeen() {
    // Any failure while saving the flag is ignored
    try {
        PreferenceStore.putBoolean(activity, "new_feature_tr_home_tuple",false )
    } catch (_: Throwable) {
    }
}

private fun AdapterForRecentFiles.clearKeyCloseLto(keyCloseLto: String) {
    PreferenceStore.putBoolean(activity, keyCloseLto, false)
}

private fun AdapterForRecentFiles.StorageCardViewHolder.resetRewardedAdCount() {
    // Overwrites any stored count with zero.
    PreferenceStore.putLong(mContext, "REWARDED_AD_COUNT",0L)
}

/**
 * An unset key reads as true, so this stays enabled until clearKeyCloseLto stores false under the
 * same key.
 */
private fun AdapterForRecentFiles.enableLto(keyCloseLto: String): Boolean =
    PreferenceStore.getBoolean(activity, keyCloseLto, true)

/**
 * An unset keyDialog also reads as true until false is stored.
 */
private fun AdapterForRecentFiles.enableNewFeatureDialog(keyDialog: String): Boolean =
    PreferenceStore.getBoolean(activity, keyDialog, true)

private fun AdapterForRecentFiles.StorageCardViewHolder.fetchAdsFreeRewardAd(): TempPremiumUser =
    RemoteConfigUtils.getAdsFreeRewardAd(mContext)

private fun AdapterForRecentFiles.StorageCardViewHolder.getRewardedFreeTime(): Long =
    AppPreferences.getLong(mContext, "MAIN_REWARDED_FREE_TIME")
