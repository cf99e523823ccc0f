package com.simplemobiletools.filemanager.pro.extensions

/** A path that names a .zip archive (any case). */
fun String.isZipFile() = endsWith(".zip", true)
