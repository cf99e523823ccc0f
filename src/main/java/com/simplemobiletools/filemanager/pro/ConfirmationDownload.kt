/*
 * Shows a modal confirm dialog and passes the user's choice to callback: true for the download
 * button, false for cancel or the back key. The dialog is built and shown as soon as the object is
 * constructed. Outside taps are disabled, so these three paths are the only exits, and each one
 * dismisses the dialog.
 */
package com.simplemobiletools.filemanager.pro

import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import com.simplemobiletools.filemanager.pro.databinding.DownloadConfirmDialogBinding
import activities.SimpleActivity
import extensions.ContextThemeUtils

class ConfirmationDownload(val activity: SimpleActivity, val callback: (result: Boolean) -> Unit) {
    private val binding  = DownloadConfirmDialogBinding.inflate(activity.layoutInflater)
    private val view = binding .root

    init {
        val builder = AlertDialog.Builder(activity, com.zenrera.notelib.R.style.b)
            .setView(view)
        builder.apply {
            val alertDialog = builder.create()
            ContextThemeUtils.applyThemeToDialog(activity, view, alertDialog) {
                alertDialog.show()
            }
            alertDialog.setCanceledOnTouchOutside(false)
            // Acts only on ACTION_UP, so one back press gives a single callback rather than one
            // per key event. Returning true consumes the key so the default back handling does not
            // also run.
            alertDialog.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    callback(false)
                    alertDialog.dismiss()
                    true
                } else {
                    false
                }
            }
            binding.cancelClick.setOnClickListener {
                callback(false)
                alertDialog.dismiss()
            }
            binding.downloadClick.setOnClickListener {
                callback(true)
                alertDialog.dismiss()
            }
            alertDialog.show()
        }

    }
}
