package com.example.resources

import android.os.Environment
import java.io.File

/** The device's own (primary) storage root, e.g. /storage/emulated/0. */
fun getInternalStoragePath(): String = Environment.getExternalStorageDirectory().absolutePath.trimEnd('/')

/** The first removable volume under /storage (SD card or USB), or "" when there is none. */
fun getExternalStoragePath(): String =
    File("/storage").listFiles()?.firstOrNull { it.isDirectory && it.canRead() && it.name != "emulated" && it.name != "self" }
        ?.absolutePath ?: ""

/** Statuses of [app] (package [pkg]): the Android/media folder on newer versions, else the old one. */
private fun statusPath(app: String, pkg: String): String {
    val root = getInternalStoragePath()
    val media = File("$root/Android/media/$pkg/$app/Media/.Statuses")
    return if (media.exists()) media.absolutePath else "$root/$app/Media/.Statuses"
}

/** The WhatsApp status folder (type 901). */
fun getStatusSaverPath(): String = statusPath("WhatsApp", "com.whatsapp")

/** The WhatsApp Business status folder (type 902). */
fun getWhatsAppBusinessStatusPath(): String = statusPath("WhatsApp Business", "com.whatsapp.w4b")
