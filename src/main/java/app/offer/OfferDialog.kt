/*
 * Shows a title-less dialog on a transparent window with one button that closes it. The button,
 * dismissal and cancellation all invoke callbackListener.
 */
package app.offer

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.zenlalin.core_pulgin.R
import fonts.setFont
import listeners.TouchClickListener

class OfferDialog(val activity: Activity, val callbackListener: () -> Unit) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView in setUpContent, so this call
        // has to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Outside taps are ignored, but the back key can still cancel the dialog, which goes
        // through the cancel and dismiss listeners.
        setCanceledOnTouchOutside(false)
        setUpContent()
    }

    private fun setUpContent() {
        setContentView(R.layout.c)

        findViewById<TextView>(R.id.i).setFont("fonts/OpenSans-SemiBold.ttf")
        findViewById<TextView>(R.id.h).setFont("fonts/OpenSans-Regular.ttf")
        val button = findViewById<TextView>(R.id.b)
        button.setFont("fonts/OpenSans-SemiBold.ttf")

        // Button click handler

        button.setOnTouchListener(object : TouchClickListener() {
            override fun onClick() {
                dismiss()
                callbackListener()
            }
        })

        setOnDismissListener {
            callbackListener()
        }
        setOnCancelListener {
            callbackListener()
        }

    }
}
