/*
 * Moves files into the vault folder that matches CalculatorActivity's comingFrom, and creates the
 * Others folder on demand. For each file that moves, hideFiles removes the source from the media
 * store, scans the new path and inserts a HiddenFiles row, so only files that moved get recorded.
 */
package com.beldarex.hiderx.activity

import com.beldarex.hiderx.database.HiddenFilesDatabase
import android.app.Activity
import utils.FileManager
import java.io.File

/**
 * Moves each path in filePaths into the folder picked from comingFrom, then removes the
 * original from the media store and records the hidden copy in the database.
 */
fun hideFiles(activity: CalculatorActivity, filePaths: ArrayList<String>) {
    var targetFolder = ""
    // The checks run in order, so a comingFrom that contains both PHOTOS and VIDEOS goes to the
    // photos folder.
    if (activity.comingFrom?.contains("PHOTOS") == true) {
        targetFolder = FileManager.getPhotosPath()
    } else if (activity.comingFrom?.contains("VIDEOS") == true) {
        targetFolder = FileManager.getVideosPath()
    } else if (activity.comingFrom?.contains("AUDIOS") == true) {
        targetFolder = FileManager.getAudiosPath()
    } else if (activity.comingFrom?.contains("OTHERS") == true) {
        targetFolder = FileManager.getOthersPath()
    }
    for (sourcePath in filePaths) {
        // Takes the text after the last slash; for example, "/a/b/pic.jpg" gives "pic.jpg", which
        // is stored as the original name.
        val fileName = sourcePath.substringAfterLast('/')
        val hiddenName = "/" + FileManager.toHiddenName(
            fileName, 17
        )
        val hiddenPath = targetFolder + hiddenName
        // A failed move skips the media store, scan and database steps for that path, and the loop
        // goes on to the next one.
        if (FileManager.moveFile(
                sourcePath, hiddenPath, null, activity
            )
        ) {
            if (activity.comingFrom?.contains("PHOTOS") == true) {
                activity.deleteImageFromMediaStore(File(sourcePath))
            } else if (activity.comingFrom?.contains("VIDEOS") == true) {
                activity.deleteVideoFromMediaStore(File(sourcePath))
            } else if (activity.comingFrom?.contains("AUDIOS") == true) {
                activity.deleteAudioFromMediaStore(File(sourcePath))
            } else if (activity.comingFrom?.contains("OTHERS") == true) {
                activity.deleteOtherFromMediaStore(File(sourcePath))
            }
            activity.scanMediaFile(File(hiddenPath))

            // The size is read from the moved file, and the timestamp is the time of insertion.
            val hiddenFile =
                com.beldarex.hiderx.database.HiddenFiles(
                    hiddenPath,
                    fileName,
                    sourcePath,
                    FileManager.formatSize(File(hiddenPath).length(), 2),
                    "image/*",
                    System.currentTimeMillis(),
                    false,
                    true,
                    0
                )
            HiddenFilesDatabase.getDatabase(activity).dao.insert(hiddenFile)
        }
    }
}

/** Makes sure the vault's Others folder is there before the vault opens it. */
fun prepareOthersFolder(activity: Activity) {
    // mkdirs also creates missing parent folders, and its false result when the folder already
    // exists is ignored.
    File(FileManager.getOthersPath()).mkdirs()
}
