package com.torvefen.docskanner.ui.dashboard.fragment

import android.text.TextUtils
import com.simplemobiletools.commons.DatabaseforTrash
import com.example.resources.ThemeUtils
import com.example.resources.scanMediaFiles
import com.torvefen.docskanner.ui.views.docs.DocModel
import app.data.TrashItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.jvm.internal.Ref

// Moves the document's file into the trash folder, records it in the trash database
// and rescans both the old and the new path.
private suspend fun DashboardFragment.moveToRecycleBin(
    model: DocModel,
    newPath: Ref.ObjectRef<String>
) {
    // Runs on the IO dispatcher because the rename, the database insert and the media scan all
    // touch disk.
    withContext(Dispatchers.IO) {
        if (!TextUtils.isEmpty(model.filePath)) {
            val file = File(model.filePath!!)
            if (file.exists()) {
                // The target is the trash directory plus the document name, e.g. <trash>/scan.pdf;
                // if the file is missing, newPath keeps the caller's value.
                newPath.element = "${context?.let { ThemeUtils.getRecycleBinPath(it) }}/${model.name}"
            }
            val fNew = File(newPath.element)
            // A trash record and a rescan happen only after a successful rename.
            if (file.renameTo(fNew)) {
                val trash = TrashItem(
                    newPath.element,
                    model.filePath,
                    System.currentTimeMillis()
                )
                context?.let { ctx ->
                    val db = DatabaseforTrash.getDatabase(ctx)
                    db?.trashDao()?.insert(trash)
                    model.filePath?.let {
                        // Both the original path and the trash path are rescanned.
                        ctx.scanMediaFiles(
                            arrayOf(model.filePath!!, newPath.element),
                            arrayOf("")
                        )
                    }
                }
            }
        }
    }
}
