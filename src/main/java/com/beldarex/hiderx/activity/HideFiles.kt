package com.beldarex.hiderx.activity

import com.beldarex.hiderx.database.HiddenFilesDatabase
import android.app.Activity
import utils.FileManager
import java.io.File

/**
 * Moves each path in inviteOtherApps into the folder picked from comingFrom, then removes the
 * original from the media store and records the hidden copy in the database.
 */
fun hideFiles(activity: CalculatorActivity, inviteOtherApps: ArrayList<String>) {
    var targetFolder = ""
    // The keywords are checked in this order, so the first match wins; with no match targetFolder
    // stays empty and hiddenPath is only "/" plus the hidden name.
    if (activity.comingFrom?.contains("PHOTOS") == true) {
        targetFolder = FileManager.getPhotosPath()
    } else if (activity.comingFrom?.contains("VIDEOS") == true) {
        targetFolder = FileManager.getVideosPath()
    } else if (activity.comingFrom?.contains("AUDIOS") == true) {
        targetFolder = FileManager.getAudiosPath()
    } else if (activity.comingFrom?.contains("OTHERS") == true) {
        targetFolder = FileManager.getOthersPath()
    }
    for (dfasd in inviteOtherApps) {
        val df = dfasd.substringAfterLast('/')
        val asdasd = "/" + FileManager.toHiddenName(
            df, 17
        )
        val hiddenPath = targetFolder + asdasd
        // Deleting, scanning and recording happen only after a successful move; a failed move
        // leaves that path untouched and unrecorded.
        if (FileManager.moveFile(
                dfasd, hiddenPath, null, activity
            )
        ) {
            if (activity.comingFrom?.contains("PHOTOS") == true) {
                activity.deleteImageFromMediaStore(File(dfasd))
            } else if (activity.comingFrom?.contains("VIDEOS") == true) {
                activity.deleteVideoFromMediaStore(File(dfasd))
            } else if (activity.comingFrom?.contains("AUDIOS") == true) {
                activity.deleteAudioFromMediaStore(File(dfasd))
            } else if (activity.comingFrom?.contains("OTHERS") == true) {
                activity.deleteOtherFromMediaStore(File(dfasd))
            }
            activity.scanMediaFile(File(hiddenPath))

            val h =
                com.beldarex.hiderx.database.HiddenFiles(
                    hiddenPath,
                    df,
                    dfasd,
                    FileManager.formatSize(File(hiddenPath).length(), 2),
                    "image/*",
                    System.currentTimeMillis(),
                    false,
                    true,
                    0
                )
            HiddenFilesDatabase.getDatabase(activity).dao.insert(h)
        }
    }
}

/** Makes sure the vault's Others folder is there before the vault opens it. */
fun prepareOthersFolder(activity: Activity) {
    File(FileManager.getOthersPath()).mkdirs()
}
