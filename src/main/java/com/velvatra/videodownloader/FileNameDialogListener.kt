/*
 * Handles the confirm button of a rename dialog. It reads the typed text into the shared
 * BottomSheetUtility.newFileName and rejects an empty entry with an error toast, leaving the
 * dialog open. Otherwise it writes the name into the shared fileNameTextView and dismisses the
 * dialog. Entering the unchanged name still applies it and closes the dialog, adding only an info
 * toast first.
 */
package com.velvatra.videodownloader

import android.app.Activity
import android.text.TextUtils
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import toast.ToastFactory

class FileNameDialogListener(
    private val appCompatActivity: Activity,
    private val  oldFilename: String?
) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // The text goes into the shared field before it is checked, so even a rejected empty entry
        // overwrites any earlier value there.
        BottomSheetUtility.newFileName = dialog.inputEditText?.text.toString()
        if (TextUtils.isEmpty(BottomSheetUtility.newFileName)) {
            ToastFactory.error(
                appCompatActivity,
                appCompatActivity.getString(R.string.enter_file_name)
            ).show()
        } else {
            // oldFilename is only compared and never written, so a null oldFilename always takes
            // the else branch.
            if (oldFilename != null && BottomSheetUtility.newFileName != null && oldFilename == BottomSheetUtility.newFileName
            ) {
                ToastFactory.info(
                    appCompatActivity,
                    appCompatActivity.getString(R.string.file_name_is_same)
                ).show()
                BottomSheetUtility.fileNameTextView?.text = BottomSheetUtility.newFileName
                // The isShowing guard means dismiss is called only on a dialog that is still
                // visible.
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            } else {
                BottomSheetUtility.fileNameTextView?.text = BottomSheetUtility.newFileName
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
    }
}
