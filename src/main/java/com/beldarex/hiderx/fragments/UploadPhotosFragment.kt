/*
 * Lets the user pick photos from a grid, filter them by source folder, and move the chosen ones
 * into a hidden directory. Data comes from a DataViewModel shared with the activity; onViewCreated
 * observes three streams that fill the flat photo list, the destination folder paths and a map
 * from each folder item to its photos. Selection callbacks from the grid adapter keep
 * selectedPhotos unique by path and copy the isSelected flag into both the flat list and the
 * folder map. Hiding runs on the IO dispatcher, calling moveToHiddenFolder for each distinct path,
 * then pops the fragment. Every coroutine here uses the fragment's MainScope, which onDestroy
 * cancels.
 */
package com.beldarex.hiderx.fragments

import app.adapters.FolderListAdapter
import app.adapters.MediaGridAdapter
import android.app.AlertDialog
import android.content.ContentResolver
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.hiderx.BaseParentFragmentHiderx
import com.beldarex.hiderx.DataViewModel
import com.beldarex.hiderx.R
import com.beldarex.hiderx.activity.PhotosActivity
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import com.beldarex.hiderx.dataclass.SimpleDataClass
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.data.AnalyticsHelper
import dialogs.VaultProgressDialog
import databinding.CreateFolderBinding
import databinding.DialogFolderChooserBinding
import databinding.UploadPhotosBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.FolderChooserListener
import listeners.ItemSelectionListener
import utils.FileManager
import utils.FolderAdapter
import utils.FolderPickerCallback
import app.data.LoadingDialog
import app.docs.hide
import java.io.File
import shareit.sharekar.midrop.easyshare.copydata.R as CopyDataR

/**
 * Serves as the listener for the photo grid, the folder tab sheet and the destination picker.
 * Because the class delegates CoroutineScope to MainScope, each launch here starts on the main
 * thread.
 */
