/*
 * Shows a yes/no confirmation bottom sheet as soon as it is constructed and reports the choice
 * through the callback. The yes and no buttons both dismiss the sheet before calling the callback
 * with true or false. The close button only dismisses, so the callback is not called for that
 * path.
 */
package app.data

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import databinding.ConfirmDialogBinding
import com.example.resources.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class ConfirmBottomSheet(context: Context, val callback:(Boolean)->Unit) {
    private val dialog: BottomSheetDialog

    init{
        // The dialog is built and shown before the listeners are attached, so constructing the
        // object is enough to display it.
        val binding = ConfirmDialogBinding.inflate(LayoutInflater.from(context))
        dialog = BottomSheetDialog(context,R.style.BottomSheetDialogTheme)
        dialog.setContentView(binding.root)
        dialog.show()

        binding.yesButton.setOnClickListener(::onYesClicked)

        binding.noButton.setOnClickListener(::onNoClicked)

        binding.closeButton.setOnClickListener { view -> onCloseClicked(view) }
    }

    private fun onCloseClicked(view: View?) {
        dialog.dismiss()
    }

    private fun onYesClicked(view: View)  {
        dialog.dismiss()
        callback(true)
    }

    private fun onNoClicked(view: View)  {
        dialog.dismiss()
        callback(false)
    }
}
