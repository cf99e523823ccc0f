/*
 * Shows a yes/no dialog over the given activity and reports the answer through the callback. Yes
 * passes true, no passes false, and either button then dismisses the dialog.
 */
package app.docs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import databinding.ConfirmDialogBinding
import com.torvefen.docskanner.R

class ConfirmDialog(private val activity: Activity, private val callback:(confirm:Boolean) -> Unit)
    : Dialog(activity) {

    private lateinit var binding:ConfirmDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ConfirmDialogBinding.inflate(activity.layoutInflater)

        setContentView(binding.root)

        window?.setBackgroundDrawableResource(R.drawable.dialog_background)

        binding.yesButton.setOnClickListener(::onYesClicked)

        binding.noButton.setOnClickListener(::onNoClicked)
    }

    private fun onYesClicked(view: View) {
        // The callback runs before dismiss. Closing the dialog any other way, such as with the
        // back key, calls no callback.
        callback(true)
        dismiss()
    }

    private fun onNoClicked(view: View) {
        callback(false)
        dismiss()
    }
}
