/*
 * Opens the video category at a status path resolved through runOnMainDispatcher, with a fixed
 * literal label. Unlike the photo action, it does not dismiss the status-saver dialog.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.getStatusSaverPath
import com.example.resources.runOnMainDispatcher

import categories.VideoCategory

class WhatsappVideosAction(private val activity: FileManagerMainActivity) {
    suspend fun run() {
        val path = runOnMainDispatcher {
            getStatusSaverPath()
        }
        activity.onCategoryClick(14, path, false, VideoCategory(), 901, "Whatsapp Videos")
    }
}
