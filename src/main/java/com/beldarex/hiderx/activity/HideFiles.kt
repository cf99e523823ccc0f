package com.beldarex.hiderx.activity

import com.beldarex.hiderx.database.HiddenFilesDatabase
import utils.FileManager

/**
 * Moves each path in inviteOtherApps into the folder picked from comingFrom, then removes the
 * original from the media store and records the hidden copy in the database.
 */
fun hideFiles(activity: CalculatorActivity, inviteOtherApps: ArrayList<String>) {
    var targetFolder = ""
    // The keywords are checked in this order, so the first match wins; with no match targetFolder
    // stays empty and hiddenPath is only "/" plus the hidden name.
    if (activity.comingFrom?.contains("PHOTOS") == true) {
        targetFolder = FileManager.getPhotosDir()
    } else if (activity.comingFrom?.contains("VIDEOS") == true) {
        targetFolder = FileManager.getVideosDir()
    } else if (activity.comingFrom?.contains("AUDIOS") == true) {
        targetFolder = FileManager.getAudiosDir()
    } else if (activity.comingFrom?.contains("OTHERS") == true) {
        targetFolder = FileManager.getOthersDir()
    }
    for (dfasd in inviteOtherApps) {
        // Throws if substringAfterLastSlash returns null for a path.
        val df = activity.substringAfterLastSlash(dfasd)
        val asdasd = "/" + FileManager.toHiddenName(
            df!!, 17
        )
        val hiddenPath = targetFolder + asdasd
        // Deleting, scanning and recording happen only after a successful move; a failed move
        // leaves that path untouched and unrecorded.
        if (FileManager.moveFile(
                dfasd, hiddenPath, null, activity
            )
        ) {
            if (activity.comingFrom?.contains("PHOTOS") == true) {
                CalculatorActivity.deleteImageFile(activity,java.io.File(dfasd))
            } else if (activity.comingFrom?.contains("VIDEOS") == true) {
                CalculatorActivity.deleteVideoFile(activity,java.io.File(dfasd))
            } else if (activity.comingFrom?.contains("AUDIOS") == true) {
                CalculatorActivity.deleteAudioFile(activity,java.io.File(dfasd))
            } else if (activity.comingFrom?.contains("OTHERS") == true) {
                CalculatorActivity.deleteOtherFile(activity,java.io.File(dfasd))
            }
            CalculatorActivity.scanMediaFileFor(activity,java.io.File(hiddenPath))

            val h =
                com.beldarex.hiderx.database.HiddenFiles(
                    hiddenPath,
                    df,
                    dfasd,
                    FileManager.formatSize(java.io.File(dfasd).length(), 2),
                    "image/*",
                    System.currentTimeMillis(),
                    false,
                    true,
                    0
                )
            HiddenFilesDatabase.getInstance(activity).dao.insert(h)
        }
    }
}
