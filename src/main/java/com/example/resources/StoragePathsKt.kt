package com.example.resources

import android.os.Environment
import java.io.File

/** The device's own (primary) storage root, e.g. /storage/emulated/0. */
fun getInternalStoragePath(): String = Environment.getExternalStorageDirectory().absolutePath.trimEnd('/')

/** The first removable volume under /storage (SD card or USB), or "" when there is none. */
fun getExternalStoragePath(): String =
    File("/storage").listFiles()?.firstOrNull { it.isDirectory && it.canRead() && it.name != "emulated" && it.name != "self" }
        ?.absolutePath ?: ""

/** WhatsApp's folder: the Android/media one on newer versions, else the old one at the root. */
fun getWhatsAppPath(): String {
    val root = getInternalStoragePath()
    val media = File("$root/Android/media/com.whatsapp/WhatsApp")
    return if (media.exists()) media.absolutePath else "$root/WhatsApp"
}

/** The WhatsApp status folder. */
fun getStatusSaverPath(): String = getWhatsAppPath() + "/Media/.Statuses"
