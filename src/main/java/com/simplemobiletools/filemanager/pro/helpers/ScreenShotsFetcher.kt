/*
 * Scans the Screenshots folder under DCIM, or under Pictures when the DCIM one is missing. Each
 * file passing ScreenshotFileFilter becomes an initialized ListItem. The list is handed to the
 * model's onFetchDataCompleted with a fixed type code. Any error is swallowed, so the model still
 * receives whatever was gathered, possibly an empty list.
 */
package com.simplemobiletools.filemanager.pro.helpers

import android.content.Context
import android.os.Environment
import com.simplemobiletools.commons.ListItem
import filters.ScreenshotFileFilter
import java.io.File

class ScreenShotsFetcher(private val model: DataViewModel, private val context: Context) {
    fun fetch() {
        val screenShots = ArrayList<ListItem>()
        try {
                    // If LAST_LOGIN was never stored, the default is the current time, so a file
                    // counts as new only if its timestamp lies in the future.
                    val last_seen_timestamp: Long? =
                        context.getSharedPreferences(model.sharedPrefFile, Context.MODE_PRIVATE)?.getLong("LAST_LOGIN", System.currentTimeMillis())
                    var myScreenShots =
                        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots")
                    if (!myScreenShots.exists()) {
                        myScreenShots =
                            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots")
                    }
                    // listFiles returns null when the folder is absent or unreadable, and then
                    // nothing is added.
                    myScreenShots.listFiles(ScreenshotFileFilter())?.let {
                        for (file in it) {
                            val path = file.absolutePath
                            val name: String = file.name ?: ""
                            val size = file.length()
                            val lastMod = file.lastModified()
                            // The type is built from the extension, so shot.png gives image/png.
                            val mimeType = "image/${file.extension}"
                            // Newer than the last login counts as new
                            val isNew = (last_seen_timestamp ?: System.currentTimeMillis()) < file.lastModified()
                            val image = ListItem(path, name, false, 0, size, lastMod, false, null, "", mimeType, null, isNew, null, null, false)
                            image.initialize()
                            screenShots.add(image)
                        }
                    }
            }catch (e: Throwable){}
        model.onFetchDataCompleted(screenShots, 267, false)
    }
}
