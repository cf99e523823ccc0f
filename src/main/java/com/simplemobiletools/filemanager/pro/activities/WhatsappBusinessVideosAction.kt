package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.R
import com.example.resources.getWhatsAppBusinessStatusPath
import com.example.resources.runOnMainDispatcher

import categories.VideoCategory

class WhatsappBusinessVideosAction(
private val activity: FileManagerMainActivity
) {

    suspend fun run(){
        // Uses getWhatsAppBusinessStatusPath and 902, unlike the 901 status-saver actions; the path
        // is resolved before the call.
        activity.onCategoryClick(
            14,
            runOnMainDispatcher {getWhatsAppBusinessStatusPath()},
            false, VideoCategory(), 902,activity.getString(R.string.status_saver))
        activity.dialogStatusSaver?.dismiss()
    }
}
