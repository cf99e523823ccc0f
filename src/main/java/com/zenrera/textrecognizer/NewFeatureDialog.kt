/*
 * A plain Dialog showing dialog_new_feature at 90% of the screen width, with a transparent window
 * around the layout's own background. "Try now" dismisses the dialog and then calls onTry; the
 * close button only dismisses it.
 */
package com.zenrera.textrecognizer

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

/** Tells of the text recognizer; "Try now" runs onTry, close or back only dismiss. */
class NewFeatureDialog(activity: Activity, private val onTry: () -> Unit) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_new_feature)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // For example, a screen 1080 px wide gives a window 972 px wide. The height wraps the
            // content.
            setLayout((context.resources.displayMetrics.widthPixels * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        findViewById<TextView>(R.id.new_feature_try).setOnClickListener {
            // Dismissing first means the dialog is already closing when onTry opens whatever comes
            // next.
            dismiss()
            onTry()
        }
        findViewById<TextView>(R.id.new_feature_close).setOnClickListener { dismiss() }
    }
}
