/*
 * Collects the cache folders once, then walks them for writable files, which are listed with their
 * byte size, date and formatted size.
 */
package com.example.cleanmaster

import android.content.Context
import android.os.Environment
import android.text.format.Formatter
import app.cleanup.JunkFile
import java.io.File

/** Finds the apps' cache files that can be read: this app's caches and each app's shared cache folder. */
object JunkScannerManager {
    private var cacheRoots = emptyList<File>()

    fun initialize(context: Context) {
        // An unreadable folder gives a null listing, which becomes an empty list.
        val shared = File(Environment.getExternalStorageDirectory(), "Android/data").listFiles()
            ?.map { File(it, "cache") }.orEmpty()
        // A missing external cache is dropped, and a folder listed twice is kept once.
        cacheRoots = (listOfNotNull(context.cacheDir, context.externalCacheDir) + shared).distinct()
    }

    fun scanAppCaches(context: Context): ArrayList<JunkFile> {
        // If the cache folders were never collected, or none were found, they are collected again
        // on each scan.
        if (cacheRoots.isEmpty()) initialize(context)
        val found = ArrayList<JunkFile>()
        cacheRoots.forEach { root ->
            root.walkTopDown().filter { it.isFile && it.canWrite() }.forEach {
                found.add(JunkFile(it.absolutePath, it.name, it.length(), it.lastModified(), true, Formatter.formatFileSize(context, it.length())))
            }
        }
        return found
    }
}
