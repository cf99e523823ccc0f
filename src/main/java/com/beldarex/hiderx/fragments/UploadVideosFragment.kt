/*
 * Lists the device's videos in a three-column grid, lets the user filter them by folder, select
 * some, and move the selected files into a target directory, writing a HiddenFiles database row
 * for each move that succeeds. The shared DataViewModel is asked for videos and video folders in
 * onCreate, and observers set up in onViewCreated fill videos, videoFolderMap, videoFolders and
 * folderNames. Selection callbacks keep selectedVideos and the isSelected flags in step. The hide
 * button, picking a folder in the chooser, or creating a new folder each start hideTheItems, which
 * moves the files into currentPath and then pops this fragment. All coroutines run in a MainScope
 * that onDestroy cancels.
 */
package com.beldarex.hiderx.fragments

import utils.ViewUtils
import utils.FolderAdapter
import utils.FolderPickerCallback
import app.data.LoadingDialog
import utils.FileManager

import app.adapters.FolderListAdapter
import app.adapters.MediaGridAdapter

import kotlinx.coroutines.Dispatchers

import databinding.FragmentVideosBinding
import databinding.CreateFolderBinding
import databinding.DialogFolderChooserBinding

import listeners.FolderChooserListener
import listeners.ItemSelectionListener

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beldarex.hiderx.BaseParentFragmentHiderx
import com.beldarex.hiderx.DataViewModel
import com.beldarex.hiderx.R
import com.beldarex.hiderx.activity.VideosActivity
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import com.beldarex.hiderx.dataclass.SimpleDataClass
import com.example.resources.RemoteConfigUtils
import com.google.android.material.bottomsheet.BottomSheetDialog

import app.data.AnalyticsHelper
import dialogs.VaultProgressDialog

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the grid's selection listener, the folder filter's callback and the folder chooser's
 * listener, so the adapters and dialogs call back into this one instance.
 */
