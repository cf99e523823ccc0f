/*
 * Returns RemoteConfigUtils' answer on whether to show the downloader exit ad.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.RemoteConfigUtils

suspend fun FileManagerMainActivity.shouldShowDownloaderExitAd(): Boolean = RemoteConfigUtils.instance.shouldShowDownloaderExitAd(this)
