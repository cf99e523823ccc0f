/*
 * Asks whether a document is single- or double-sided and reports the answer through isDoubleSided.
 * The double-sided button passes true and the single-sided button passes false, and each then
 * closes the dialog.
 */
package app.docs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.torvefen.docskanner.R

class DoubleSidedDialog(private val activity: Activity,
                        private val isDoubleSided:(confirm:Boolean) -> Unit):Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val layout = activity.layoutInflater.inflate(R.layout.dialog_double_sided, null)

        setContentView(layout)

        window?.setBackgroundDrawableResource(R.drawable.dialog_background)

        // findViewById returns null when the layout lacks the id, and the safe call then leaves
        // that button without a listener.
        layout.findViewById<View>(R.id.single_sided_button)?.setOnClickListener(::onSingleClicked)

        layout.findViewById<View>(R.id.double_sided_button)?.setOnClickListener(::onDoubleClicked)
    }

    private fun onSingleClicked(view: View) {
        isDoubleSided(false)
        dismiss()
    }

    private fun onDoubleClicked(view: View) {
        isDoubleSided(true)
        dismiss()
    }
}
