/*
 * Lets the user browse external storage, select files and move them into a vault folder, recording
 * each move in HiddenFilesDatabase and updating MediaStore. onCreate reads the arguments and fixes
 * folderMode, rootFolder and targetFolder, and every later step branches on folderMode. Browsing
 * starts at the storage root (loadData); onFolderClicked and onPressedBack list folders on IO and
 * push the results to the adapter on Main. Selection callbacks keep selectedFiles and the action
 * bar in step, and the hide button moves each selected file through copyFileToHiderDirectory
 * before removing the fragment. The folder chooser and the create-folder dialog only change
 * targetFolder and selectedPaths; the folder itself is created on disk when the first file is
 * moved into it.
 */
package com.beldarex.hiderx

import app.adapters.FileListAdapter2
import app.adapters.FolderListAdapter
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.beldarex.hiderx.activity.FilemanagerActivity
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import com.beldarex.hiderx.dataclass.FileDataClass
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.DialogCreateFolderBinding
import databinding.DialogFolderChooserBinding
import databinding.UploadFilesBinding
import dialogs.VaultProgressDialog
import filters.DocumentFileFilter
import filters.OtherFileFilter
import java.io.File
import java.io.FileFilter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.ActionModeListener
import listeners.FolderChooserListener
import listeners.FileSelectionListener
import app.data.LoadingDialog
import utils.FileManager
import app.docs.hide
import app.docs.show

