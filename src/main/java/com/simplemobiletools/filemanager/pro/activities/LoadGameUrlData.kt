/*
 * Returns the game URL settings that remote config holds for this activity.
 */
package com.simplemobiletools.filemanager.pro.activities

import app.data.GameUrlFormat
import com.example.resources.RemoteConfigUtils

suspend fun FileManagerMainActivity.loadGameUrlData(): GameUrlFormat{
    return RemoteConfigUtils.getGameUrlData(this)
}
