package offer

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.example.resources.R

/** Tells the user that the purchase went through; [onDone] runs when the user closes it. */
class PurchaseCompleteDialog(activity: Activity, private val onDone: () -> Unit) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_purchase_complete)
        setCancelable(false)
        findViewById<View>(R.id.purchase_done).setOnClickListener { dismiss(); onDone() }
    }
}
