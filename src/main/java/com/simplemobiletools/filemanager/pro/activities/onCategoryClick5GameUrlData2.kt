package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.RemoteConfigUtils
import app.data.GameUrlFormat

/**
 * Returns the same data as onCategoryClick5GameUrlData1, since both call getGameLottieUrlData.
 */
suspend fun FileManagerMainActivity.onCategoryClick5GameUrlData2(): GameUrlFormat =
    RemoteConfigUtils.instance.getGameLottieUrlData(this)
