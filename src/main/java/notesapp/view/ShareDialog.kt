/*
 * Shows a transparent dialog with three share choices. Tapping one passes "picture", "text" or
 * "pdf" to the callback and then closes the dialog.
 */
package notesapp.view

import databinding.ShareDialogBinding

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.zenrera.notelib.R

import notesapp.setupTransparentDialog

class ShareDialog(activity: AppCompatActivity, callback: (shareType: String) -> Unit) {

    val binding = ShareDialogBinding.inflate(activity.layoutInflater)

    init {
        val dialog = AlertDialog.Builder(activity, R.style.DialogTheme).create()
        setupTransparentDialog(activity, binding.root, dialog) { dialog.show() }

        // Every button calls the callback before dismissing, so the caller's handler runs while
        // the dialog is still open.
        binding.sharePicture.setOnClickListener {
            callback.invoke("picture")
            dialog.dismiss()
        }

        binding.shareText.setOnClickListener {
            callback.invoke("text")
            dialog.dismiss()
        }

        binding.sharePdf.setOnClickListener {
            callback.invoke("pdf")
            dialog.dismiss()
        }
    }
}
