/*
 * Finds the local copy of a Drive item by looking up its id in a local database, then either opens
 * that copy or starts a download. With no record, it hands the item to downloadTheFile. With a
 * record whose file still exists, PDFs go to a PDF viewer intent through resultLauncher and any
 * other type goes to openWith. With a record whose file is gone, it deletes the record and
 * downloads again. SignInActivity calls it from IO coroutines, so the database work stays off the
 * main thread and only the UI steps are moved to Main.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Intent
import com.simplemobiletools.filemanager.pro.extensions.openWith
import rallenor.DatabaseforDrive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

fun SignInActivity.openDriveItem(signInItem: SignInListItem) {
    // Fetching the stored file path based on the item ID
    val db = DatabaseforDrive.getDatabase(this)
    // Through the safe-call chain, a null database or dao gives a null lookup, which takes the
    // same download path as a missing record.
    val dao = db?.driveItemDao()
        val fileFromDatabase = dao?.findByDriveItemId(signInItem.id)

        if (fileFromDatabase == null) {
            // If no stored copy is known, download it
            CoroutineScope(Dispatchers.Main).launch {
                downloadTheFile(signInItem)
            }
        } else {
            // If file exists, open it based on the MIME type
            val file = File(fileFromDatabase.filePath)
            if (file.exists()) {
                CoroutineScope(Dispatchers.Main).launch {
                    when {
                        // The check is contains rather than equality, so any mime string that
                        // includes "application/pdf" takes the viewer path.
                        signInItem.mime.contains("application/pdf") -> {
                            // These extras match the ones in showSnackBar, so both routes open a
                            // stored path the same way.
                            val intent = Intent("OPEN_PDF_VIEWER_FROM_FILE_MANAGER_SCANDOC").apply {
                                putExtra("pdf_file_url", fileFromDatabase.filePath)
                                putExtra("pdf_file_title", fileFromDatabase.filePath.substringAfterLast("/"))
                                putExtra("pdf_file_directory", "dir")
                                putExtra("enable_download", true)
                                putExtra("from_assests", false)
                                putExtra("FROM_PATH",true)
                            }
                            resultLauncher.launch(intent)
                        }
                        else -> {
                            openWith(fileFromDatabase.filePath)
                        }
                    }
                }
            } else {
                // The stored copy is gone: drop the stale record and download again
                val db = DatabaseforDrive.getDatabase(this)
                val dao = db?.driveItemDao()
                // The record is removed before downloading, so a later lookup cannot return the
                // missing path again.
                dao?.deleteByDriveItemId(signInItem.id)
                CoroutineScope(Dispatchers.Main).launch {
                    downloadTheFile(signInItem)
                }

            }
        }

}
