package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.getWhatsAppPath

class StatusSaverPathAction {
    /**
     * Calls getWhatsAppPath on the caller's thread, without runOnMainDispatcher.
     */
    fun run(): String {
        return getWhatsAppPath()
    }
}
