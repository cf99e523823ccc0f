package bookmark

import android.app.AlertDialog
import android.content.Context
import filemanager.files.fileexplorer.android.folder.R

/** The actions sheet of the bookmark at [position]: rename or delete, through [listener]. */
class BookmarkActionsDialog(private val context: Context, private val listener: BookmarkListener, private val position: Int) {
    fun show() {
        AlertDialog.Builder(context).setItems(arrayOf(context.getString(R.string.rename), context.getString(R.string.delete))) { _, which ->
            if (which == 0) listener.onRename(position) else listener.onDelete(position)
        }.show()
    }
}
