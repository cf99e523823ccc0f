package com.zenrera.textrecognizer.theme

import android.app.Activity
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zenrera.textrecognizer.R

/** Tells that there is no internet connection; OK closes the sheet. Not shown on a dying activity. */
fun showConnectionBottomSheet(activity: Activity) {
    if (activity.isFinishing || activity.isDestroyed) return
    val dialog = BottomSheetDialog(activity)
    dialog.setContentView(R.layout.tr_no_connection_sheet)
    dialog.findViewById<TextView>(R.id.tr_connection_ok)?.setOnClickListener { dialog.dismiss() }
    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
}
