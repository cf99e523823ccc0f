package com.simplemobiletools.filemanager.pro.dialogs

import androidx.appcompat.app.AlertDialog
import com.example.resources.R.string
import com.simplemobiletools.commons.R.style
import com.simplemobiletools.filemanager.pro.databinding.DialogDecompressAsBinding
import com.simplemobiletools.filemanager.pro.extensions.config
import activities.SimpleActivity
import v7.FilePickerDialog
import extensions.getFilenameFromPath as getFilename
import w7.getHumanizedPath
import extensions.getParentPath
import w7.getTextValue
import w7.isRestrictedPath
import extensions.isValidFilename
import extensions.doesFilePathExist as pathExists
import w7.setupDialog
import w7.showKeyboard
import extensions.toast

class DecompressAsDialog(val activity: SimpleActivity, val path: String, val callback: (newPath: String) -> Unit) {
    private val binding = DialogDecompressAsBinding.inflate(activity.layoutInflater)

    init {
        // Any exception while building the dialog is caught here, and the dialog is then never
        // shown.
        runCatching {
            val fullName = path.getFilename()
            // Strip the extension from the suggested name unless the path is restricted
            val dotAt = if (fullName.contains('.') && !activity.isRestrictedPath(path)) fullName.indexOf(".") else fullName.length
            // Cuts at the first dot, so "backup.tar.gz" suggests "backup"; a name with no dot is
            // kept whole.
            val name = fullName.substring(0, dotAt)
            // Mutable because the folder picker replaces it, and the positive button reads it at
            // click time.
            var realPath = path.getParentPath()

            binding.fileName.setText(name)
            binding.filePath.text = activity.getHumanizedPath(realPath)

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
                        binding.filePath.text = activity.getHumanizedPath(it)
                        realPath = it
                    }
                }
            }

            val builder = AlertDialog.Builder(activity, style.d)
                .setView(binding.root)

            builder.create().apply {
                activity.setupDialog(binding.root, this) {
                    show()
                    showKeyboard(binding.fileName)
                }

                binding.positiveClick.setOnClickListener {
                    val newName = binding.fileName.getTextValue()
                    when {
                        // Empty input is checked before validity so it gets its own message.
                        newName.isEmpty() -> activity.toast(string.Q)
                        newName.isValidFilename() -> {
                            val newPath = "$realPath/$newName"
                            // An existing target is refused and the dialog stays open so the user
                            // can pick another name.
                            if (activity.pathExists(newPath)) {
                                activity.toast(string.s0)
                            } else {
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
