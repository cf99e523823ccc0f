package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.getWhatsAppBusinessStatusPath

/** The WhatsApp Business status folder that the sheet's business-photos row opens. */
fun bottomSheetPathLookup(): String = getWhatsAppBusinessStatusPath()