class UploadFilesFragment : BaseParentFragmentHiderx(), FileSelectionListener, ActionModeListener, FolderChooserListener,
    CoroutineScope {
    companion object {
        private const val PARAM_HIDER_DIRECTORY = "PARAM_HIDER_DIRECTORY"
        private const val PARAM_IS_CREATED_FOLDER = "PARAM_IS_CREATED_FOLDER"

        /**
         * Packs the vault directory and the created-folder flag into the arguments; onCreate reads
         * both back, so the fragment should be built through this method.
         */
        fun newInstance(hiderDirectory: String, isCreatedFolder: Boolean): UploadFilesFragment {
            val fragment = UploadFilesFragment()
            val args = Bundle().apply {
                putString(PARAM_HIDER_DIRECTORY, hiderDirectory)
                putBoolean(PARAM_IS_CREATED_FOLDER, isCreatedFolder)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private var progressDialog: LoadingDialog? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var adapter: FileListAdapter2? = null
    private var dataViewModel: DataViewModel? = null
    /**
     * Entries the adapter currently lists; cancelActionMode clears their selection flags and the
     * browse methods empty it before each new listing.
     */
    private var pendingFiles: ArrayList<FileDataClass>? = null
    private var isActionMode = false
    private var currentFile: File? = null
    private var currentPath: String? = null
    private var isCreatedFolder = false

    private var binding: UploadFilesBinding? = null

    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
    get() = scope.coroutineContext
    private var rootFolder = ""
    /**
     * 0 documents, 1 others, 2 destination picked per file from its MIME type, 3 a user-created
     * folder; stays -1 only until onCreate runs.
     */
    private var folderMode = -1
    private var hiderDirectory = ""

    private var allowed = true
    private var selectedFiles: ArrayList<FileDataClass> = ArrayList()
    /**
     * Known vault subfolders shown in the chooser; filled from the view model in modes 0 and 1 and
     * extended by onAddFolderClicked.
     */
    private var selectedPaths: ArrayList<String>? = ArrayList()
    //Get from folder open or from dialog
    private var targetFolder = "Default" // Default target folder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataViewModel = ViewModelProvider(requireActivity()).get(DataViewModel::class.java)

        // Initialize arguments
        hiderDirectory = arguments?.getString(PARAM_HIDER_DIRECTORY, FileManager.getVideosPath())!!
        // The !! throws if the fragment was created without arguments, so newInstance is the
        // expected way in.
        isCreatedFolder = arguments?.getBoolean(PARAM_IS_CREATED_FOLDER, false)!!

        // Branch order matters: a path under the documents root is mode 0 even when
        // isCreatedFolder is true, and isCreatedFolder is only consulted for paths outside the
        // documents and others roots. Mode 2 leaves targetFolder at "Default", which
        // copyFileToHiderDirectory ignores in that mode.
        when {
            hiderDirectory.startsWith(FileManager.getDocumentsPath()) -> {
                // Document files
                dataViewModel?.loadDocumentFolders()
                targetFolder = hiderDirectory
                folderMode = 0
                rootFolder = FileManager.getDocumentsPath()
            }
            hiderDirectory.startsWith(FileManager.getOthersPath()) -> {
                // Other files
                dataViewModel?.loadOtherFolders()
                targetFolder = hiderDirectory
                folderMode = 1
                rootFolder = FileManager.getOthersPath()
            }
            isCreatedFolder -> {
                targetFolder = hiderDirectory
                folderMode = 3
                rootFolder = hiderDirectory
            }
            else -> {
                folderMode = 2
            }
        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = UploadFilesBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Mode 2 picks a folder per file, so it offers no location chooser.
        loadBannerAd(view, 13)

        if (folderMode == 2) {
            binding!!.layoutActionBar.llChangeLocation.hide()
        } else {
            binding!!.layoutActionBar.tvFolderName.text = File(targetFolder).name
        }

        loadData()

        // Only modes 0 and 1 observe a folder list; each emission replaces selectedPaths
        // wholesale, so folders added through the create dialog are lost when new data arrives.
        when (folderMode) {
            0 -> {
                // Document folders observer
                dataViewModel?.getDocumentFolders()?.observe(viewLifecycleOwner) { folders ->
                    if (folders != null) {
                        selectedPaths?.clear()
                        for (folder in folders) {
                            selectedPaths?.add(folder)
                        }
                    }
                }
            }
            1 -> {
                // Other folders observer
                dataViewModel?.getOtherFolders()?.observe(viewLifecycleOwner) { folders ->
                    if (folders != null) {
                        selectedPaths?.clear()
                        for (folder in folders) {
                            selectedPaths?.add(folder)
                        }
                    }
                }
            }
        }

        binding!!.ivBack.setOnClickListener {
            (activity as FilemanagerActivity).onBackPressed()
        }

        binding!!.layoutActionBar.btnCancel.setOnClickListener {
            cancelActionMode()
        }

        // The moves run one after another on the IO dispatcher while the progress dialog stays up;
        // the fragment closes only after the whole loop has returned. A file whose move fails is
        // skipped silently, because copyFileToHiderDirectory reports nothing back.
        binding!!.layoutActionBar.btnHide.setOnClickListener {
            val uploadDialog = VaultProgressDialog(activity)
            uploadDialog.setMessage(getString(R.string.hiding_files))
            var copiedCount = 0
            val totalCount = selectedFiles.size
            if (progressDialog == null) {
                progressDialog = LoadingDialog(context)
            }
            launch {
                uploadDialog.show()
                withContext(Dispatchers.IO) {
                    for (index in 0 until totalCount) {
                        copyFileToHiderDirectory(selectedFiles[index])
                        copiedCount++
                    }
                }
                uploadDialog.dismiss()
                destroyFragment()
            }
        }

        binding!!.layoutActionBar.llChangeLocation.setOnClickListener {
            val chooserBinding = DialogFolderChooserBinding.inflate(layoutInflater)
            chooserBinding.rvFolders.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The chooser gets the root folder and the shared selectedPaths list, and reports
            // picks back through the FolderChooserListener overrides below.
            chooserBinding.rvFolders.adapter = FolderListAdapter(rootFolder, selectedPaths, this@UploadFilesFragment)
            chooserBinding.btnClose.setOnClickListener {
                dismissDialog()
            }
            bottomSheetDialog = BottomSheetDialog(requireContext())
            bottomSheetDialog!!.setContentView(chooserBinding.root)
            bottomSheetDialog?.setCanceledOnTouchOutside(true)
            bottomSheetDialog?.show()
        }
    }

    /**
     * Goes up one level from currentPath. If there is no parent, as at the filesystem root, the
     * coroutine returns without changing the list, while the count label has already been reset
     * and pendingFiles cleared.
     */
    fun onPressedBack() {
        // Reset selected files count
        binding!!.tvSelectedCount.text = "0 ${getString(shareit.sharekar.midrop.easyshare.copydata.R.string.selected)}"

        binding!!.rlLoading?.hide()

        // Navigate to parent directory
        pendingFiles?.clear()

        if (currentPath != null) {
            val parentFolder = File(currentPath!!).parentFile
            // Modes 0 and 1 narrow the listing with their type filters; other modes pass null, so
            // listFiles returns every entry.
            val fileFilter: FileFilter? = when (folderMode) {
                0 -> DocumentFileFilter()
                1 -> OtherFileFilter()
                else -> null
            }
            CoroutineScope(Dispatchers.IO).launch {
                val folder = parentFolder ?: return@launch
                val files = folder.listFiles(fileFilter)?.toList() ?: emptyList()
                withContext(Dispatchers.Main) {
                    currentPath = folder.absolutePath
                    currentFile = folder
                    adapter?.updateFiles(files)
                }
            }
        }
    }

    /**
     * Clears the view model's path LiveData so observers receive null.
     */
    fun resetLiveData() {
        val pathLiveData = dataViewModel?.getPathLiveData()
        pathLiveData?.value = null  // Reset path LiveData to null
    }

    /**
     * Commits the removal and then pops the back stack, both on Main. requireActivity throws if
     * the fragment has already been detached when the coroutine runs.
     */
    fun destroyFragment (){
        launch {
            withContext(Dispatchers.Main) {
                requireActivity().supportFragmentManager.commit {
                    setReorderingAllowed(true)
                    remove(this@UploadFilesFragment)
                }
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Moves one file into the vault and records it. The order of steps is: pick a folder, create
     * it if it is missing, build a hidden file name, move the file, refresh MediaStore, then
     * insert the database row. A failed move leaves the file in place and writes no row, and a
     * null context skips the move entirely.
     */
    fun copyFileToHiderDirectory(theSourceFile: FileDataClass) {
        var destinationFilePath: String

        //Select correct destination folder
        destinationFilePath = when (folderMode) {
            0, 1 -> {
                targetFolder
            }
            2 -> {
                // Example: "Clip.MP4" gives the extension "mp4", MimeTypeMap maps it to
                // "video/mp4", and getMimeCategoryFolder returns the videos path. An unknown
                // extension gives a null type, which goes to the others path.
                val fileExtension = File(theSourceFile.path).extension.lowercase()
                val fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                getMimeCategoryFolder(fileType)
            }
            3 -> {
                targetFolder
            }
            else -> {
                ""
            }
        }

        val selectedFilePath = theSourceFile.path
        val getCurrentFileName = File(selectedFilePath).name
        var fileName = FileManager.toHiddenName(getCurrentFileName, 17)
        // Read before the move, while the file is still at its source path, so the recorded size
        // reflects the original file.
        val sourceFileLength = File(selectedFilePath).length()

        // Check if the destination directory exists, and create it if it doesn't
        if (!File(destinationFilePath).exists()) {
            // mkdir creates only the last path element, so this succeeds only if the parent
            // directory already exists.
            File(destinationFilePath).mkdir()  // Create the directory
        }

        destinationFilePath += "/" + fileName
        // True only in the window between a successful move and a saved row. If an exception
        // occurs in that window, the catch block moves the file back so that it is not left in the
        // vault with no record.
        var unrecorded = false
        val ctx = context
        try {
            if (ctx != null) {
                // Database and MediaStore work happens only when the move reports success. If the
                // record cannot be saved, the file is moved back.
                if (FileManager.moveFile(theSourceFile.path, destinationFilePath, null, ctx)) {
                    unrecorded = true

                    // MediaStore failures are swallowed here so they cannot trigger the move-back;
                    // only a failing database insert undoes the move.
                    runCatching {
                        deleteMediaEntry(File(theSourceFile.path))
                        scanMediaFile(File(destinationFilePath))
                    }

                    // Save info in DB
                    val hiddenFile = HiddenFiles(
                        name = destinationFilePath,
                        originalName = getCurrentFileName,
                        origPath = theSourceFile.path
                        ,
                        size = FileManager.formatSize(sourceFileLength, 2),
                        mimeType = theSourceFile.mimeType ?: "",
                        currentTime = System.currentTimeMillis(),
                        password = false,
                        isFile = theSourceFile.isFile,
                        0
                    )
                    // Stores the new vault path as name and the original path as origPath, which
                    // is what a later restore needs to find both ends of the move.
                    HiddenFilesDatabase.getDatabase(ctx).dao.insert(hiddenFile)
                    unrecorded = false
                }
            }
        } catch (_: Exception) {
            // An exception thrown by moveFile itself leaves unrecorded false, so nothing is moved
            // back in that case.
            if (unrecorded) FileManager.moveFile(destinationFilePath, theSourceFile.path, null, ctx)
        }


    }

    /**
     * Deletes every MediaStore Files row whose DATA column equals the file's absolute path, so
     * galleries stop listing the old location.
     */
    private fun deleteMediaEntry(file: File) {
        val contentResolver: ContentResolver? = context?.contentResolver
        val filesUri = MediaStore.Files.getContentUri("external")
        // Delete the media file from MediaStore
        contentResolver?.delete(filesUri, "${MediaStore.Files.FileColumns.DATA}=?", arrayOf(file.absolutePath))
    }

    /**
     * Asks the media scanner to index the file at its new path.
     */
    private fun scanMediaFile(newFile: File) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.data = Uri.fromFile(newFile)
        context?.sendBroadcast(mediaScanIntent)
    }

    /**
     * Lists the storage root on IO and then builds the adapter on Main. The location title below
     * is set at once, before the listing finishes, and binding!! throws if the view is destroyed
     * before the Main block runs.
     */
    private fun loadData(){
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // List the start folder off the main thread
                val startFolder = Environment.getExternalStorageDirectory()
                val files = startFolder.listFiles()?.toList() ?: emptyList()
                withContext(Dispatchers.Main) {
                    currentPath = startFolder.absolutePath
                    currentFile = startFolder
                    adapter = FileListAdapter2(ArrayList(), binding!!.rvFiles, context, this@UploadFilesFragment, this@UploadFilesFragment, null)
                    adapter!!.updateFiles(files)
                    // pendingFiles is taken from the adapter's filesList, so the selection flags
                    // cleared in cancelActionMode are the ones the adapter displays.
                    pendingFiles = adapter!!.filesList
                    binding!!.rvFiles.adapter = adapter
                }
            }
        }
        binding!!.layoutActionBar.tvLocationTitle.text = getString(R.string.target_location)
    }

    /**
     * Checks run in order, so the first match wins: "audio/mpeg" goes to audios and
     * "application/pdf" ends with "pdf" and goes to documents. A type containing "document", such
     * as the Word .docx type ending in "wordprocessingml.document", also goes to documents.
     * "text/plain" matches none of these and falls through to others, as does a null type.
     */
    fun getMimeCategoryFolder(currentType: String?): String {
        return when {
            currentType == null -> FileManager.getOthersPath()
            currentType.startsWith("audio") -> FileManager.getAudiosPath()
            currentType.startsWith("image") -> FileManager.getPhotosPath()
            currentType.startsWith("video") -> FileManager.getVideosPath()
            currentType.endsWith("pdf") || currentType.contains("document")|| currentType.endsWith("msword") -> FileManager.getDocumentsPath()
            else -> FileManager.getOthersPath()
        }
    }

    override fun isActionModeOn(): Boolean? {
        return isActionMode
    }

    // Method to set action mode
    override fun setActionMode(actionMode: Boolean) {
        isActionMode = actionMode
        if (!isActionMode) {
            binding!!.layoutActionBar.root.hide()
            resumeAndShowAd()
        } else {
            binding!!.layoutActionBar.root.show()
            hideAd()
        }
    }

    /**
     * The selection list is emptied at once, but the per-item flags are cleared on IO and the bar
     * and adapter are refreshed afterwards on Main. The !! throws if no listing has loaded yet.
     */
    fun cancelActionMode() {
        selectedFiles.clear()
        lifecycleScope.launch(Dispatchers.IO) {
            pendingFiles!!.forEach { it.isSelected = false }
            withContext(Dispatchers.Main) {
                setActionMode(false)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Adds the file to selectedFiles and refreshes the count label and the action bar.
     */
    override fun onFileSelected(fileDataClass: FileDataClass) {
        selectedFiles.add(fileDataClass)
        binding!!.tvSelectedCount.text = "${selectedFiles.size} ${getString(shareit.sharekar.midrop.easyshare.copydata.R.string.selected)}"
        updateActionModeView()
    }

    override fun onFileDeselected(fileDataClass: FileDataClass) {
        selectedFiles.remove(fileDataClass)
        binding!!.tvSelectedCount.text = "${selectedFiles.size} ${getString(R.string.selected_files)}"
        updateActionModeView()
    }

    /**
     * Leaves action mode when the count reaches zero, and otherwise keeps the bar visible.
     */
    fun updateActionModeView(){
        if(selectedFiles.size == 0 ){
            setActionMode(false)
            binding!!.layoutActionBar.root.hide()
            resumeAndShowAd()

        }else{
            binding!!.layoutActionBar.root.show()
            hideAd()
        }
    }

    override fun onOpenFileAt(fileDataClass: ArrayList<FileDataClass>, position: Int) {
        val currentActivity = (activity as FilemanagerActivity)
        currentActivity.openFileAt(fileDataClass, position)
    }

    fun getPendingFiles() = pendingFiles

    fun getFolderMode() = folderMode

    fun getCurrentFile() = currentFile

    fun getBinding() = binding!!

    fun getSelectedFiles() = selectedFiles

    fun getTargetFolder() = targetFolder

    fun isAllowed() = allowed

    fun setAllowed(allowed: Boolean) {
        this.allowed = allowed
    }

    fun setCurrentFile(file: File?) {
        this.currentFile = file
    }

    fun setPendingFiles(files: ArrayList<FileDataClass>?) {
        this.pendingFiles = files
    }

    /**
     * Opening a folder drops the current selection, sets allowed to false and lists the folder
     * with the mode's filter. The listing runs in a new IO scope that is not tied to the
     * fragment's lifecycle.
     */
    override fun onFolderClicked(fileDataClass: FileDataClass) {
        allowed = false
        selectedFiles.clear()
        binding!!.tvSelectedCount.text = "${selectedFiles.size} ${getString(shareit.sharekar.midrop.easyshare.copydata.R.string.selected)}"
        updateActionModeView()
        pendingFiles?.clear()
        val destinationPath = fileDataClass.path
        val fileFilter: FileFilter? = when (folderMode) {
            0 -> DocumentFileFilter()
            1 -> OtherFileFilter()
            else -> null
        }
        CoroutineScope(Dispatchers.IO).launch {
            val folder = File(destinationPath)
            val files = folder.listFiles(fileFilter)?.toList() ?: emptyList()
            withContext(Dispatchers.Main) {
                currentPath = destinationPath
                currentFile = folder
                adapter?.updateFiles(files)
            }
        }
    }

    /**
     * Reports the chosen destination folder to the chooser, not the folder being browsed, which is
     * held in currentPath.
     */
    override fun getCurrentPath(): String? {
        return targetFolder
    }

    /**
     * Falls back to the mode's root folder; in mode 3 that root is the created folder itself.
     */
    override fun onDefaultFolderSelected() {
        targetFolder = rootFolder
        dismissDialog()
        binding!!.layoutActionBar.tvFolderName.text = File(targetFolder).name
    }

    /**
     * Unlike onDefaultFolderSelected, this keeps the bottom sheet open, and the !! throws on a
     * null path.
     */
    override fun onFolderSelected(folderPath: String?, position: Int?) {
        this.targetFolder = folderPath!!
        binding!!.layoutActionBar.tvFolderName.text = File(folderPath).name
    }

    override fun dismissDialog() {
        bottomSheetDialog?.dismiss()
    }

    /**
     * Registers a new folder name under rootFolder without creating it on disk. Example:
     * rootFolder "/v/Docs" and the name "Work" make "/v/Docs/Work", which becomes the target and
     * is added to selectedPaths. A path already in the list shows the error text and leaves the
     * dialog open, and an empty name does nothing.
     */
    override fun onAddFolderClicked() {
        dismissDialog()
        val createFolderBinding = DialogCreateFolderBinding.inflate(layoutInflater)
        var alertDialog: AlertDialog? = null
        val builder = AlertDialog.Builder(context)

        createFolderBinding.btnCreate.setOnClickListener {
            val folderPath = "$rootFolder/${createFolderBinding.etFolderName.text}"
            if (selectedPaths?.contains(folderPath) == true) {
                // Folder already in the list
                createFolderBinding.tvError.visibility = View.VISIBLE
            } else if (!TextUtils.isEmpty(createFolderBinding.etFolderName.text)) {
                selectedPaths?.add(folderPath)
                targetFolder = folderPath
                alertDialog?.dismiss()
                binding!!.layoutActionBar.tvFolderName.text = File(folderPath).name
            }
        }

        createFolderBinding.etFolderName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Hides the duplicate-name error as soon as the name is edited.
                createFolderBinding.tvError.visibility = View.GONE
            }
        })

        createFolderBinding.btnCancel.setOnClickListener {
            alertDialog?.dismiss()
        }

        builder.setView(createFolderBinding.root)
        // alertDialog is assigned only here, after the listeners above are attached; they read it
        // when clicked, by which time it is set.
        alertDialog = builder.show()
    }
}
