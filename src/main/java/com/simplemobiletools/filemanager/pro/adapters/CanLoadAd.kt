/*
 * Reports whether the recent-files adapter may load ads, per remote config.
 */
package com.simplemobiletools.filemanager.pro.adapters

import com.example.resources.RemoteConfigUtils

internal fun AdapterForRecentFiles.canLoadAd() = RemoteConfigUtils.isAdsEnabled(activity)
