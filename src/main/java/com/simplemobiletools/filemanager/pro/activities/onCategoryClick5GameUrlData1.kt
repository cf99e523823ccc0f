package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.RemoteConfigUtils
import app.data.GameUrlFormat

/**
 * Uses the Lottie URL data rather than getGameUrlData, unlike onCategoryClick4GameUrlData2.
 */
suspend fun FileManagerMainActivity.onCategoryClick5GameUrlData1(): GameUrlFormat =
    RemoteConfigUtils.instance.getGameLottieUrlData(this)
