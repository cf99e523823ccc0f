/*
 * Lists the Trash folder under the app's external files directory in an ItemsListFragment and acts
 * on the selection in its adapter. Restore and permanent delete both take the selected files from
 * restoreTheItemsFiles and do their work on the IO dispatcher. Each one drops a file's
 * DatabaseforTrash row only after that file's operation succeeds, then calls done on the main
 * thread to reset the selection and reload the list. The select-all box and btmVisible keep the
 * bottom tools in step with the selection, and chooseBinTime saves the bin period through the
 * fragment.
 */
package com.simplemobiletools.filemanager.pro

import activities.SimpleActivity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.DatabaseforTrash
import com.simplemobiletools.filemanager.pro.adapters.groupByRestoreDestination
import com.simplemobiletools.filemanager.pro.adapters.restoreTheItemsFiles
import com.simplemobiletools.filemanager.pro.databinding.ActivityTrashLayoutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The recycle bin: the files deleted to the bin (the Trash folder, recorded in DatabaseforTrash) in an
 * ItemsListFragment; the selection is restored to its folder or deleted for good; the bin time is set here.
 */
class TrashActivity : SimpleActivity(), ActivityListener {
    private lateinit var binding: ActivityTrashLayoutBinding
    private var fragment: ItemsListFragment? = null
    /**
     * The dialog's choice index maps straight into this array, so the order here is the order
     * shown.
     */
    private val binDays = intArrayOf(3, 7, 15, 30, 40)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrashLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // mkdirs makes sure the folder exists before the fragment lists it, and does nothing if
        // the folder is already there.
        val trash = File(getExternalFilesDir(null), "Trash").apply { mkdirs() }
        fragment = ItemsListFragment.newInstance(0, trash.path).also { it.listener = this }
        // commitNow attaches the fragment before onCreate returns, so fragment is in place for the
        // handlers below.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_hold, fragment!!).commitNow()
        binding.backkBin.setOnClickListener { finish() }
        binding.slctAllTrash.visibility = View.VISIBLE
        binding.trashSelectAll.setOnClickListener { selectAll(binding.trashSelectAll.isChecked) }
        binding.restoreItem.setOnClickListener { restore() }
        binding.deletePermanently.setOnClickListener {
            AlertDialog.Builder(this).setMessage(R.string.delete_forever)
                .setPositiveButton(android.R.string.ok) { _, _ -> deleteForGood() }.setNegativeButton(android.R.string.cancel, null).show()
        }
        binding.settingBin.setOnClickListener { chooseBinTime() }
    }

    private fun selectAll(on: Boolean) {
        val a = fragment?.mainAdapter ?: return
        // Unchecking ends the action mode as a whole instead of removing the keys one by one.
        if (!on) return a.finishActMode()
        // Only entries that isRealEntry accepts are selected. Setting actMode and redrawing shows
        // the selection, and the tools appear only if at least one key was added.
        a.listItems.filter { a.isRealEntry(it) }.forEach { a.selectedKeys.add(it.path) }
        a.actMode = a
        a.notifyDataSetChanged()
        btmVisible(a.selectedKeys.isNotEmpty(), false)
    }

    /** Moves each selected item back to the folder it was deleted from. */
    private fun restore() {
        val a = fragment?.mainAdapter ?: return
        val files = a.restoreTheItemsFiles()
        // An empty selection does nothing and shows no message.
        if (files.isEmpty()) return
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val dao = DatabaseforTrash.getDatabase(this@TrashActivity)?.trashDao()
                a.groupByRestoreDestination(files).forEach { (dir, items) ->
                    items.forEach {
                        val f = File(it.path)
                        // A binned name can carry a "1_" prefix; the file goes back under its own name.
                        val to = File(dir, dao?.getTrashItem(it.path)?.originalPath?.let { p -> File(p).name } ?: f.name)
                        File(dir).mkdirs()
                        // && binds tighter than ||, so a rename is tried first, and
                        // copy-then-delete runs only when the rename fails. The row is removed
                        // only if one of the two moves succeeded, so a file that could not be
                        // moved keeps its record.
                        if (f.renameTo(to) || f.copyRecursively(to, true) && f.deleteRecursively()) dao?.deleteTrashItem(it.path)
                    }
                }
            }
            // This runs after withContext returns, back in the activity's scope and off the IO
            // dispatcher.
            done(R.string.restored)
        }
    }

    private fun deleteForGood() {
        val a = fragment?.mainAdapter ?: return
        // Unlike restore, an empty selection still runs done and shows the deleted message.
        val files = a.restoreTheItemsFiles()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val dao = DatabaseforTrash.getDatabase(this@TrashActivity)?.trashDao()
                files.forEach { if (File(it.path).deleteRecursively()) dao?.deleteTrashItem(it.path) }
            }
            done(R.string.file_deleted_successfully)
        }
    }

    /**
     * Restore and delete both end here: RESULT_OK tells the opener that the bin changed, then the
     * selection is cleared and the list is reloaded.
     */
    private fun done(msg: Int) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        setResult(RESULT_OK)
        binding.trashSelectAll.isChecked = false
        fragment?.mainAdapter?.finishActMode()
        fragment?.refreshFragment()
    }

    /** How long deleted files stay in the bin: 3, 7, 15, 30 or 40 days. */
    private fun chooseBinTime() {
        val f = fragment ?: return
        // A missing setting counts as 30 days, which is index 3. A stored value that is not in
        // binDays gives -1, so no option is checked.
        val now = binDays.indexOf((f.settingBinDuration() ?: 30L).toInt())
        val labels = binDays.map { resources.getQuantityString(R.plurals.bin_days, it, it) }.toTypedArray()
        AlertDialog.Builder(this).setTitle(R.string.bin_duration).setSingleChoiceItems(labels, now) { d, i ->
            f.saveTrashTime(binDays[i])
            d.dismiss()
        }.show()
    }

    override fun btmVisible(yes: Boolean, showDownload: Boolean) {
        binding.lastTrashTools.visibility = if (yes) View.VISIBLE else View.GONE
        // Hiding the tools also unchecks select-all, so it matches an empty selection.
        if (!yes) binding.trashSelectAll.isChecked = false
    }

    /**
     * These listener callbacks are left empty here.
     */
    override fun zipFile(yes: Boolean) {}

    override fun showOnlyShareOption(onlyShare: Boolean) {}
}