class UploadVideosFragment : BaseParentFragmentHiderx(), ItemSelectionListener, CoroutineScope by MainScope(),
    FolderPickerCallback, FolderChooserListener {


    private var viewModel: DataViewModel? = null
    private var videos: List<SimpleDataClass> = arrayListOf()
    private var videoFolders: Array<SimpleDataClass>? = null
    /**
     * Maps each folder entry to its videos; the filter looks up the videos of a chosen folder
     * here.
     */
    private var videoFolderMap: HashMap<SimpleDataClass, List<SimpleDataClass>> = hashMapOf()
    private var selectedVideos = arrayListOf<SimpleDataClass>()
    private var adapter: MediaGridAdapter? = null
    /**
     * Target directory for hidden files. It starts as the constructor argument and is changed by
     * the folder chooser and the create-folder dialog.
     */
    private var currentPath: String = ""
    private var folderPaths: ArrayList<String>? = null
    /**
     * The folder chooser sheet from showFolderChooser; dismissDialog closes it.
     */
    var dialog: BottomSheetDialog? = null
    private var attachedContext: Context? = null
    private val intentSenderLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        onDeleteResult(result)
    }
    private var folderName: String = "Default"
    // Folder UI
    private var folderRecyclerView: RecyclerView? = null
    /**
     * The filter picker sheet, which is separate from the chooser sheet held in dialog.
     */
    private var folderDialog: BottomSheetDialog? = null
    private var folderAdapter: FolderAdapter? = null
    private var defaultFolderName: String = ""
    private val folderNames: ArrayList<String> = arrayListOf()
    private var progressDialog: LoadingDialog? = null

    companion object Factory {
        fun newInstance(hiderDirectory: String) = UploadVideosFragment().apply {
            arguments = Bundle().apply {
                putString("PARAM_HIDER_DIRECTORY", hiderDirectory)
            }
        }
    }

    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data!!
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the first context is kept; the folder observer checks it before using the folder
        // data.
        if (attachedContext == null) {
            attachedContext = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolved here so the "view all" label exists before onViewCreated adds it as entry 0 of
        // folderNames.
        defaultFolderName = getString(R.string.view_all)
        // Scoped to the activity, so the fetched lists are shared with other fragments of the same
        // activity.
        viewModel = ViewModelProvider(requireActivity()).get(DataViewModel::class.java)
        viewModel?.fetchVideos()
        viewModel?.loadVideoFolders()
        viewModel?.fetchVideoFolders()
        // newInstance always puts this key; when the key is absent, the videos path from
        // FileManager is the default.
        currentPath = arguments?.getString("PARAM_HIDER_DIRECTORY", FileManager.getVideosPath())!!
        folderName = currentPath
        // Reading binding here runs the lazy inflation early, and onCreateView later returns the
        // same inflated root.
        binding.progressBar.visibility = View.VISIBLE
    }

    val binding: FragmentVideosBinding by lazy { createBinding() }

    private fun createBinding(): FragmentVideosBinding {
        return FragmentVideosBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.bottomLayout.hideText.text = getString(R.string.hide)
        // Entry 0 is the "view all" tab; onFolderTabSelected depends on that offset.
        folderNames.add(defaultFolderName)
        // Folder picker click
        binding.folderSelector.setOnClickListener {
            showFolderPicker()
        }

        // Setup RecyclerView layout
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        adapter = MediaGridAdapter(
            videos,
            binding.recyclerView,
            requireContext(),
            this,
            null
        )
        binding.recyclerView.adapter = adapter

        // Observers
        viewModel?.getVideosData()?.observe(viewLifecycleOwner) { list ->
            binding.progressBar.visibility = View.GONE

            // A null or empty emission keeps the previous grid, but the spinner is still hidden.
            if (!list.isNullOrEmpty()) {
                videos = list
                adapter?.items = videos
                adapter?.notifyDataSetChanged()
            }
        }

        binding.backButton.setOnClickListener {
            destroyFragment()
        }
        viewModel?.videoFolderList?.observe(viewLifecycleOwner) {
            folderPaths = it
        }
        viewModel?.getVideoFolderData()?.observe(viewLifecycleOwner) { map ->
            if (attachedContext != null) {
                videoFolderMap = map
                // videoFolders and folderNames are built from this same array in the same order,
                // so folderNames[i + 1] is always the name of videoFolders[i].
                videoFolders = map.keys.toTypedArray()

                // Prepare folder names: default entry first
                videoFolders?.let { folders ->
                    if (folders.isNotEmpty()) {
                        folderNames.clear()
                        folderNames.add(defaultFolderName)
                        // Each folder key must have a non-null name, or this line throws.
                        folders.forEach { folderNames.add(it.name!!) }

                        // Update FolderAdapter
                        folderAdapter = FolderAdapter(folderNames, this)
                        // folderRecyclerView is null until the picker has been opened once; after
                        // that, a new emission also refreshes the open picker list.
                        folderRecyclerView?.adapter = folderAdapter
                    }
                }
            }
        }
        setClickListeners()

    }

    private fun setClickListeners() {
        binding.bottomLayout.hideButton.setOnClickListener { onHideClick() }
        binding.bottomLayout.moveButton.setOnClickListener { showFolderChooser() }
        binding.bottomLayout.clearButton.setOnClickListener { onClearClick() }
    }

    /**
     * Resets the flags on both the global list and every folder list, because the same path can
     * appear in both.
     */
    private fun clearVideoSelections() {
        // Global videos
        videos.forEach { it.isSelected = false }

        // Folder video list
        videoFolderMap.keys.forEach { folderKey ->
            val folderVideos = videoFolderMap[folderKey]
            folderVideos?.forEach { it.isSelected = false }
        }
    }

    // --- Folder Picker
    private fun showFolderPicker() {
        val folderView = layoutInflater.inflate(
            R.layout.folder_bottom_sheet,
            null
        )
        // A new sheet and adapter are built on every open. They reuse the live folderNames list,
        // so the picker shows the latest folders.
        folderRecyclerView = folderView.findViewById(R.id.folder_recycler_view)
        folderRecyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Use folderNames directly
        folderAdapter = FolderAdapter(folderNames, this)
        folderRecyclerView?.adapter = folderAdapter

        folderDialog = BottomSheetDialog(requireContext())
        folderDialog?.setContentView(folderView)
        folderDialog?.setCanceledOnTouchOutside(true)
        folderDialog?.show()
    }
    override fun onFolderTabSelected(path: String?, pos: Int) {

        // Worked example: with folderNames ["View all", "Camera", "Movies"], pos 2 shows "Movies"
        // and reads videoFolders[1].
        if (pos == 0) {
            // "View All" tab
            binding.folderNameText.text = getString(R.string.view_all)
            adapter?.items = videos
        } else {
            // Update filter text
            if (pos in folderNames.indices) {
                binding.folderNameText.text = folderNames[pos]
            }

            // Get actual folder object (shifted by 1 due to "All")
            val realIndex = pos - 1
            val folders = videoFolders
            if (folders != null && realIndex in folders.indices) {
                val selectedFolder = folders[realIndex]
                val folderVideos = videoFolderMap[selectedFolder]

                // A folder with no map entry shows an empty grid. A pos out of range leaves the
                // items as they were, but the grid is still refreshed and the sheet closed.
                adapter?.items = folderVideos ?: emptyList()
            }
        }

        adapter?.notifyDataSetChanged()
        folderDialog?.dismiss()
    }
    // --- FolderChooserListener ---
    override fun onDefaultFolderSelected() {
        // Choosing the default folder only resets the target to the videos path; unlike
        // onFolderSelected, it hides nothing.
        currentPath = FileManager.getVideosPath()
        dismissDialog()
        folderName = currentPath
    }

    override fun onAddFolderClicked() {
        AnalyticsHelper.logEventWithParam(
            context,
            "CreateNewFolder_Hiderx",
            "Coming_from",
            "Videos",
            false
        )
        dismissDialog()
        showCreateFolderDialog()
    }

    override fun dismissDialog() {
        dialog?.dismiss()
    }

    // --- Folder Creation Dialog ---
    private fun showCreateFolderDialog() {
        // When remote config forbids it, nothing is shown at all.
        if (RemoteConfigUtils.canCreateFolder(activity)) {
            val promptViewDialog = CreateFolderBinding.inflate(LayoutInflater.from(context))
            val alertDialogBuilder = AlertDialog.Builder(context)

            alertDialogBuilder.setView(promptViewDialog.root)
            // This is assigned from show() below, after the listeners are set, so it is already
            // set by the time a button is clicked.
            var dialog: AlertDialog? = null
            promptViewDialog.createButton.setOnClickListener {
                val newFolderName  = promptViewDialog.folderNameInput.text
                // The new folder is created directly under the root folder, named by the text that
                // was typed.
                val file = File(FileManager.getRootFolder().path + "/" + newFolderName?.toString())
                // An existing name only shows the error text and keeps the dialog open; the
                // watcher hides the error again on the next edit.
                if (file.exists()) {
                    promptViewDialog.errorText.visibility = View.VISIBLE
                } else {
                    file.mkdir()
                    currentPath = file.path
                    // Appends to the list the chooser adapter receives, so the folder appears the
                    // next time the chooser opens.
                    folderPaths?.add(file.path)
                    dialog?.dismiss()
                    // Creating a folder also hides the current selection into it straight away
                    // through onFolderSelected.
                    onFolderSelected(file.path, 0)
                }
            }
            promptViewDialog.folderNameInput.addTextChangedListener(FolderNameWatcher(promptViewDialog))
            promptViewDialog.cancelButton.setOnClickListener { dialog?.dismiss() }

            dialog = alertDialogBuilder.show()
        }
    }

    // --- ItemSelectionListener ---
    override fun onItemSelected(v: SimpleDataClass) {
        // Paths are compared rather than objects, so a video reached from both the global list and
        // a folder list is counted once.
        if (selectedVideos.none { it.path == v.path }) {
            selectedVideos.add(v)
        }
        binding.bottomLayout.root.visibility = View.VISIBLE
        // Starting a selection hides the ad; clearing it or deselecting the last item resumes it.
        hideAd()
        binding.selectedCountText.text = "${selectedVideos.size} ${getString(shareit.sharekar.midrop.easyshare.copydata.R.string.selected)}"

        // Flagging runs on the IO dispatcher off the main thread, and the count texts are updated
        // without waiting for it.
        launch {
            withContext(Dispatchers.IO) {
                // Keep every copy of this video, also inside folder lists, marked as selected
                videos.filter { it.path == v.path }.forEach { it.isSelected = true }
                videoFolderMap.values.forEach { folderVideos ->
                    folderVideos.filter { it.path == v.path }.forEach { it.isSelected = true }
                }
            }
        }

        binding.bottomLayout.hideText.text = getString(R.string.hide_count, selectedVideos.size)
    }

    override fun onItemDeselected(v: SimpleDataClass) {
        // Removes a single entry with this path, the last one found.
        val index = selectedVideos.indexOfLast { it.path == v.path }
        if (index >= 0) selectedVideos.removeAt(index)

        // The bottom bar stays visible while at least one video is still selected.
        if (selectedVideos.isEmpty()){
        ViewUtils.hide(binding.bottomLayout.root)
            resumeAndShowAd()
        }

        binding.selectedCountText.text = "${selectedVideos.size} ${getString(shareit.sharekar.midrop.easyshare.copydata.R.string.selected)}"
        binding.bottomLayout.hideText.text = getString(R.string.hide_count, selectedVideos.size)
        launch {
            withContext(Dispatchers.IO) {
                // Keep every copy of this video, also inside folder lists, marked as not selected
                videos.filter { it.path == v.path }.forEach { it.isSelected = false }
                videoFolderMap.values.forEach { folderVideos ->
                    folderVideos.filter { it.path == v.path }.forEach { it.isSelected = false }
                }
            }
        }

    }

    private fun onClearClick() {
        clearSelection()
    }

    private fun onHideClick() {
        hideTheItems()
    }

    fun getSelectedVideos() = selectedVideos

    /**
     * The adapter's own state is cleared first, then the list, then the flags on every copy in
     * both lists.
     */
    fun clearSelection() {
        ViewUtils.hide(binding.bottomLayout.root)
        resumeAndShowAd()
        adapter?.clearSelection()
        selectedVideos.clear()
        clearVideoSelections()
        binding.selectedCountText.text = "${selectedVideos.size} ${getString(shareit.sharekar.midrop.easyshare.copydata.R.string.selected)}"
    }
    // --- FolderPickerCallback Implementation ---
    override fun onFolderSelected(folderPath: String?, position: Int?) {
        // folderPath must be non-null. position is not used.
        val folder =  File(folderPath!!)
        val dialog = folder.exists()

        // A missing folder is created before the items are moved into it.
        if (dialog.not())
            folder.mkdir()
        folderName = folder.path

        currentPath = folderName
        // The hide starts before the chooser closes; hideTheItems returns at once because the move
        // runs in a coroutine.
        hideTheItems()   // Hide files after picking folder
        dismissDialog()
    }

    fun getFolderName(): String {
        return folderName
    }

    private fun hideTheItems() {
        // Remove duplicates based on file path
        val uniqueFiles = selectedVideos.distinctBy { it.path }
        val selectedFiles = ArrayList(uniqueFiles)

        // With nothing selected there is no progress dialog, no analytics event and no pop.
        if (selectedFiles.isEmpty()) return
        var handledCount = 0
        val totalSize = selectedFiles.size

        val hideProgressDialog = VaultProgressDialog(activity)
        hideProgressDialog.setMessage(getString(R.string.hiding_items))

        val requiredActivity = activity
        // The analytics parameter differs by entry point; for any other host activity no event is
        // logged.
        if (requiredActivity != null && requiredActivity is VideosActivity) {
            if (requiredActivity.isFromHomeScreen()){
                AnalyticsHelper.logEventWithParam(context,"BTN_Hide","Coming_From","Callock_Upload_Videos",false)
            }else{
                AnalyticsHelper.logEventWithParam(context,"BTN_Hide","Coming_From","Callock_Videos",false)
            }
        }
        if (progressDialog == null){
            progressDialog = LoadingDialog(requireContext())
        }

        // The loop runs on the main scope, so the dialog and the pop happen on the main thread,
        // and each move switches to the IO dispatcher and back.
        launch {
            hideProgressDialog.show()
            // Items are moved one at a time on the IO dispatcher. handledCount counts every item handled,
            // including ones whose move failed, because moveVideoToHider catches its own
            // exceptions.
            for (item in selectedFiles) {
                withContext(Dispatchers.IO) {
                    moveVideoToHider(item, currentPath)
                }
                handledCount++
            }
            // The count reaches totalSize once the loop finishes. If onDestroy cancels the scope
            // during the loop, neither the dismiss nor the pop runs.
            if (handledCount == totalSize) {
                hideProgressDialog.dismiss()
                destroyFragment()
            }
        }
    }

    private fun onDeleteResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            Toast.makeText(context, "deleted", Toast.LENGTH_SHORT).show()
        }
    }

    private fun moveVideoToHider(sdc: SimpleDataClass, hiderDirectory: String?) {
        // sdc.path must be non-null; a null path throws here, outside the try, and ends the whole
        // hide loop.
        val fileName = extractFileName(sdc.path!!)
        // The target is hiderDirectory plus "/" plus the name returned by toHiddenName. For a
        // path like "/a/b/clip.mp4", fileName is "clip.mp4".
        val newPath = "${hiderDirectory}/${FileManager.toHiddenName(fileName, 17)}"
        try {
            // Without an attached context nothing is moved and nothing is reported.
            if (context != null) {

                // The media store entry, the rescan and the database row happen only when moveFile
                // reports success.
                if (FileManager.moveFile(sdc.path!!, newPath, null, requireContext())) {
                    deleteFromMediaStore(File(sdc.path))
                    scanMediaFile(File(newPath))

                    // The row stores the new path, the bare file name and the original path, with
                    // the size of the moved file formatted by FileManager.
                    val hiddenFile = HiddenFiles(
                        newPath,
                        fileName,
                        sdc.path!!,
                        FileManager.formatSize(File(newPath).length(), 2),
                        "image/*",
                        System.currentTimeMillis(),
                        false,
                        true,
                        0
                    )

                    // Called from inside the IO dispatcher in hideTheItems, so the database insert
                    // runs off the main thread.
                    HiddenFilesDatabase.getDatabase(requireContext()).dao
                        .insert(hiddenFile)
                }
            }
        } catch (e: Exception) {
            // Exceptions are only printed, so one failed move does not stop the remaining items.
            e.printStackTrace()
        }
    }

    fun extractFileName(path: String): String {
        return  try {
            // lastIndexOf gives -1 when there is no "/", so the whole path is returned; for
            // "/a/clip.mp4" the index is 2 and the result is "clip.mp4".
            path.substring(path.lastIndexOf("/").plus(1))
        } catch (e:Exception) {
            "video_file"+System.currentTimeMillis()
        }
    }

    // Removes the original file's entry from the media store
    private fun deleteFromMediaStore(f: File) {
        val contentResolver = context?.contentResolver
        // Matches rows whose DATA column equals the original file's absolute path.
        val where = MediaStore.Video.Media.DATA + "=?"
        val args = arrayOf(
            f.absolutePath
        )
        contentResolver?.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, args)
    }

    private fun scanMediaFile(f: File) {
        // Asks the media scanner to index the file at its new location.
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanIntent.data = Uri.fromFile(f)
        context?.sendBroadcast(scanIntent)
    }

    private fun showFolderChooser() {

        // This local binding shadows the fragment's binding inside this method.
        val binding = DialogFolderChooserBinding.inflate(layoutInflater)
        val view = binding.root
        // RecyclerView
        binding.rvFolders.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Adapter for directories
        val adapter = FolderListAdapter(
            FileManager.getVideosPath(),
            folderPaths,
            this
        )
        binding.rvFolders.adapter = adapter
        binding.btnClose.setOnClickListener {
            onChooserCancel()
        }
        // Each open replaces dialog, so dismissDialog closes only the most recent chooser.
        dialog = BottomSheetDialog(requireContext())
        dialog?.setContentView(view)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.show()

    }

    private fun onChooserCancel() {
        dismissDialog()
    }

    override fun onItemPressed(listOfFiles: List<SimpleDataClass>, position: Int) {

    }

    /**
     * Lets the adapters read the current target directory.
     */
    override fun getCurrentPath(): String {
        return currentPath
    }


    private fun destroyFragment() {

        // Both coroutines run on the main scope. The pop is skipped when the fragment is no longer
        // attached, so a late call is ignored.
        launch {
            launch {
                // Popped only while the fragment is still attached; popping (not a bare remove)
                // ends its back stack entry, so the vault under it learns it is on top again.
                if (activity != null){
                    if (isAdded) {
                        parentFragmentManager.popBackStack()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope, which stops any running hide loop and any pending selection-flag
        // jobs.
        cancel()
    }

    /**
     * Only clears the duplicate-name error; the other two callbacks do nothing.
     */
    private class FolderNameWatcher(private val promptViewDialog: CreateFolderBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // A changed name may no longer clash with an existing folder
            promptViewDialog.errorText.visibility = View.GONE
        }
    }

}
