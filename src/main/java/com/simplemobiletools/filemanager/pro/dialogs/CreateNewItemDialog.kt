/*
 * Shows a dialog that asks for a folder name and creates that folder inside path. The window is
 * made focusable for input, sized to the screen, and keeps the soft keyboard open. Confirming
 * trims and validates the name and checks for an existing item on the IO dispatcher. It then picks
 * a creation route: the file system or Android SAF folders on Android R and later or on internal
 * storage, SAF document files for other SAF paths, and root helpers otherwise. Successful routes
 * log a "folder_created" event, dismiss the dialog and report true; failed creations report false
 * while the dialog stays open.
 */
package com.simplemobiletools.filemanager.pro.dialogs

import activities.SimpleActivity
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.example.resources.R
import com.example.resources.isAndroidROrLater
import com.next.gen.sdk.AsdFmEvents
import com.simplemobiletools.filemanager.pro.databinding.DialogCreateNewBinding
import com.simplemobiletools.filemanager.pro.helpers.RootHelpers
import extensions.createDirectoryWithSAF
import extensions.doesFilePathExist
import extensions.getDocumentFile
import extensions.getFilenameFromPath
import extensions.getParentPath
import extensions.getStoragePath
import extensions.isAndroidSAFPath
import extensions.isSAFPath
import extensions.isValidFilename
import extensions.setupDialogStuff
import extensions.showKeyboardFor
import extensions.showToast
import extensions.value
import java.io.File
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("ClickableViewAccessibility")
class CreateNewItemDialog(val activity: SimpleActivity, val path: String, val callback: (wasSuccess: Boolean, name: String) -> Unit) {
    private val view = DialogCreateNewBinding.inflate(activity.layoutInflater)

    init {
        val alertDialog = AlertDialog.Builder(activity, com.simplemobiletools.commons.R.style.DialogTheme).create()
        activity.setupDialogStuff(view.root, alertDialog)

        alertDialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Clearing these flags lets the dialog window take focus and input-method input, so
            // the keyboard can appear for the name field.
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

            // Screen width minus a 32dp margin, at most 400dp
            val marginPx = (32 * activity.resources.displayMetrics.density).toInt()
            // With density 2.0 on a 1080px-wide screen, the margin is 64px and 1080-64=1016 is
            // compared with 800, so the width is 800px; on a 600px-wide screen it would be 536px.
            val width = min(
                activity.resources.displayMetrics.widthPixels - marginPx,
                (400 * activity.resources.displayMetrics.density).toInt()
            )
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Setup click listeners
        view.createNewClose.setOnClickListener {
            alertDialog.dismiss()
        }

        view.createNewCancel.setOnClickListener {
            alertDialog.dismiss()
        }

        view.itemNameClear.setOnClickListener {
            view.itemName.text?.clear()
            view.itemName.requestFocus()
        }

        view.createNewConfirm.setOnClickListener {
            // Surrounding spaces are dropped, so "  Photos " becomes "Photos", and a name of only
            // spaces counts as empty.
            val fullName = view.itemName.value.trim()
            when {
                fullName.isEmpty() -> activity.showToast(R.string.empty_name)
                !fullName.isValidFilename() -> activity.showToast(R.string.invalid_name)
                else -> confirm("$path/$fullName", alertDialog)
            }
        }

        // Focus the name field and show keyboard
        view.itemName.requestFocus()
        activity.showKeyboardFor(view.itemName)
    }

    private fun confirm(newPath: String, dialog: AlertDialog) {
        activity.lifecycleScope.launch {
            // The existence check runs off the main thread; if it throws, the item is treated as
            // absent and creation goes ahead. Execution then resumes on the lifecycle scope's main
            // dispatcher for the toast and the creation.
            val alreadyExists = withContext(Dispatchers.IO) {
                runCatching {
                    activity.doesFilePathExist(newPath)
                }.getOrElse { false }
            }
            if (alreadyExists) {
                activity.showToast(R.string.name_taken)
                return@launch
            }
            // createDirectory calls this lambda only on failure, which reaches callback as false
            // plus the attempted path; success is reported through success() instead.
            createDirectory(newPath, dialog) {
                callback(it, newPath)
            }
        }
    }

    /**
     * Creates a directory at the given path, addressing permission requirements based on Android version.
     *
     * @param alertDialog The dialog to be dismissed upon successful directory creation.
     * @param callback A callback function invoked with false when the directory could not be created.
     * @param path The path where the directory will be created.
     */
    private fun createDirectory(path: String, alertDialog: AlertDialog, callback: (wasSuccess: Boolean) -> Unit) {
        // For "/storage/emulated/0/Download/New" the tracked parent_folder is "Download".
        fun trackFolderCreated() {
            val parentFolder = path.getParentPath().getFilenameFromPath()
            AsdFmEvents.track(
                activity,
                "folder_created",
                mapOf("parent_folder" to parentFolder)
            )
        }

        when {
            // The storage path is matched as a case-insensitive prefix; on Android R and later
            // every path takes this branch.
            isAndroidROrLater || path.startsWith(activity.getStoragePath(), true) -> {
                when {
                    activity.isAndroidSAFPath(path) -> {
                        // The lambda receives whether folder access is available; without it,
                        // creation is abandoned and false is reported.
                        activity.handleAndroidSAFDialog(path) {
                            if (!it) {
                                callback(false)
                                return@handleAndroidSAFDialog
                            }

                            if (activity.createDirectoryWithSAF(path)) {
                                trackFolderCreated()
                                success(alertDialog, "")
                            } else {
                                val error = String.format(activity.getString(R.string.could_not_create_folder), path)
                                activity.showToast(error)
                                callback(false)
                            }
                        }
                    }

                    // mkdirs also creates any missing parent folders. It returns false when
                    // nothing was created, including when the path already exists, and that case
                    // falls to the error branch.
                    File(path).mkdirs() -> {
                        trackFolderCreated()
                        success(alertDialog, path)
                    }

                    else -> {
                        val error = String.format(activity.getString(R.string.could_not_create_folder), path)
                        activity.showToast(error)
                        callback(false)
                    }
                }
            }

            activity.isSAFPath(path) -> {
                activity.handleSAFDialog(path) {
                    // Without SAF access the dialog stays open and callback is not called.
                    if (!it) return@handleSAFDialog

                    // The new folder is created inside the parent's document file, so only the
                    // last path segment is passed as the name. A missing parent fails the same way.
                    val documentFile = activity.getDocumentFile(path.getParentPath())
                    if (documentFile?.createDirectory(path.getFilenameFromPath()) == null) {
                        val error = String.format(activity.getString(R.string.could_not_create_folder), path)
                        activity.showToast(error)
                        callback(false)
                        return@handleSAFDialog
                    }
                    trackFolderCreated()
                    success(alertDialog, "")
                }
            }

            else -> RootHelpers(activity).createFileFolder(path, false) { wasSuccess ->
                if (wasSuccess) {
                    trackFolderCreated()
                    success(alertDialog, "")
                } else {
                    callback(false)
                }
            }
        }
    }

    private fun success(alertDialog: AlertDialog, createdPath: String) {
        // This always dismisses, then reports true with createdPath, which holds the full path
        // only from the mkdirs route and is empty from the others.
        alertDialog.dismiss()
        callback(true, createdPath)
    }

}
