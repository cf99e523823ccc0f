package com.velvatra.videodownloader.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/** Asks for a new name (starting from [name]); OK with a non-blank name calls [onOK]. Shown at once. */
abstract class RenameDialog(activity: Activity, name: String) : DialogInterface.OnDismissListener {
    abstract fun onOK(newName: String)

    init {
        val input = EditText(activity).apply { setText(name) }
        AlertDialog.Builder(activity)
            .setTitle("Rename")
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                input.text.toString().trim().takeIf { it.isNotEmpty() }?.let { onOK(it) }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener(this)
            .show()
    }
}
