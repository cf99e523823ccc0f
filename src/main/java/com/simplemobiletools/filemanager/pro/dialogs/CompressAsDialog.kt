/*
 * Prompts for a zip archive name and a destination folder, then hands the resulting path to
 * callback. The name field starts as the item's name without its extension, and the destination
 * starts as the item's parent folder. A folder picker can replace the destination through the
 * shared realPath variable. The confirm button validates the name and rejects paths that already
 * exist. A dismiss listener uses isActionTaken to tell cancelling apart from confirming, so
 * onCancel runs only when the dialog closes without a chosen path.
 */
package com.simplemobiletools.filemanager.pro.dialogs

import activities.SimpleActivity
import androidx.appcompat.app.AlertDialog
import com.example.resources.R
import com.simplemobiletools.filemanager.pro.databinding.DialogCompressAsBinding
import com.simplemobiletools.filemanager.pro.extensions.config
import dialogs.FilePickerDialog
import extensions.doesFilePathExist
import extensions.getFilenameFromPath
import extensions.getParentPath
import extensions.humanizePath
import extensions.isDirectory
import extensions.isValidFilename
import extensions.setupDialogStuff
import extensions.showKeyboardFor
import extensions.showToast
import extensions.value

class CompressAsDialog @JvmOverloads constructor(val activity: SimpleActivity, val path: String, val onCancel: (() -> Unit)? = null, val callback: (downloadPath: String) -> Unit) {
    private val binding = DialogCompressAsBinding.inflate(activity.layoutInflater)

    init {
        // Strip the extension of files, keep folder names whole
        val filename = path.getFilenameFromPath()
        // For a file "notes.backup.txt" this yields "notes.backup"; a folder "my.photos" keeps its
        // full name because the cut applies only to non-directories.
        val textToSelect = filename.substring(0, if (filename.contains('.') && !activity.isDirectory(path)) filename.lastIndexOf(".") else filename.length)
        // This is a var so the picker callback below can overwrite it; the confirm handler reads
        // whatever value it holds at click time.
        var realPath = path.getParentPath()
        binding.apply {
            fileName.setText(textToSelect)
            filePath.text = activity.humanizePath(realPath)
            filePath.setOnClickListener {
                FilePickerDialog(activity, realPath, "Compress", "Cancel", false, activity.config.shouldShowHidden, true, true) {
                    filePath.text = activity.humanizePath(it)
                    realPath = it
                }
            }
        }

        val alertDialog = AlertDialog.Builder(activity, com.simplemobiletools.filemanager.pro.R.style.MyDialogStyle).create()
        alertDialog.apply {
            activity.setupDialogStuff(binding.root, this) {
                show()
                showKeyboardFor(binding.fileName)
            }
        }

        var isActionTaken = false
        binding.positiveClick.setOnClickListener {
            val name = binding.fileName.value
            if (name.isEmpty())
                activity.showToast(R.string.empty_name)
            else if (!name.isValidFilename())
                activity.showToast(R.string.invalid_name)
            else {
                // For example, realPath "/storage/emulated/0/Docs" and name "notes" give
                // "/storage/emulated/0/Docs/notes.zip".
                val newPath = "$realPath/$name.zip"
                if (activity.doesFilePathExist(newPath))
                    activity.showToast(R.string.name_taken)
                else {
                    // This is set before dismissing so the dismiss listener sees the confirmation
                    // and skips onCancel.
                    isActionTaken = true
                    alertDialog.dismiss()
                    callback(newPath)
                }
            }
        }
        binding.negativeClick.setOnClickListener { alertDialog.dismiss() }
        binding.closeDialog.setOnClickListener { alertDialog.dismiss() }

        alertDialog.setOnDismissListener {
            if (!isActionTaken)
                onCancel?.invoke()
        }
    }

}
