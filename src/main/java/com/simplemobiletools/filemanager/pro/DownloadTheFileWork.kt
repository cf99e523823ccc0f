package com.simplemobiletools.filemanager.pro

import android.widget.Toast
import com.simplemobiletools.commons.ThemeUtils
import app.drive.DriveItemEntity
import rallenor.DatabaseforDrive
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun downloadTheFileWork(
    download: Boolean,
    item: SignInListItem,
    activity: SignInActivity
) {
    // Dismisses the dialog and says the file was not found.
    fun reportNotFound() = CoroutineScope(Dispatchers.Main).launch {
        activity.dismissDialog()
        Toast.makeText(
            activity,
            activity.getString(R.string.file_not_found),
            Toast.LENGTH_LONG
        ).show()
    }
    try {
        if (download) {
            // A simple fun to download the file
            // We will get the data directory
            val driveDataDir = ThemeUtils.getDriveDataDir()

            // Now we will create the file
            val file = File(driveDataDir, item.name)
            // Comparing canonical paths rejects a name such as "../x" that would resolve outside
            // the drive directory.
            val basePath = File(driveDataDir, ".").canonicalPath
            if (!file.canonicalPath.startsWith(basePath + File.separator)) {
                // This is caught below and reported as "File not found".
                throw IOException("Invalid file name")
            }

            val resp = FileOutputStream(file).use { activity.downloadFileFromDrive(item.id, it) }
            // A false result removes the file, closes the dialog and stores nothing.
            if (resp) {
                // On success store the path in the database
                val driveItemEntity = DriveItemEntity(
                    fileId = item.id,
                    filePath = file.path
                )
                val db = DatabaseforDrive.getDatabase(activity)
                // If no database is available, the file is still saved but its path is not
                // recorded.
                db?.driveItemDao()?.insertOrUpdateItem(driveItemEntity)
                // Now we will switch to ui thread
                CoroutineScope(Dispatchers.Main).launch {
                    // Tells the snack bar whether the file can be opened as a PDF.
                    val isPdf = item.mime.contains("application/pdf")
                    // On success dismiss the dialog
                    activity.dismissDialog()
                    // Show a snack bar with file path and option to open the file
                    activity.showSnackBar(file.path, isPdf)
                }
            } else {
                file.delete()
                reportNotFound()
            }
        }

    } catch (e: Exception) {
        // Any failure is reported as a missing file
        CoroutineScope(Dispatchers.Main).launch {
            // Dismiss the dialog
            activity.dismissDialog()
            Toast.makeText(activity, "File not found", Toast.LENGTH_LONG).show()
        }
    } catch (e: Error) {
        reportNotFound()
    }
}
