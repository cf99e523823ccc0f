package com.simplemobiletools.commons

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * 显示文件属性
 * @param path String
 * @param list MutableList<KeyValueModel>
 * @param fragment ViewPagerFragment
 */
suspend fun showProperties(path: String?, list: MutableList<KeyValueModel>, fragment: ViewPagerFragment) {
    withContext(Dispatchers.IO) {
        var filename = ""
        var formatSize = ""
        val file = path?.let { File(it) }
        file?.let {
            filename = it.name ?: "Unknown"
            formatSize = SizeFormatter.formatSize(length = it.length()) ?: "0kb"
        }
        val calendar = Calendar.getInstance()
        // A null path gives time 0; File.lastModified() also returns 0 for a missing file.
        calendar.time = Date(file?.lastModified() ?: 0)
        // Rows are appended to the caller's list without clearing it; a detached fragment gives
        // null keys.
        list.add(KeyValueModel(fragment.activity?.resources?.getString(R.string.file_name), filename))
        list.add(KeyValueModel(fragment.activity?.resources?.getString(R.string.file_size), "$formatSize"))
        list.add(KeyValueModel(fragment.activity?.resources?.getString(R.string.file_path), path))
        list.add(KeyValueModel(fragment.activity?.resources?.getString(R.string.last_modified), "$calendar"))
        // The dialog is built on the main thread.
        withContext(Dispatchers.Main) { showPropertiesDialog(fragment, list) }
    }
}

private fun showPropertiesDialog(fragment: ViewPagerFragment, list: MutableList<KeyValueModel>) {
    // requireContext() throws if the fragment is not attached.
    MaterialDialog.Builder(fragment.requireContext())
            .title(R.string.properties)
            .theme(Theme.LIGHT)
            .positiveText(R.string.ok)
            .onPositive { dialog: MaterialDialog, which: DialogAction -> onDialogAction(dialog, which) }
            .adapter(PropertiesAdapter(list), null).build().show()
}

private fun onDialogAction(dialog: MaterialDialog, which: DialogAction) {}
