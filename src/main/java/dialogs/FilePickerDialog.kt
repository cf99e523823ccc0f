package dialogs

import android.app.Activity
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import java.io.File

/**
 * Walks the folders from [currentPath]; a tap opens a folder (or, with [pickFile], picks a file),
 * the positive button picks the folder shown. [showFAB] and [canAddShowHiddenButton] draw nothing here.
 */
class FilePickerDialog(
    val activity: Activity, var currentPath: String, val positiveText: String, val negativeText: String,
    val pickFile: Boolean, val showHidden: Boolean, val showFAB: Boolean, val canAddShowHiddenButton: Boolean,
    val callback: (pickedPath: String) -> Unit,
) {
    private val adapter = ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1)
    private var entries = listOf<File>()
    private val dialog: AlertDialog

    init {
        if (!File(currentPath).isDirectory) currentPath = File(currentPath).parent ?: "/"
        dialog = AlertDialog.Builder(activity)
            .setTitle(currentPath)
            .setAdapter(adapter, null)
            .setNegativeButton(negativeText, null)
            .apply { if (!pickFile) setPositiveButton(positiveText) { _, _ -> callback(currentPath) } }
            .create()
        dialog.listView.setOnItemClickListener { _, _, pos, _ ->
            val f = entries[pos]
            if (f.isDirectory) open(f) else { dialog.dismiss(); callback(f.path) }
        }
        open(File(currentPath))
        dialog.show()
    }

    // Lists the parent (as "..") and the folders, files too when picking a file, hidden ones only when shown.
    private fun open(dir: File) {
        currentPath = dir.path
        val children = dir.listFiles().orEmpty()
            .filter { (showHidden || !it.name.startsWith(".")) && (pickFile || it.isDirectory) }
            .sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))
        entries = listOfNotNull(dir.parentFile) + children
        adapter.clear()
        adapter.addAll(entries.mapIndexed { i, f -> if (i == 0 && dir.parentFile != null) ".." else f.name })
        dialog.setTitle(currentPath)
    }
}
