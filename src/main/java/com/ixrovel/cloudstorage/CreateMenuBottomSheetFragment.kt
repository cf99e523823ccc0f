/*
 * Shows a bottom sheet with cancel, new folder, new file and upload actions, and closes itself
 * after any of them is tapped. New folder and new file open a name dialog built from one shared
 * layout. On OK with a non-blank name, that dialog starts a coroutine on the activity's
 * lifecycleScope, which reads the account id and calls the activity-scoped CloudStorageViewModel.
 * The target folder comes from the DriveFilesFragment in fragment_container, and upload is handed
 * to that same fragment. The binding is only valid between onCreateView and onDestroyView.
 */
package com.ixrovel.cloudstorage

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import databinding.CreateMenuBottomSheetBinding
import filemanager.files.fileexplorer.android.folder.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CreateMenuBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView so the fragment holds no views after they
     * are destroyed; onViewCreated bails out if it is null.
     */
    private var binding: CreateMenuBottomSheetBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflated = CreateMenuBottomSheetBinding.inflate(inflater, container, false)
        binding = inflated
        return inflated.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as? BottomSheetDialog
        // Clearing the Material sheet container's background leaves the inflated layout's own
        // drawing as the only visible backdrop.
        val sheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        sheet?.setBackgroundColor(Color.TRANSPARENT)
        val behavior = dialog?.behavior
        // Done in onStart because the dialog and its behavior exist by then; with skipCollapsed a
        // downward drag hides the sheet instead of stopping at a peek height.
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        behavior?.skipCollapsed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding ?: return
        b.cancel.setOnClickListener { dismiss() }

        // The dialog is already shown before dismiss runs, and it is built on the activity with
        // handlers that capture only the activity and applicationContext, so it outlives this
        // sheet.
        b.newFolder.setOnClickListener {
            showCreateFolderDialog()
            dismiss()
        }

        b.newFile.setOnClickListener {
            showCreateFileDialog()
            dismiss()
        }

        b.upload.setOnClickListener {
            uploadFile()
            dismiss()
        }
    }

    private fun showCreateFileDialog() {
        // Either guard returns silently, so if the host is not CloudStorageActivity the sheet
        // still closes and no dialog appears.
        val activity = activity as? CloudStorageActivity ?: return
        val context = context?.applicationContext ?: return
        
        // Get current folder ID
        val fragment = parentFragmentManager.findFragmentById(R.id.fragment_container) as? DriveFilesFragment
        // The folder is fixed when the dialog opens, so later navigation does not change where the
        // file goes; "root" is used when the container holds no DriveFilesFragment.
        val currentFolderId = fragment?.getCurrentFolderId() ?: "root"
        
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_name_input, null)
        val dialogTitle = dialogView.findViewById<TextView>(R.id.dialog_title)
        val dialogMessage = dialogView.findViewById<TextView>(R.id.dialog_message)
        val inputEditText = dialogView.findViewById<EditText>(R.id.dialog_input)
        val dialogCancel = dialogView.findViewById<TextView>(R.id.dialog_cancel)
        val dialogOk = dialogView.findViewById<TextView>(R.id.dialog_ok)

        dialogTitle.setText(R.string.create_file_title)
        dialogMessage.setText(R.string.create_file_message)
        inputEditText.setText(R.string.default_file_name)
        // Moving the cursor to the end of the prefilled default name lets the user append to it or
        // delete it straight away.
        inputEditText.setSelection(inputEditText.text.length)

        val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialogCancel.setOnClickListener { dialog.dismiss() }
        dialogOk.setOnClickListener {
            val fileName = inputEditText.text.toString().trim()
            // Input is trimmed first, e.g. "  notes.txt " becomes "notes.txt", while
            // all-whitespace input becomes empty and keeps the dialog open with a hint toast.
            if (fileName.isNotEmpty()) {
                // The coroutine belongs to the activity, not this sheet, so it is cancelled only
                // when the activity is destroyed; the dialog closes at once without waiting for
                // it.
                activity.lifecycleScope.launch {
                    val accountId = activity.getCloudAccountManager().getAccountId()
                    // When getAccountId yields null nothing is created and no toast is shown.
                    accountId?.let {
                        // ViewModelProvider keyed on the activity returns the same instance for
                        // every user of that owner; the success toast runs only after createFile
                        // returns without throwing.
                        ViewModelProvider(activity).get(CloudStorageViewModel::class.java)
                            .createFile(context, it, fileName, currentFolderId)
                        Toast.makeText(context, R.string.file_created, Toast.LENGTH_SHORT).show()
                    }
                }
                dialog.dismiss()
            } else {
                Toast.makeText(activity, R.string.enter_file_name, Toast.LENGTH_SHORT).show()
            }
        }

        dialog.show()
    }

    /**
     * Same flow as showCreateFileDialog, differing only in the strings and in calling
     * createFolder.
     */
    private fun showCreateFolderDialog() {
        val activity = activity as? CloudStorageActivity ?: return
        val context = context?.applicationContext ?: return
        
        // Get current folder ID
        val fragment = parentFragmentManager.findFragmentById(R.id.fragment_container) as? DriveFilesFragment
        val currentFolderId = fragment?.getCurrentFolderId() ?: "root"
        
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_name_input, null)
        val dialogTitle = dialogView.findViewById<TextView>(R.id.dialog_title)
        val dialogMessage = dialogView.findViewById<TextView>(R.id.dialog_message)
        val inputEditText = dialogView.findViewById<EditText>(R.id.dialog_input)
        val dialogCancel = dialogView.findViewById<TextView>(R.id.dialog_cancel)
        val dialogOk = dialogView.findViewById<TextView>(R.id.dialog_ok)

        dialogTitle.setText(R.string.create_folder_title)
        dialogMessage.setText(R.string.create_folder_message)
        inputEditText.setText(R.string.default_folder_name)
        inputEditText.setSelection(inputEditText.text.length)

        val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialogCancel.setOnClickListener { dialog.dismiss() }
        dialogOk.setOnClickListener {
            val folderName = inputEditText.text.toString().trim()
            if (folderName.isNotEmpty()) {
                activity.lifecycleScope.launch {
                    val accountId = activity.getCloudAccountManager().getAccountId()
                    accountId?.let {
                        ViewModelProvider(activity).get(CloudStorageViewModel::class.java)
                            .createFolder(context, it, folderName, currentFolderId)
                        Toast.makeText(context, R.string.folder_created, Toast.LENGTH_SHORT).show()
                    }
                }
                dialog.dismiss()
            } else {
                Toast.makeText(activity, R.string.enter_folder_name, Toast.LENGTH_SHORT).show()
            }
        }

        dialog.show()
    }

    private fun uploadFile() {
        // Same container lookup as the dialogs; the analytics event is logged only when a
        // DriveFilesFragment is present to handle the upload.
        val fragment = parentFragmentManager.findFragmentById(R.id.fragment_container) as? DriveFilesFragment
        if (fragment != null) {
            (activity as? CloudStorageActivity)?.logEvent("cloud_storage_upload_file_clicked")
            fragment.startUpload()
        } else {
            // Fallback: just show toast if fragment not found
            context?.let {
                Toast.makeText(it, R.string.upload_unavailable, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
