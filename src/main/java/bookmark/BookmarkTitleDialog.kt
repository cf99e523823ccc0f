package bookmark

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import filemanager.files.fileexplorer.android.folder.R

/** Asks for a bookmark's new title; OK hands the typed text to [onTitle]. */
class BookmarkTitleDialog(private val context: Context, private val onTitle: (String?) -> Unit) {
    fun show() {
        val input = EditText(context)
        AlertDialog.Builder(context).setTitle(R.string.rename).setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> onTitle(input.text?.toString()) }
            .setNegativeButton(android.R.string.cancel, null).show()
    }
}
