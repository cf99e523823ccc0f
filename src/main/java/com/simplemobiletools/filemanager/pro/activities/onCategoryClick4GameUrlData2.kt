package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.RemoteConfigUtils
import app.data.GameUrlFormat

/**
 * Reads the game URL data from remote config for this activity.
 */
suspend fun FileManagerMainActivity.onCategoryClick4GameUrlData2(): GameUrlFormat =
    RemoteConfigUtils.instance.getGameUrlData(this)
