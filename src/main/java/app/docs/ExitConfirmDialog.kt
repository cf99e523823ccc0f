/*
 * Dialog showing a message with an exit and a stay button, reporting the choice through a string
 * callback.
 */
package app.docs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.torvefen.docskanner.R

/** Creates Confirmation dialog
 *
 *
 */
class ExitConfirmDialog(
    private val activity: Activity,
    private val mainString: String,
    private val exitBtnValue: String,
    private val callback: (String) -> Unit
) : Dialog(activity) {

    /**
     * The layout is inflated from the activity with no parent, then the background is replaced.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = activity.layoutInflater.inflate(R.layout.m_scan, null)
        setContentView(view)
        window?.setBackgroundDrawableResource(R.drawable.f)

        val exit = view.findViewById<TextView>(R.id.L0)
        val stay = view.findViewById<TextView>(R.id.O)
        val exitConfirmMainText = view.findViewById<TextView>(R.id.G0)
        exit?.text = exitBtnValue
        exitConfirmMainText?.text = mainString

        // The exit button sends "Exit" and the stay button sends an empty string. Both dismiss
        // afterwards, so callers should tell the two cases apart by the value.
        exit?.setOnClickListener {
            callback("Exit")
            dismiss()
        }
        stay?.setOnClickListener {
            callback("")
            dismiss()
        }
    }

}
