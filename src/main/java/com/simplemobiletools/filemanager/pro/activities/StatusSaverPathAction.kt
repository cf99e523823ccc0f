package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.getWhatsAppBusinessStatusPath

class StatusSaverPathAction {
    /**
     * Calls getWhatsAppBusinessStatusPath on the caller's thread, without runOnMainDispatcher.
     */
    fun run(): String {
        return getWhatsAppBusinessStatusPath()
    }
}
