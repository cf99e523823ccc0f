/*
 * Moves each selected file into the hidden folder for its category and records it in the
 * hidden-files database. The category comes from the prefix of comingFrom, and the same four
 * prefixes are checked twice: once to pick the target folder and once to pick the media-store
 * delete call. Each file is renamed through FileManager.toHiddenName before the move. Only after a
 * successful move is the original removed from the media store, the new path scanned and a
 * HiddenFiles row inserted.
 */
package com.beldarex.hiderx.activity

import utils.FileManager
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import java.io.File

internal suspend fun CalculatorActivity.hideSelectedFiles(selectedList: ArrayList<String>) {
    // A null comingFrom, or one matching none of the prefixes, leaves this empty, so the
    // destination becomes "/<encodedName>".
    val to = when {
        comingFrom?.startsWith("PHOTOS") == true -> FileManager.getPhotosPath()
        comingFrom?.startsWith("VIDEOS") == true -> FileManager.getVideosPath()
        comingFrom?.startsWith("AUDIOS") == true -> FileManager.getAudiosPath()
        comingFrom?.startsWith("OTHERS") == true -> FileManager.getOthersPath()
        else -> ""
    }

    selectedList.forEach { from ->
        val nameOfFile = from.substringAfterLastSlash()
        val encodedName = FileManager.toHiddenName(nameOfFile!!, 17)
        val destinationFile = "$to/$encodedName"
        // A false result skips the rest for this file, so it gets no database row and no
        // media-store change.
        val isSuccess = FileManager.moveFile(from, destinationFile, null, this)
        if (isSuccess) {
            when {
                comingFrom?.startsWith("PHOTOS") == true -> deleteImageFromMediaStore(File(from))
                comingFrom?.startsWith("VIDEOS") == true -> deleteVideoFromMediaStore(File(from))
                comingFrom?.startsWith("AUDIOS") == true -> deleteAudioFromMediaStore(File(from))
                comingFrom?.startsWith("OTHERS") == true -> deleteOtherFromMediaStore(File(from))
            }
            scanMediaFile(File(destinationFile))
            val file = HiddenFiles(
                destinationFile,
                nameOfFile,
                from,
                FileManager.formatSize(File(destinationFile).length(), 2),
                "image/*",
                System.currentTimeMillis(),
                false,
                true,
                0
            )
            // The row keeps the hidden path, the original name and the original path, so the file
            // can be traced back to where it came from.
            HiddenFilesDatabase.getDatabase(this).dao.insert(file)
        }
    }
}
