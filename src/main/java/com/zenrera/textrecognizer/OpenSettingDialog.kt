/*
 * Builds a title-less dialog on a transparent window that asks for camera permission, reusing the
 * delete-confirm layout for the message, icon and allow label. The host registers a listener
 * through setOpenSettingsListener; allow calls it and then dismisses, while cancel only dismisses.
 */
package com.zenrera.textrecognizer

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.zenrera.textrecognizer.databinding.DialogDeleteConfirmBinding

class OpenSettingDialog : DialogFragment() {
    private var _binding: DialogDeleteConfirmBinding? = null
    /**
     * Throws if read before onCreateDialog inflates the layout or after onDestroyView clears it.
     */
    private val binding get() = _binding!!
    private var openSettingListeners: OnOpenSettingListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = Dialog(requireContext())
        _binding =
            DialogDeleteConfirmBinding.inflate(layoutInflater)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)

        // Transparent window background
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Set the message text
        binding.dialogText.text = "${getString(R.string.camera_permission_is_required_to_take_picture_from_camera)}"

        // Set the icon
        binding.dialogIcon.setImageResource(R.drawable.permission_icon_tr)

        // Set icon height
        val iconHeightDp = 120
        // Converts dp to pixels and truncates, so at density 2.75 the 120 dp icon becomes 330 px.
        val iconHeightPx = (iconHeightDp * binding.root.context.resources.displayMetrics.density).toInt()
        binding.dialogIcon.layoutParams = binding.dialogIcon.layoutParams.apply {
            height = iconHeightPx
        }

        // Set button text
        binding.btnDelete.text = "${getString(R.string.allow)}"
        binding.btnDelete.setOnClickListener {
            // With no listener registered this call does nothing, but the dialog still dismisses.
            openSettingListeners?.openSetting()
            dismiss()
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun setOpenSettingsListener(openSettingListener: OnOpenSettingListener) {
        openSettingListeners = openSettingListener
    }
}
