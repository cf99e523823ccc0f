/*
 * Shows its dialog as soon as it is constructed. The init block walks every path into one shared
 * totals array, turns the totals and file attributes into label and value rows, and hands those
 * rows to PropertiesAdapter inside a MaterialDialog. Nothing is kept for later calls.
 */
package com.simplemobiletools.commons.dialogs

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.simplemobiletools.commons.KeyValueModel
import com.simplemobiletools.commons.PropertiesAdapter
import com.simplemobiletools.commons.R
import android.text.format.Formatter
import java.io.File
import java.text.DateFormat
import java.util.Date

/** Shows name, folder, size, file count and date of one path, or count and total size of several. */
class PropertiesDialog(val activity: Activity, paths: List<String>, val showHidden: Boolean) {
    constructor(activity: Activity, path: String, showHidden: Boolean) : this(activity, listOf(path), showHidden)

    init {
        val rows = ArrayList<KeyValueModel>()
        val files = paths.map { File(it) }
        // walk adds into this array for every path, so with several paths the values are grand
        // totals.
        val counts = LongArray(2) // [size, files]
        // The hidden filter applies only to children, so a hidden path passed in directly is still
        // counted.
        files.forEach { walk(it, counts) }
        fun row(key: Int, value: String?) = rows.add(KeyValueModel(activity.getString(key), value))
        if (files.size == 1) {
            val file = files[0]
            row(R.string.file_name, file.name)
            // parent is null for a root path, so row accepts a null value.
            row(R.string.file_path, file.parent)
            row(R.string.file_size, Formatter.formatFileSize(activity, counts[0]))
            // The count row appears only for directories; for a plain file the count would always
            // be 1.
            if (file.isDirectory) row(R.string.files_count, counts[1].toString())
            row(R.string.last_modified, DateFormat.getDateTimeInstance().format(Date(file.lastModified())))
        } else {
            row(R.string.items_selected, files.size.toString())
            row(R.string.file_size, Formatter.formatFileSize(activity, counts[0]))
            row(R.string.files_count, counts[1].toString())
        }
        MaterialDialog.Builder(activity).title(R.string.properties).theme(Theme.LIGHT)
            .positiveText(R.string.ok).adapter(PropertiesAdapter(rows), null).build().show()
    }

    // Adds the size and count of the files under [file]; hidden ones only when shown.
    private fun walk(file: File, counts: LongArray) {
        if (file.isDirectory) {
            // listFiles gives null for an unreadable directory, and then nothing is added.
            // Directories themselves add no bytes and no count; only the files inside them do.
            file.listFiles()?.filter { showHidden || !it.name.startsWith(".") }?.forEach { walk(it, counts) }
        } else if (file.exists()) {
            counts[0] += file.length()
            counts[1]++
        }
    }
}
