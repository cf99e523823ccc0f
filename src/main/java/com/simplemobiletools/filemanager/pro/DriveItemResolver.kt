/*
 * Opens a cloud drive entry from its local copy when the database records one whose file still
 * exists, and downloads it otherwise. The lookup and any stale-record delete run in the caller's
 * coroutine context, while each UI step is launched in a fresh Main scope, so the function returns
 * without waiting for that step.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Intent
import com.simplemobiletools.filemanager.pro.extensions.openWith
import app.drive.DriveItemEntity
import rallenor.DatabaseforDrive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref

suspend fun resolveDriveItem(activity: SignInActivity, item: SignInListItem) {
    val driveItem = Ref.ObjectRef<DriveItemEntity?>()
    // Null here means either there is no record for this id or there is no database or DAO, and
    // both cases lead to a download.
    driveItem.element = DatabaseforDrive.getDatabase(activity)?.driveItemDao()?.findByDriveItemId(item.id)

    if (driveItem.element == null) {
        CoroutineScope(Dispatchers.Main).launch {
            activity.downloadTheFile(item)
        }
    } else {
        val file = File(driveItem.element!!.filePath)
        if (file.exists()) {
            CoroutineScope(Dispatchers.Main).launch {
                // PDFs go to the in-app viewer through the activity's result launcher, and the
                // title is the path's last segment, so /a/b/report.pdf gives report.pdf.
                if (item.mime.contains("application/pdf")) {
                    activity.resultLauncher.launch(
                        Intent("OPEN_PDF_VIEWER_FROM_FILE_MANAGER_SCANDOC")
                            .putExtra("pdf_file_url", driveItem.element!!.filePath)
                            .putExtra("pdf_file_title", driveItem.element!!.filePath.substringAfterLast("/"))
                            .putExtra("pdf_file_directory", "dir")
                            .putExtra("enable_download", true)
                            .putExtra("from_assests", false)
                            .putExtra("FROM_PATH", true)
                    )
                } else {
                    openWith(activity, driveItem.element!!.filePath)
                }

            }
        } else {
            // The stored local copy is gone: drop the stale entry and download again
            DatabaseforDrive.getDatabase(activity)?.driveItemDao()?.deleteByDriveItemId(item.id)
            CoroutineScope(Dispatchers.Main).launch {
                activity.downloadTheFile(item)
            }
        }
    }
}
