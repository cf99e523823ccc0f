package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.RemoteConfigUtils

/**
 * Returns the shouldShowDownloaderExitAd remote config value without changing it.
 */
suspend fun FileManagerMainActivity.onCreate42(): Boolean = RemoteConfigUtils.instance.shouldShowDownloaderExitAd(this)
