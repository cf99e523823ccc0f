package com.simplemobiletools.commons

import android.app.Activity
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog

/**
 * Asks before deleting. The callback gets true when the items go to the recycle bin (the box,
 * ticked at first), false when they are deleted for good.
 */
class DeleteFolderDialog(activity: Activity, message: String, val callback: (toRecycleBin: Boolean) -> Unit) {
    init {
        val pad = (20 * activity.resources.displayMetrics.density).toInt()
        val box = CheckBox(activity).apply {
            setText(R.string.move_to_recycle_bin)
            isChecked = true
            setPadding(pad / 2, 0, 0, 0)
        }
        val holder = android.widget.FrameLayout(activity).apply { setPadding(pad, pad / 2, pad, 0); addView(box) }
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setView(holder)
            .setPositiveButton(R.string.delete) { _, _ -> callback(box.isChecked) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
