/*
 * Builds a title-less dialog from its own binding, with a transparent window so that only the
 * layout's own background shows. The message depends on isText: deleting a text or deleting a
 * file. Each button runs its callback first and then dismisses the dialog.
 */
package com.zenrera.textrecognizer

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.zenrera.textrecognizer.databinding.DialogDeleteConfirmBinding

/** Asks before deleting: confirm runs doConfirm, cancel doCancel; either dismisses. */
class DeleteConfirmDialog(
    private val doConfirm: () -> Unit = {},
    private val doCancel: () -> Unit = {},
    private val isText: Boolean = false
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        val binding = DialogDeleteConfirmBinding.inflate(layoutInflater)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        binding.dialogText.setText(if (isText) R.string.delete_text_confirm else R.string.delete_file_confirm)
        binding.dialogIcon.setImageResource(R.drawable.ic_tr_action)
        // The callback runs before dismiss, so it runs while the fragment is still attached.
        binding.btnDelete.setOnClickListener { doConfirm(); dismiss() }
        binding.btnCancel.setOnClickListener { doCancel(); dismiss() }
        return dialog
    }
}
