package dialogs

import android.app.Activity
import android.media.MediaScannerConnection
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.simplemobiletools.commons.R
import java.io.File

/** Asks a new name for the file at [path], renames it on disk and gives the new path to [callback]. */
class RenameDialog(val activity: Activity, val path: String, val callback: (newPath: String) -> Unit) {
    init {
        val input = EditText(activity).apply { setText(File(path).name); setSingleLine() }
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.rename)
            .setView(input)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
            .show()
        // The dialog stays open on a bad name, so the user can fix it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val name = input.text.toString().trim()
            val newPath = File(File(path).parent, name).path
            fun toast(id: Int) = Toast.makeText(activity, id, Toast.LENGTH_SHORT).show()
            when {
                name.isEmpty() -> toast(R.string.empty_name)
                name.any { it in "/\\:*?\"<>|" || it.code < 32 } -> toast(R.string.invalid_name)
                newPath == path -> dialog.dismiss()
                File(newPath).exists() -> toast(R.string.name_taken)
                !File(path).renameTo(File(newPath)) -> toast(R.string.unknown_error_occurred)
                else -> {
                    MediaScannerConnection.scanFile(activity, arrayOf(path, newPath), null, null)
                    dialog.dismiss()
                    callback(newPath)
                }
            }
        }
    }
}
