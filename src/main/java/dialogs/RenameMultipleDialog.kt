/*
 * Asks for one name and renames every path to it with a 1-based number, keeping file extensions.
 * It then has the media store rescan the results, closes and calls back. The OK listener is set on
 * the shown dialog's button, so bad input shows a toast and leaves the dialog open.
 */
package dialogs

import android.app.Activity
import android.media.MediaScannerConnection
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.simplemobiletools.commons.R
import java.io.File

/** Renames the files at [paths] to the name asked (numbered from 1, extensions kept); [callback] runs once done. */
class RenameMultipleDialog(val activity: Activity, val paths: List<String>, val callback: () -> Unit) {
    init {
        val input = EditText(activity).apply { setSingleLine() }
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.rename)
            .setView(input)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
            .show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val name = input.text.toString().trim()
            when {
                name.isEmpty() -> Toast.makeText(activity, R.string.empty_name, Toast.LENGTH_SHORT).show()
                // Rejects path separators, characters that file systems refuse and control codes
                // below 32.
                name.any { it in "/\\:*?\"<>|" || it.code < 32 } -> Toast.makeText(activity, R.string.invalid_name, Toast.LENGTH_SHORT).show()
                else -> {
                    val done = ArrayList<String>()
                    paths.forEachIndexed { i, path ->
                        val f = File(path)
                        // Folders and extensionless files get no suffix, so "a.jpg" as the second
                        // path with the name "Trip" becomes "Trip 2.jpg".
                        val ext = if (f.isFile && f.extension.isNotEmpty()) ".${f.extension}" else ""
                        val target = File(f.parent, "$name ${i + 1}$ext")
                        // An existing target is never overwritten and that path is skipped. Each
                        // success hands both its old and new paths to the scanner.
                        if (!target.exists() && f.renameTo(target)) done += listOf(path, target.path)
                    }
                    MediaScannerConnection.scanFile(activity, done.toTypedArray(), null, null)
                    dialog.dismiss()
                    callback()
                }
            }
        }
    }
}
