package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.RemoteConfigUtils
import app.data.GameUrlFormat

/**
 * Uses the Lottie URL data rather than getGameUrlData, unlike loadGameUrlData.
 */
suspend fun FileManagerMainActivity.loadGameLottieUrlData(): GameUrlFormat =
    RemoteConfigUtils.instance.getGameLottieUrlData(this)
