/*
 * Shows a dialog that asks for a name and a parent folder for decompressed output, then passes the
 * combined full path to the callback. The name field starts as the source file name with its
 * extension removed, and the folder starts as the source's parent. Tapping the folder opens a
 * picker, which updates both the label and the captured realPath that the confirm handler reads
 * later. On confirm, the handler checks for an empty name, then an invalid name, then an existing
 * path, and shows a toast for each. Only if all three checks pass does it dismiss the dialog and
 * invoke the callback.
 */
package com.simplemobiletools.filemanager.pro.dialogs

import androidx.appcompat.app.AlertDialog
import com.example.resources.R.string
import com.simplemobiletools.commons.R.style
import com.simplemobiletools.filemanager.pro.databinding.DialogDecompressAsBinding
import com.simplemobiletools.filemanager.pro.extensions.config
import activities.SimpleActivity
import dialogs.FilePickerDialog
import extensions.doesFilePathExist
import extensions.getFilenameFromPath
import extensions.getParentPath
import extensions.humanizePath
import extensions.isRestrictedPath
import extensions.isValidFilename
import extensions.setupDialogStuff
import extensions.showKeyboardFor
import extensions.toast
import extensions.value

class DecompressAsDialog(val activity: SimpleActivity, val path: String, val callback: (newPath: String) -> Unit) {
    private val binding = DialogDecompressAsBinding.inflate(activity.layoutInflater)

    init {
        runCatching {
            val fullName = path.getFilenameFromPath()
            // Strip the extension from the suggested name unless the path is restricted
            val dotAt = if (fullName.contains('.') && !activity.isRestrictedPath(path)) fullName.indexOf(".") else fullName.length
            val name = fullName.substring(0, dotAt)
            // This is a var because the picker callback reassigns it. The confirm listener reads
            // whatever value it holds when clicked.
            var realPath = path.getParentPath()

            binding.fileName.setText(name)
            binding.filePath.text = activity.humanizePath(realPath)

            binding.filePath.setOnClickListener {
                runCatching {
                    FilePickerDialog(
                        activity,
                        realPath,
                        "Decompress",
                        "Cancel",
                        false,
                        activity.config.shouldShowHidden,
                        true,
                        true,
                    ) {
                        binding.filePath.text = activity.humanizePath(it)
                        realPath = it
                    }
                }
            }

            val builder = AlertDialog.Builder(activity, style.d)
                .setView(binding.root)

            builder.create().apply {
                activity.setupDialogStuff(binding.root, this) {
                    show()
                    // Keyboard focus is requested only after show(), inside the setup callback.
                    showKeyboardFor(binding.fileName)
                }

                binding.positiveClick.setOnClickListener {
                    val newName = binding.fileName.value
                    when {
                        newName.isEmpty() -> activity.toast(string.Q)
                        newName.isValidFilename() -> {
                            // A plain slash join, so "/sdcard/Download" plus "photos" gives
                            // "/sdcard/Download/photos".
                            val newPath = "$realPath/$newName"
                            if (activity.doesFilePathExist(newPath)) {
                                activity.toast(string.s0)
                            } else {
                                // The dialog is dismissed before the callback runs, so it is
                                // already closed when the caller starts its work.
                                dismiss()
                                callback(newPath)
                            }
                        }

                        else -> activity.toast(string.l0)
                    }
                }

                binding.negativeClick.setOnClickListener { dismiss() }
                binding.closeDialog.setOnClickListener { dismiss() }
            }
        }
    }
}
