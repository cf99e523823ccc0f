/*
 * Fetches the entry interstitial id for the activity from RemoteConfigUtils.
 */
package com.simplemobiletools.filemanager.pro

import com.example.resources.RemoteConfigUtils

fun onCreateEntryInterstitialId(activity: AddShortcutActivity): String =
    RemoteConfigUtils.getEntryInterstitialId(activity)
