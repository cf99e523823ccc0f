/*
 * Shows the stored fixed shortcut keys as a draggable list and writes them back in list order.
 * onCreate parses the JSON array of keys from private preferences, turns each known key into a
 * FolderItem through folderItem, and hands the list to RearrangeAdapter. An ItemTouchHelper built
 * on EditItemTouchHelperCallback moves the rows, and the adapter calls onStartDrag back when a
 * handle is pressed. Done maps the rows back to their keys, so only keys that folderItem
 * recognises survive a save.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.resources.R as ResourcesR
import com.simplemobiletools.commons.ThemeUtils
import com.simplemobiletools.filemanager.pro.databinding.ActivityRearrangeBinding
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import models.FolderItem
import org.json.JSONArray

/**
 * Reorders the fixed shortcut folders stored in SHORTCUT_FIXED_FOLDERS_NEW2 by dragging their
 * handles. Done stores the new order and returns RESULT_OK; back leaves the order as it was.
 */
class RearrangeActivity : BaseParentActivityFileManager(), OnStartDragListener {

    private lateinit var binding: ActivityRearrangeBinding
    /**
     * Kept so that onStartDrag can begin a drag on the row whose handle was pressed; it is null
     * until onCreate attaches it.
     */
    private var touchHelper: ItemTouchHelper? = null
    private val folders = ArrayList<FolderItem>()
    private val prefs by lazy { getSharedPreferences("com.example.new_file_manager", Context.MODE_PRIVATE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyThemeOnCreate(this)
        super.onCreate(savedInstanceState)
        binding = ActivityRearrangeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With no stored value the list stays empty, and a stored string that is not a JSON array
        // makes the JSONArray constructor throw. optString gives an empty string for a missing
        // slot, which folderItem rejects.
        prefs.getString("SHORTCUT_FIXED_FOLDERS_NEW2", null)?.let { JSONArray(it) }?.let { keys ->
            for (i in 0 until keys.length()) folderItem(keys.optString(i))?.let { folders.add(it) }
        }
        // The adapter gets the same folders list that Done later maps to keys.
        val adapter = RearrangeAdapter(folders, this)
        binding.rearrangeRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.rearrangeRecyclerView.adapter = adapter
        // Attaching ties the drag handling to this RecyclerView, and the callback is given the
        // adapter so that moves are reported to it.
        touchHelper = ItemTouchHelper(EditItemTouchHelperCallback(adapter)).apply {
            attachToRecyclerView(binding.rearrangeRecyclerView)
        }

        binding.backRearrange.setOnClickListener { onBackPressed() }
        binding.doneRearrange.setOnClickListener {
            // The keys are stored in the dragged order, as AddShortcutActivity saves them.
            prefs.edit().putString("SHORTCUT_FIXED_FOLDERS_NEW2", JSONArray(folders.map { it.path }).toString()).apply()
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * startDrag starts the drag at once, without waiting for a long press.
     */
    override fun onStartDrag(holder: RecyclerView.ViewHolder) {
        touchHelper?.startDrag(holder)
    }

    override fun onItemDragged() {}

    // The row for a stored key, with AddShortcutActivity's ids, icons and labels; unknown keys are skipped.
    private fun folderItem(key: String): FolderItem? {
        val (id, icon, label) = when (key) {
            "Photos" -> Triple(1, ResourcesR.drawable.photos_folder_new, getString(ResourcesR.string.photos))
            "Videos" -> Triple(2, ResourcesR.drawable.video_folder_new, getString(ResourcesR.string.videos))
            "Audio" -> Triple(3, ResourcesR.drawable.audio_folder_new, getString(ResourcesR.string.audio))
            "Apks" -> Triple(5, R.drawable.ic_file_manager_app, getString(ResourcesR.string.apks))
            "Zip files" -> Triple(6, R.drawable.ic_file_manager_zip, getString(ResourcesR.string.zip_files))
            "Documents" -> Triple(7, R.drawable.ic_file_manager_doc, getString(ResourcesR.string.document))
            "Download" -> Triple(8, R.drawable.ic_file_manager_download, getString(ResourcesR.string.download))
            "PDF Reader" -> Triple(98, ResourcesR.drawable.ic_pdr_logo, getString(ResourcesR.string.pdf))
            "Notes" -> Triple(99, ResourcesR.drawable.notes, "Notes")
            "Transfer Files" -> Triple(100, ResourcesR.drawable.transfer, "Transfer Files")
            "InstalledApps" -> Triple(196, ResourcesR.drawable.insta_app, "Apps")
            else -> return null
        }
        // The key is stored as the item's path, the field that Done reads, so a saved order
        // reloads by the same keys. For example, "Apks" becomes id 5 with the app icon and the
        // apks label.
        return FolderItem(id, key, icon, ContextCompat.getDrawable(this, icon)!!, 0, 0, 0, null, false, 0, label)
    }
}
