/*
 * Browses Drive folders as a stack of folder ids whose last entry is the current folder. A tap on
 * a folder row pushes its id and reloads, and the back callback pops one. Each load asks the
 * activity-scoped CloudStorageViewModel to refill files, whose observer copies the list into items
 * and redraws the plain text rows. Uploads go through the system content picker into the current
 * folder.
 */
package com.ixrovel.cloudstorage

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.api.services.drive.model.File
import filemanager.files.fileexplorer.android.folder.R
import kotlinx.coroutines.launch

/** The signed-in account's Drive files: folders open, + shows the create menu, back goes up. */
class DriveFilesFragment : Fragment() {
    /**
     * Starts at Drive's "root" alias, and back never pops the last entry, so getCurrentFolderId
     * always has a value. The stack lives on the fragment instance, not in saved state.
     */
    private val folders = ArrayList<String>().apply { add("root") }
    private val items = ArrayList<File>()
    private lateinit var viewModel: CloudStorageViewModel

    /**
     * Registered at construction, as the Activity Result API requires. A cancelled pick delivers
     * null and is ignored. The upload runs in the activity's scope, so it outlives this fragment's
     * view.
     */
    private val pick = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        val activity = activity as? CloudStorageActivity ?: return@registerForActivityResult
        val id = activity.getCloudAccountManager().getAccountId() ?: return@registerForActivityResult
        val folder = getCurrentFolderId()
        if (uri != null) activity.lifecycleScope.launch { viewModel.upload(activity.applicationContext, id, uri, folder) }
    }

    fun getCurrentFolderId(): String = folders.last()

    fun startUpload() = pick.launch("*/*")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_drive_files, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the activity, so the same instance survives fragment replacement.
        viewModel = ViewModelProvider(requireActivity()).get(CloudStorageViewModel::class.java)
        val list = view.findViewById<RecyclerView>(R.id.drive_files_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}
            override fun getItemCount() = items.size
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val file = items[position]
                (holder.itemView as TextView).text = if (file.mimeType == CloudStorageViewModel.FOLDER) "${file.name}/" else file.name
                // Only folder rows respond to taps.
                holder.itemView.setOnClickListener { if (file.mimeType == CloudStorageViewModel.FOLDER) { folders.add(file.id); load() } }
            }
        }
        viewModel.files.observe(viewLifecycleOwner) {
            items.clear(); items.addAll(it); list.adapter?.notifyDataSetChanged()
        }
        view.findViewById<View>(R.id.drive_add).setOnClickListener {
            CreateMenuBottomSheetFragment().show(parentFragmentManager, "create_menu")
        }
        view.findViewById<View>(R.id.drive_settings).setOnClickListener {
            (activity as? CloudStorageActivity)?.navigateTo(CloudStorageActivity.Screen.SETTINGS)
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // At the root the callback disables itself and passes back on, so the activity's
                // back stack handles it; it stays disabled for the rest of this view's life.
                if (folders.size > 1) { folders.removeAt(folders.size - 1); load() } else { isEnabled = false; requireActivity().onBackPressedDispatcher.onBackPressed() }
            }
        })
        load()
    }

    private fun load() {
        val activity = activity as? CloudStorageActivity ?: return
        val id = activity.getCloudAccountManager().getAccountId() ?: return
        // Tied to the view lifecycle, so a load started here is cancelled if the view is
        // destroyed, unlike uploads.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.loadFiles(activity.applicationContext, id, getCurrentFolderId()) }
    }
}