class UploadPhotosFragment() : BaseParentFragmentHiderx(),
    ItemSelectionListener, CoroutineScope by MainScope(), FolderPickerCallback, FolderChooserListener {

    companion object {
        fun newInstance(hiderDirectory: String): UploadPhotosFragment {
            return UploadPhotosFragment().apply {
                val args = Bundle()
                // This key is read back in onCreate. When it is absent, the fragment falls back to
                // FileManager.getPhotosPath().
                args.putString("PARAM_HIDER_DIRECTORY", hiderDirectory)
                arguments = args
            }
        }
    }

    private var photosAdapter: MediaGridAdapter? = null
    /**
     * Holds the first context seen in onAttach and is never cleared. onFolderMapLoaded ignores
     * updates while this is null.
     */
    private var appContext: Context? = null

    /**
     * Replaced each time showFolderSheet builds a new sheet, so onFolderMapLoaded can swap in a
     * fresh adapter while that sheet exists.
     */
    private var folderRecyclerView: RecyclerView? = null

    private var dataViewModel: DataViewModel? = null
    /**
     * Folder keys of folderPhotos, in the same order used to build folderNames, so tab position p
     * maps to index p - 1.
     */
    private var selectedItems: Array<SimpleDataClass>? = null
    private var folderAdapter: FolderAdapter? = null
    /**
     * Entry 0 is always allFolderLabel, so tab position 0 means all photos and later positions
     * line up with selectedItems.
     */
    private val folderNames = ArrayList<String>()
    /**
     * Destination paths offered by the move picker. A newly created folder is appended here until
     * the next LiveData emission replaces the whole list.
     */
    private var folderList: ArrayList<String>? = null
    /**
     * The move-destination sheet. dismissDialog closes only this sheet, while directorySheet is
     * closed by onFolderTabSelected.
     */
    private var folderSheet: BottomSheetDialog? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Maps each folder item to its photos. These objects are separate from those in photos, so
     * selection flags are set in both places.
     */
    private var folderPhotos: HashMap<SimpleDataClass, ArrayList<SimpleDataClass>> = HashMap()
    private var photos: List<SimpleDataClass> = ArrayList()
    /**
     * Kept unique by path. onItemSelected adds an item only when no entry already has the same
     * path.
     */
    var selectedPhotos: ArrayList<SimpleDataClass> = ArrayList()
        private set
    /**
     * Directory that hideTheItems moves files into, read separately for each file as the loop
     * runs.
     */
    var currentFolderPath = ""
        private set
    /**
     * Returned by getCurrentPath. It is set to the same value as currentFolderPath in every place
     * both are assigned.
     */
    private var currentFolder = "Default"

    /**
     * Resolved in onCreate so it is ready before onViewCreated adds it to folderNames.
     */
    private var allFolderLabel: String = ""
    private var directorySheet: BottomSheetDialog? = null
    /**
     * Inflated on first access, which is the progress bar line in onCreate. onCreateView then
     * returns this same root view.
     */
    val binding by lazy { UploadPhotosBinding.inflate(layoutInflater) }

    /**
     * Hides the bottom bar, clears the adapter's and this fragment's selection, then resets every
     * item flag. As a result both counters show zero.
     */
    fun clearSelection() {
        binding.bottomActions.root.hide()
        resumeAndShowAd()
        photosAdapter?.clearSelection()
        selectedPhotos.clear()
        resetSelectionState()
        binding.selectedCountText.text =selectedPhotos.size.toString()+" "+getString(CopyDataR.string.selected)

    }

    /**
     * Returns the full directory path stored in currentFolder, not a display name.
     */
    override fun getCurrentPath(): String {
        return currentFolder


    }

    /**
     * Clears flags on the flat list and on every list in the folder map, because the same path can
     * appear as separate objects in each. The bottom counter uses selectedPhotos.size, so callers
     * clear that list first.
     */
    private fun resetSelectionState() {
        for (photo in photos) {
            photo.isSelected = false
        }
        binding.bottomActions.countText.text = getString(R.string.items_count, selectedPhotos.size)
        for (photo in folderPhotos.keys){
            val folderItems = folderPhotos.get(photo)
            if (folderItems != null) {
                for (data in folderItems) {
                    data.isSelected = false
                }
            }
        }

    }

    /**
     * Posts the back-stack pop as a coroutine, so it runs on the main thread after the current
     * call returns. It is dropped if the scope was cancelled in onDestroy.
     */
    private fun destroyFragment() {
        launch {
            withContext(Dispatchers.Main) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    /**
     * Closes the destination picker and asks for a folder name under FileManager.getRootFolder().
     * For example, "Trips" becomes root + "/Trips". A name that already exists shows the error and
     * keeps the dialog open; otherwise the folder is created and the selection is hidden into it.
     */
    override fun onAddFolderClicked() {
        AnalyticsHelper.logEventWithParam(context, "CreateNewFolder_Hiderx", "Coming_from", "Photos", false)
        dismissDialog()
        val dialog = CreateFolderBinding.inflate(layoutInflater)
        val root = dialog.root
        // Assigned from show() at the end of the method. The click lambdas capture the variable,
        // not its value, so they dismiss the dialog that is actually shown.
        var dialogContainer: AlertDialog? = null
        val alertDialog = AlertDialog.Builder(
            context
        )
        dialog.createButton.setOnClickListener { view ->
            val editText = dialog.folderNameInput.text?.toString()
            val parentFile: File = FileManager.getRootFolder()
            val file = File(parentFile.path + "/" + editText)
            if (file.exists()) {
                dialog.errorText.visibility = View.VISIBLE
                return@setOnClickListener
            }
            file.mkdir()
            this@UploadPhotosFragment.currentFolderPath = file.path
            // Adds the new folder to the picker list. onFolderSelected then sets both path fields
            // and starts hiding.
            folderList?.add(file.path)
            dialogContainer?.dismiss()
            onFolderSelected(file.path, 0)
        }
        // Hides the "already exists" message once the name is edited.
        dialog.folderNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                dialog.errorText.visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        dialog.cancelButton.setOnClickListener { view -> dialogContainer?.dismiss() }
        alertDialog.setView(root)
        dialogContainer = alertDialog.show()
    }

    /**
     * Removes items with duplicate paths first; an empty selection returns before any dialog or
     * analytics work. The analytics event name depends on PhotosActivity.fromHomeScreen.
     */
    private fun hideTheItems() {
        val deduplicatedList = selectedPhotos.distinctBy { it.path }
        if (deduplicatedList.isEmpty()) return
        val progressDialog = VaultProgressDialog(activity)
        val hidingText = getString(R.string.hiding_files)
        progressDialog.setMessage(hidingText)
        var hiddenCount = 0
        val totalFiles = deduplicatedList.size
        val activity = activity
        if (activity != null && activity is PhotosActivity) {
            if (activity.fromHomeScreen) {
                AnalyticsHelper.logEventWithParam(context, "BTN_Hide", "Coming_From", "Callock_Upload_Photos", false)
            } else {
                AnalyticsHelper.logEventWithParam(context, "BTN_Hide", "Coming_From", "Callock_Photos", false)

            }
        }

        if (loadingDialog == null) {
            loadingDialog =
                LoadingDialog(requireContext())
        }
        // Each file is moved on the IO dispatcher and the counter message is updated on the main
        // thread. With 10 files, the message reads "… 3/10" after the third move.
        launch {
            withContext(Dispatchers.IO) {
                for (photo in deduplicatedList) {
                    moveToHiddenFolder(photo, currentFolderPath)
                    hiddenCount++
                    withContext(Dispatchers.Main) {
                        progressDialog.setMessage(hidingText + " " + hiddenCount + "/" + totalFiles)
                    }
                }
            }
            // Runs back on the main thread only after every move has returned, then leaves the
            // screen.
            progressDialog.dismiss()
            destroyFragment()
        }

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        allFolderLabel = getString(R.string.all_folders)
        // Initialize the DataViewModel:
        dataViewModel = ViewModelProvider(requireActivity())[DataViewModel::class.java]
        // Starts all three loads before the view exists. onViewCreated subscribes to the results.
        dataViewModel?.loadImages()
        dataViewModel?.loadPhotoFolders()
        dataViewModel?.loadImageFolders()

        // Retrieving passed arguments:
        val hiderDirectory = arguments?.getString("PARAM_HIDER_DIRECTORY", FileManager.getPhotosPath())!!
        // The path serves both as the hide target and as the value returned by getCurrentPath.
        // The key must match the one written in newInstance.
        currentFolderPath = hiderDirectory
        currentFolder = hiderDirectory
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = binding.root

    /**
     * Builds a three-column grid. Its adapter starts with the current photos list, which stays
     * empty until the first emission arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener { onBackButtonClick(it) }
        folderNames.add(allFolderLabel)
        binding.folderSelector.setOnClickListener { showFolderSheet(it) }
        binding.recyclerViewUploadPhotos.layoutManager =
            GridLayoutManager(context, 3)
        // Setting the photos adapter for the grid recycler view.
        photosAdapter = MediaGridAdapter(photos, binding.recyclerViewUploadPhotos,requireContext(),this,null)
        binding.recyclerViewUploadPhotos.adapter = photosAdapter
        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and not the fragment.
        dataViewModel?.getImages()?.observe(viewLifecycleOwner) { onPhotosLoaded(it) }
        dataViewModel?.photoFolderList?.observe(viewLifecycleOwner) { onFoldersLoaded(it) }
        dataViewModel?.getImageFolders()?.observe(viewLifecycleOwner) { onFolderMapLoaded(it) }
        setupClickListeners()
    }

    /**
     * A null or empty list shows the empty view and keeps the previous photos. A non-empty list
     * replaces both photos and the adapter items, so the grid shows all photos after each
     * emission.
     */
    private fun onPhotosLoaded(it: List<SimpleDataClass>?) {
        binding.progressBar.visibility = View.GONE
        if (it == null || it.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.recyclerViewUploadPhotos.visibility = View.GONE
        } else {
            photos = it
            photosAdapter?.items = it
            photosAdapter?.notifyDataSetChanged()
            binding.emptyView.visibility = View.GONE
            binding.recyclerViewUploadPhotos.visibility = View.VISIBLE
        }
    }

    private fun onFoldersLoaded(folders: ArrayList<String>?) {
        // Replaces the whole list, including any folder added in onAddFolderClicked.
        folderList = folders
    }

    /**
     * Exceptions inside are swallowed by runCatching. For keys A and B, folderNames becomes
     * [allFolderLabel, A.name, B.name] and tab 2 selects selectedItems[1], B. A null folder name
     * becomes an empty label.
     */
    private fun onFolderMapLoaded(it: HashMap<SimpleDataClass, ArrayList<SimpleDataClass>>) {
        if (appContext == null) return // Only update while attached to a context
        runCatching {
            folderPhotos = it
            // Extract folder list from keys of the map.
            selectedItems = folderPhotos.keys.toTypedArray()

            // Populate folder names (first element is "All Folder").
            if (!selectedItems.isNullOrEmpty()) {
                folderNames.clear()
                folderNames.add(allFolderLabel)
                selectedItems?.forEach { folder ->
                    folderNames.add(folder.name ?: "")
                }
                // Refresh the folder adapter.
                appContext?.let {
                    // Only has a visible effect if showFolderSheet has already created
                    // folderRecyclerView; otherwise the next showFolderSheet call builds its own
                    // adapter.
                    folderAdapter = FolderAdapter(folderNames, this)
                    folderRecyclerView?.adapter = folderAdapter
                }
            }
        }
    }
    private fun setupClickListeners() {
        binding.bottomActions.hideButton.setOnClickListener { onHideClick(it) }
        binding.bottomActions.moveButton.setOnClickListener { showFolderPicker(it) }
        binding.bottomActions.cancelButton.setOnClickListener { onClearSelectionClick(it) }
    }

    /**
     * Builds a new sheet on each call, listing FileManager.getPhotosPath() and folderList with
     * this fragment as the listener. The local binding shadows the fragment's binding inside this
     * method.
     */
    private fun showFolderPicker(it: View) {
        val binding: DialogFolderChooserBinding = DialogFolderChooserBinding.inflate(layoutInflater)
        val root = binding.root
        binding.rvFolders.layoutManager = LinearLayoutManager(context)
        binding.rvFolders.adapter = FolderListAdapter(FileManager.getPhotosPath(), folderList, this)
        binding.btnClose.setOnClickListener { dismissFolderPicker(it) }
        folderSheet = BottomSheetDialog(requireContext(), R.style.BottomSheetDialogStyle)
        folderSheet?.setContentView(root)
        folderSheet?.setCanceledOnTouchOutside(true)
        folderSheet?.show()
    }

    private fun dismissFolderPicker(it: View) {
       dismissDialog()
    }

    private fun onClearSelectionClick(it: View) {
        clearSelection()
    }

    private fun onHideClick(it: View) {
        hideTheItems()
    }

    /**
     * Deletes the item from MediaStore.
     */
    private fun deleteFromMediaStore(file: File) {
        val contentResolver: ContentResolver? = getContext()?.contentResolver
        contentResolver?.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", arrayOf(file.absolutePath))
    }
    private fun onBackButtonClick(view: View) {
        destroyFragment()
    }
    /**
     * Inflates a new sheet each time and keeps its RecyclerView, so onFolderMapLoaded can refresh
     * it later.
     */
    private fun showFolderSheet(view: View) {
        val folderBottomSheetView =
            layoutInflater.inflate(R.layout.folder_bottom_sheet, null)
        folderRecyclerView = folderBottomSheetView.findViewById<RecyclerView>(R.id.folder_recycler_view)
        folderRecyclerView?.layoutManager = LinearLayoutManager(context)
        folderAdapter = FolderAdapter(folderNames, this)
        folderRecyclerView?.adapter = folderAdapter
        directorySheet = BottomSheetDialog(requireContext(), R.style.BottomSheetDialogStyle)
        directorySheet?.setContentView(folderBottomSheetView)
        directorySheet?.setCanceledOnTouchOutside(true)
        directorySheet?.show()
    }
    /**
     * folderPath must be non-null. The directory is created if missing and becomes the hide
     * target. Because hideTheItems only launches a coroutine, the picker closes before any file is
     * moved.
     */
    override fun onFolderSelected(folderPath: String?, position: Int?) {
        val folder = File(folderPath!!)
        if(!folder.exists()){
            folder.mkdir()
        }
        currentFolderPath = folder.path
        currentFolder = currentFolderPath
        hideTheItems()
        dismissDialog() // Dismiss the sheet on item click.
    }
    /**
     * The count labels update right away. The flag sweep over both lists runs in a coroutine after
     * this call returns, marking every copy of the path.
     */
    override fun onItemSelected(image: SimpleDataClass) {
        if (selectedPhotos.none { it.path == image.path }) {
            selectedPhotos.add(image)
        }
        binding.bottomActions.root.visibility = View.VISIBLE
        hideAd()
        binding.selectedCountText.text = selectedPhotos.size.toString()+" "+getString(CopyDataR.string.selected)
        binding.bottomActions.countText.text = getString(R.string.items_count, selectedPhotos.size)

        launch {
            photos.filter { it.path == image.path }.forEach { it.isSelected = true }
            for (folderItems in folderPhotos.values) {
                folderItems.filter { it.path == image.path }.forEach { it.isSelected = true }
            }
        }
    }

    /**
     * Removes the first entry with a matching path, if one exists. The bottom bar hides and the ad
     * resumes only when nothing is left selected.
     */
    override fun onItemDeselected(image: SimpleDataClass) {
        selectedPhotos.indexOfFirst { it.path == image.path }.takeIf { it >= 0 }
            ?.let { selectedPhotos.removeAt(it) }
        if (selectedPhotos.isEmpty()) {
            binding.bottomActions.root.hide()
            resumeAndShowAd()
        }
        binding.selectedCountText.text = selectedPhotos.size.toString()+" "+getString(CopyDataR.string.selected)
        binding.bottomActions.countText.text = getString(R.string.items_count, selectedPhotos.size)

        launch {
            photos.filter { it.path == image.path }.forEach { it.isSelected = false }
            for (folderItems in folderPhotos.values) {
                folderItems.filter { it.path == image.path }.forEach { it.isSelected = false }
            }
        }
    }

    /**
     * Retrieves file name from path with fallbacks.
     */
    fun getFileName(path: String): String {
        return try {
            path.substring(path.lastIndexOf("/") + 1)
        } catch (e: Exception) {
            "video_file" + System.currentTimeMillis()
        }
    }
    /**
     * Resets the target to the default photos path. Unlike onFolderSelected, this does not start
     * hiding.
     */
    override fun onDefaultFolderSelected() {
        currentFolderPath = FileManager.getPhotosPath()
        dismissDialog()
        currentFolder=currentFolderPath
    }
    override fun dismissDialog() {
        folderSheet?.dismiss()
    }
    /**
     * Position 0 shows all photos. Any other position p uses selectedItems[p - 1], so p = 3 shows
     * the third folder. If the index is out of range, the title may change but the grid items stay
     * as they were. In every case the adapter is refreshed and the tab sheet is closed.
     */
    override fun onFolderTabSelected(selectFolderPath: String?, position: Int) {
        if (position == 0) {
            binding.folderName.text = getString(R.string.all_folders)
            photosAdapter?.items = photos
            binding.emptyView.visibility = if (photos.isEmpty()) View.VISIBLE else View.GONE
            binding.recyclerViewUploadPhotos.visibility = if (photos.isEmpty()) View.GONE else View.VISIBLE
        } else {
            // Update the title with the selected folder name.
            if (folderNames.size > position) {
                binding.folderName.text = folderNames[position]
            }
            val currentSelectedItems = selectedItems
            val folderIndex = position - 1
            if (currentSelectedItems != null && folderIndex in currentSelectedItems.indices) {
                val selectedFolder = currentSelectedItems[folderIndex]
                val photosInFolder: List<SimpleDataClass> = folderPhotos[selectedFolder] ?: emptyList()
                photosAdapter?.items = photosInFolder
                if (photosInFolder.isEmpty()) {
                    binding.emptyView.visibility = View.VISIBLE
                    binding.recyclerViewUploadPhotos.visibility = View.GONE
                } else {
                    binding.emptyView.visibility = View.GONE
                    binding.recyclerViewUploadPhotos.visibility = View.VISIBLE
                }
            }
        }
        // Refresh the adapter.
        photosAdapter?.notifyDataSetChanged()
        directorySheet?.dismiss()
    }
    /**
     * Moves the specified photo to a hidden directory.
     */
    private fun moveToHiddenFolder(sdc: SimpleDataClass, xhiderDirectory: String) {
        val sourcePath = sdc.path
        val fileName = getFileName(sourcePath!!)
        // The file keeps its name from getFileName, passed through FileManager.toHiddenName,
        // and is placed in the chosen hider directory.
        val hiddenFilePath = "${xhiderDirectory}/${FileManager.toHiddenName(fileName, 17)}"
        try {
            val ctx = context?.applicationContext
            if (ctx != null) {
                if (FileManager.moveFile(sdc.path!!, hiddenFilePath, null, ctx)) {
                    deleteFromMediaStore(File(sdc.path))
                    scanMediaFile(File(hiddenFilePath))
                    // The size is read from the hidden path after the move. The record keeps the
                    // original path and name alongside the new location.
                    HiddenFilesDatabase.getDatabase(ctx).dao.insert(
                        HiddenFiles(
                            hiddenFilePath,
                            fileName,
                            sdc.path!!,
                            FileManager.formatSize(File(hiddenFilePath).length(), 2),
                            "image/*",
                            System.currentTimeMillis(),
                            false,
                            true,
                            0
                        )
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Scans the hidden file so that it is recognized by the system.
     */
    private fun scanMediaFile(file: File) {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            context?.sendBroadcast(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels MainScope, so a running hide loop stops at its next suspension point and a
        // pending back-stack pop does not run.
        cancel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps only the first attached context, even across later attaches.
        if(appContext == null){
            appContext = context
        }
    }

    /**
     * Presses on grid items are ignored; only selection callbacks have an effect.
     */
    override fun onItemPressed(
        listOfFiles: List<SimpleDataClass>,
        position: Int
    ) {
    }
}
