/*
 * Lists the hidden-files directory tree and lets the user select entries to move, unhide, delete
 * or share. loadFiles reads currentPath on the IO dispatcher and builds FileDataClass items; the
 * same list object is usually both allFiles and the adapter's filesList. Adapter callbacks keep
 * selectedFiles and the action-bar views in step. Each bulk action works through selectedFiles in
 * a coroutine, posts progress on the main thread, then clears the selection and refreshes the
 * adapter. Moves and new folders depend on folderType, which updateFolderType derives from
 * currentPath, and on the per-type folder lists that DataViewModel delivers: onCreate starts
 * loading them and onViewCreated observes them.
 */
package com.beldarex.hiderx.fragments

import app.adapters.FileListAdapter2
import app.adapters.FolderListAdapter
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.RadioButton
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.beldarex.hiderx.BaseParentFragmentHiderx
import com.beldarex.hiderx.DataViewModel
import com.beldarex.hiderx.R
import com.beldarex.hiderx.activity.FilemanagerActivity
import com.beldarex.hiderx.database.HiddenFilesDatabase
import com.beldarex.hiderx.dataclass.FileDataClass
import com.google.android.material.bottomsheet.BottomSheetDialog
import extensions.getMimeType
import storage.StoragePaths
import databinding.DialogCopyMoveBinding
import databinding.DialogCreateFolderBinding
import databinding.DialogFolderChooserBinding
import databinding.DialogUnhideBinding
import databinding.FragmentHiddenFilesBinding
import app.data.AnalyticsHelper
import dialogs.VaultProgressDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.ActionModeListener
import listeners.FolderChooserListener
import listeners.FileSelectionListener
import listeners.AddFilesListener
import utils.FileManager
import app.data.LoadingDialog
import utils.ViewUtils
import java.io.File
import java.util.Locale

/**
 * Serves as the file list's selection and action-mode listener and as the folder chooser's
 * listener, so the adapters call straight back into this fragment.
 */
class HiddenFilesFragment : BaseParentFragmentHiderx(), FileSelectionListener, ActionModeListener,
    FolderChooserListener {
    /**
     * After each load, its filesList is normally the same ArrayList as allFiles, so changing
     * allFiles in place also changes what the adapter holds.
     */
    var fileAdapter: FileListAdapter2? = null
    private var folderAdapter: FolderListAdapter? = null
    /**
     * Entries of the directory on screen, or null until the first load returns a non-empty list;
     * several handlers use !! on it, so they may run only after files have loaded.
     */
    var allFiles: ArrayList<FileDataClass>? = null
    /**
     * Inflated on first use; onCreateView returns its root, so every view lookup goes through this
     * one instance.
     */
    private val binding: FragmentHiddenFilesBinding by lazy {
        FragmentHiddenFilesBinding.inflate(layoutInflater)
    }
    /**
     * Directory being shown; every load and folder-type check reads it, and onViewCreated only
     * falls back to the root folder when nothing was set earlier through setCurrentPath.
     */
    private var currentPath: String? = null
    /**
     * Reported to the adapter through isActionModeOn; set by setActionMode and reset directly
     * after a move.
     */
    private var actionMode = false
    /**
     * Starts true, becomes false when a folder is opened or refreshData runs, and becomes true
     * again only when navigateUp lands on the root folder.
     */
    var atRootLevel = true
    private var dataViewModel: DataViewModel? = null
    /**
     * Holds the same objects as allFiles, so remove and removeAll on allFiles match them by
     * equality and drop exactly the selected rows.
     */
    var selectedFiles = ArrayList<FileDataClass>()
    private var allSelected = false
    private var bottomSheetDialog: BottomSheetDialog? = null
    var fileOperator: LoadingDialog? = null
    var actionListener: AddFilesListener? = null
    /**
     * Points at the per-type list chosen in showMoveDialog, not a copy, so adding or removing
     * paths here also changes that type's list.
     */
    private var folders: ArrayList<String>? = null
    /**
     * 1 photos, 2 videos, 3 documents, 4 audios, 5 others, 0 when the path matches no type, and -1
     * until updateFolderType first runs.
     */
    var folderType = -1
    private var photoFolders: ArrayList<String>? = null
    var filterText = ""
    var hiddenVisible = false
    private var videoFolders: ArrayList<String>? = null
    private var documentFolders: ArrayList<String>? = null
    private var audioFolders: ArrayList<String>? = null
    private var otherFolders: ArrayList<String>? = null
    /**
     * Paths of cache copies made for sharing; onActivityResult deletes them when the share chooser
     * returns.
     */
    private val tempFilePaths = ArrayList<String>()
    var progressDialog: LoadingDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBannerAd(view, 14)
        ViewUtils.hide(binding.btnUpload)
        ViewUtils.hide(binding.btmViewHiddenFrag)
        // Keeps a path preset through setCurrentPath instead of overwriting it with the root.
        if (currentPath == null) currentPath = FileManager.getRootFolder().absolutePath
        // Starts with an empty list so the RecyclerView has an adapter at once; the real entries
        // arrive from the coroutine below.
        fileAdapter = FileListAdapter2(ArrayList(), binding.rvFiles, context, this, this, null)
        binding.rvFiles.adapter = fileAdapter
        // The directory is read on the IO dispatcher and applied on the main thread. An empty
        // result leaves allFiles null, so handlers that use allFiles!! will fail until a later
        // load fills it.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val files = loadFiles()
                withContext(Dispatchers.Main) {
                    if (files.isNotEmpty()) {
                        fileAdapter?.filesList = files
                        allFiles = files
                        fileAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        binding.ivBack.setOnClickListener { onBackClicked() }
        binding.btnUpload.setOnClickListener { onUploadClicked() }
        binding.layoutActions.btnUnhide.setOnClickListener { onUnhideClicked() }
        binding.layoutActions.btnMove.setOnClickListener { onMoveClicked() }
        binding.layoutActions.btnShare.setOnClickListener { onShareClicked() }
        binding.layoutActions.btnMore.setOnClickListener { onOptionsClicked() }
        binding.layoutActions.btnClose.setOnClickListener { onClearSelectionClicked() }
        binding.ivSelectAll.setOnClickListener { onSelectAllClicked() }
        binding.rvFiles.layoutManager = LinearLayoutManager(context)
        // These observers are tied to the activity's lifecycle. Each one stores a list only when
        // it is non-empty, so an empty update keeps the previous folders.
        dataViewModel?.videoFolderList?.observe(requireActivity()) { result ->
            updateVideoFolders(result)
        }
        dataViewModel?.documentFolderList?.observe(requireActivity()) { result ->
            updateDocumentFolders(result)
        }
        dataViewModel?.photoFolderList?.observe(requireActivity()) { result ->
            updatePhotoFolders(result)
        }
        dataViewModel?.otherFolderList?.observe(requireActivity()) { result ->
            updateOtherFolders(result)
        }
        dataViewModel?.audioFolderList?.observe(requireActivity()) { result ->
            updateAudioFolders(result)
        }
    }

    /**
     * Toggles between selecting every file and clearing everything. Folders are never selected:
     * with 2 folders and 3 files, select-all leaves selectedFiles at 3. setActionMode(true) only
     * records the flag, because the action bar is shown by onFileSelected.
     */
    private fun onSelectAllClicked() {
        if (allSelected) {
            //Deselect all
            allSelected = false
            binding.ivSelectAll.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_checkbox_unchecked,
                    null
                )
            )
            selectedFiles.clear()
            // Clears the flag on every entry, not only on those in selectedFiles, so no row keeps
            // a stale check mark.
            allFiles!!.forEach { item ->
                item.isSelected = false
            }
            fileAdapter?.notifyDataSetChanged()
        } else {
            //Select all
            allSelected = true
            binding.ivSelectAll.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_checkbox_checked,
                    null
                )
            )
            selectedFiles.clear()
            allFiles!!.forEach { item ->
                if (item.isFile) {
                    item.isSelected = true
                    selectedFiles.add(item)
                }
            }
            fileAdapter?.notifyDataSetChanged()
        }
        setActionMode(true)
    }

    private fun onOptionsClicked() {
        showOptionsDialog()
    }

    private fun onShareClicked() {
        (activity as FilemanagerActivity).setLaunchingExternal(true)
        shareSelectedFiles()
    }

    /**
     * Refuses an empty selection with a toast instead of opening the folder chooser.
     */
    private fun onMoveClicked() {
        if (selectedFiles.isEmpty())
            Toast.makeText(context, getString(R.string.no_files_selected), Toast.LENGTH_SHORT)
                .show()
        else
            showMoveDialog()
    }

    /**
     * Refuses an empty selection before the unhide dialog opens; onUnhideConfirmed's move branch
     * relies on this check.
     */
    private fun onUnhideClicked() {
        if (selectedFiles.isEmpty())
            Toast.makeText(context, getString(R.string.no_files_selected), Toast.LENGTH_SHORT)
                .show()
        else
            showUnhideDialog()
    }

    private fun onUploadClicked() {
        // Hands the listener the directory now shown, so added files go into it; currentPath is
        // non-null once onViewCreated has run.
        actionListener?.onPathSelected(currentPath!!)
    }

    /**
     * Resets the flag on every entry before clearing the list, then leaves action mode, which
     * restores the upload views.
     */
    private fun onClearSelectionClicked() {
        allFiles!!.forEach { it.isSelected = false }
        selectedFiles.clear()

        fileAdapter?.notifyDataSetChanged()
        setActionMode(false)
    }

    private fun onBackClicked() {
        (activity as FilemanagerActivity).onBackPressed()
    }

    /**
     * A null or empty list is ignored, so each per-type list only grows or is replaced, never
     * emptied from the view model.
     */
    private fun updatePhotoFolders(folderList: ArrayList<String>?) {
        if (folderList != null && folderList.isNotEmpty()) photoFolders = folderList
    }

    private fun updateVideoFolders(folderList: ArrayList<String>?) {
        if (folderList != null && folderList.isNotEmpty()) videoFolders = folderList
    }

    private fun updateDocumentFolders(folderList: ArrayList<String>?) {
        if (folderList != null && folderList.isNotEmpty()) documentFolders = folderList
    }

    private fun updateAudioFolders(folderList: ArrayList<String>?) {
        if (folderList != null && folderList.isNotEmpty()) audioFolders = folderList
    }

    private fun updateOtherFolders(folderList: ArrayList<String>?) {
        if (folderList != null && folderList.isNotEmpty()) otherFolders = folderList
    }

    /**
     * Only request code 123 is handled, and resultCode is not checked, so the cleanup runs the
     * same way whether the share went through or was cancelled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 123 is the share chooser; the temporary copies made for sharing are removed here
        if (requestCode == 123) {
            for (path in tempFilePaths) {
                val file = File(path)
                if (file.exists()) file.delete()
            }
            tempFilePaths.clear()
            selectedFiles.forEach { fileDataClass -> fileDataClass.isSelected = false }
            selectedFiles.clear()

            // Points the adapter back at the full list; this requires allFiles to be loaded.
            fileAdapter?.filesList = allFiles!!
            fileAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Appends to the selection and switches to the action bar. The select-all icon turns checked
     * only when the count equals allFiles.size, which includes folders: with 2 folders and 3
     * files, selecting all 3 files gives 3 against 5 and the icon stays unchecked.
     */
    override fun onFileSelected(fileDataClass: FileDataClass) {
        selectedFiles.add(fileDataClass)
        if (selectedFiles.size == allFiles?.size) {
            allSelected = true
            binding.ivSelectAll.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_checkbox_checked,
                    null
                )
            )
        }
        ViewUtils.show(binding.layoutActions.root)
        ViewUtils.hide(binding.btnUpload)
        ViewUtils.hide(binding.btmViewHiddenFrag)
        ViewUtils.show(binding.rlSelectAll)
    }

    /**
     * Moves the selected files into the base folder for folderType, using others for 0 or -1, and
     * keeps each stored (encoded) file name. Each item's path is rewritten to its new location
     * before the item leaves the list.
     */
    override fun onDefaultFolderSelected() {
        var processingDialog = VaultProgressDialog(activity)
        processingDialog.setMessage(getString(com.example.resources.R.string.moving_files))

        var filesProcessed = 0
        val totalFiles = selectedFiles.size

        lifecycleScope.launch {
            // The target is chosen on the main thread before the IO work starts, so a later change
            // to folderType cannot redirect files already in progress.
            val basePath = when (folderType) {
                1 -> FileManager.getPhotosPath()
                2 -> FileManager.getVideosPath()
                3 -> FileManager.getDocumentsPath()
                4 -> FileManager.getAudiosPath()
                5 -> FileManager.getOthersPath()
                else -> FileManager.getOthersPath()
            }
            withContext(Dispatchers.IO) {
                selectedFiles.forEach { fileDataClass ->
                    if (fileDataClass.isFile) {
                        val originalName = fileDataClass.path.substringAfterLast("/")
                        val fromFile = File(fileDataClass.path)
                        val toBePastedFile = File(basePath + "/" + originalName)

                        FileManager.moveFile(fromFile, toBePastedFile)

                        fileDataClass.path = toBePastedFile.path
                    }
                    // Folders count toward progress even though they are skipped: with 4 selected
                    // entries the bar shows 25, 50, 75 and 100.
                    filesProcessed++
                    val progress = (filesProcessed.toFloat() / totalFiles.toFloat() * 100).toInt()
                    // Switching to Main inside forEach suspends the IO loop until the dialog has
                    // been updated, so progress steps arrive in order.
                    withContext(Dispatchers.Main) {
                        processingDialog.updateProgress(progress)
                    }
                }
                withContext(Dispatchers.Main) {
                    // Moved entries leave the list shown, because they now sit outside the current
                    // directory.
                    selectedFiles.forEach { fileDataClass ->
                        allFiles?.remove(fileDataClass)
                        fileDataClass.isSelected = false
                    }
                    selectedFiles.clear()
                    hiddenVisible = false
                    actionMode = false

                    allFiles?.let { fileAdapter?.filesList = it }
                    fileAdapter?.notifyDataSetChanged()
                    folderAdapter?.notifyDataSetChanged()
                    processingDialog.dismiss()
                    // Closes the folder chooser bottom sheet opened by showMoveDialog.
                    dismissDialog()
                }
            }
        }
    }

    /**
     * Moves the selected files into the folder picked in the chooser, keeping each stored file
     * name; position is not used. The loop runs in an async block on IO and is awaited before the
     * list is updated on the main thread.
     */
    override fun onFolderSelected(path: String?, position: Int?) {
        var processingDialog = VaultProgressDialog(activity)
        processingDialog.setMessage(getString(com.example.resources.R.string.moving_files))

        var filesProcessed = 0
        val totalFiles = selectedFiles.size

        lifecycleScope.launch {
            val operation = async(Dispatchers.IO) {
                selectedFiles.forEach { fileDataClass: FileDataClass ->
                    if (fileDataClass.isFile) {
                        val fromFile = File(fileDataClass.path)
                        val originalName = fileDataClass.path.substringAfterLast("/")
                        // path comes from the chooser list, which showMoveDialog filters so it
                        // never equals currentPath.
                        val toBePastedFile = File(path + "/" + originalName)
                        FileManager.moveFile(
                            fromFile,
                            toBePastedFile
                        )
                        fileDataClass.path = toBePastedFile.path
                    }
                    filesProcessed++
                    val progress = (filesProcessed.toFloat() / totalFiles.toFloat() * 100).toInt()
                    withContext(Dispatchers.Main) {
                        processingDialog.updateProgress(progress)
                    }
                }
            }

            operation.await()

            withContext(Dispatchers.Main) {
                selectedFiles.forEach { fileDataClass ->
                    allFiles?.remove(fileDataClass)
                    fileDataClass.isSelected = false
                }
                selectedFiles.clear()
                hiddenVisible = false
                actionMode = false

                allFiles?.let { fileAdapter?.filesList = it }
                fileAdapter?.notifyDataSetChanged()
                folderAdapter?.notifyDataSetChanged()
                processingDialog.dismiss()
                dismissDialog()
            }
        }
    }

    /**
     * Deletes each selected entry, folders recursively, then re-reads the directory instead of
     * removing rows one by one, so the list shows exactly what remains on disk.
     */
    fun deleteSelectedFiles() {
        var processingDialog = VaultProgressDialog(activity)
        processingDialog.setMessage("Deleting...")

        var filesProcessed = 0
        val totalFiles = selectedFiles.size

        if (fileOperator == null) {
            fileOperator = LoadingDialog(context)
        }

        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                selectedFiles.forEach { fileDataClass ->
                    val file = File(fileDataClass.path)
                    if (fileDataClass.isFile) {
                        file.delete()
                    } else {
                        file.deleteRecursively()
                    }

                    filesProcessed++
                    val progress = (filesProcessed.toFloat() / totalFiles.toFloat() * 100).toInt()
                    withContext(Dispatchers.Main) {
                        processingDialog.updateProgress(progress)
                    }
                }

                // Still on IO, so the rescan does not block the UI; it reads currentPath, which is
                // unchanged by the deletion.
                val refreshedFiles = loadFiles()

                withContext(Dispatchers.Main) {
                    processingDialog.dismiss()

                    // Remove deleted folders from the folder chooser
                    folders?.removeAll(selectedFiles.map { it.path }.toSet())

                    selectedFiles.forEach { it.isSelected = false }
                    selectedFiles.clear()
                    allFiles = refreshedFiles
                    fileAdapter?.filesList = refreshedFiles

                    folderAdapter?.notifyDataSetChanged()
                    fileAdapter?.notifyDataSetChanged()
                    // Leaving action mode hides the action bar and resets the select-all icon.
                    setActionMode(false)
                }
            }
        }
    }

    override fun isActionModeOn(): Boolean? {
        return actionMode
    }

    override fun getCurrentPath(): String? {
        return null
    }

    /**
     * Takes effect at the next load; if called before onViewCreated, it replaces the default root.
     */
    fun setCurrentPath(path: String?) {
        currentPath = path
    }

    /**
     * Closes the folder chooser sheet; the chooser's close button and both move paths call it.
     */
    override fun dismissDialog() {
        bottomSheetDialog?.dismiss()
    }

    /**
     * Picks the chooser's folder list and base path for folderType. For 0 or -1 the path is empty
     * and folders keeps whatever list was picked last time.
     */
    fun showMoveDialog() {
        val path: String
        when (folderType) {
            1 -> {
                folders = photoFolders
                path = FileManager.getPhotosPath()
            }

            2 -> {
                folders = videoFolders
                path = FileManager.getVideosPath()
            }

            3 -> {
                folders = documentFolders
                path = FileManager.getDocumentsPath()
            }

            4 -> {
                folders = audioFolders
                path = FileManager.getAudiosPath()
            }

            5 -> {
                folders = otherFolders
                path = FileManager.getOthersPath()
            }

            else -> path = ""
        }
        // folders is the same list object as the per-type list picked above, so the chooser gets
        // a filtered copy instead. That keeps the current folder out of the chooser, so files are
        // never moved into the folder they already sit in.
        folderAdapter = FolderListAdapter(path, folders?.filterTo(ArrayList<String>()) { it != currentPath }, this)
        val dialogFolderChooserBinding = DialogFolderChooserBinding.inflate(layoutInflater)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        dialogFolderChooserBinding.rvFolders.layoutManager = linearLayoutManager
        dialogFolderChooserBinding.rvFolders.adapter = folderAdapter
        dialogFolderChooserBinding.btnClose.setOnClickListener { dismissDialog() }
        // Kept in bottomSheetDialog so dismissDialog can close it after a move.
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(dialogFolderChooserBinding.root)
        bottomSheetDialog = dialog
        (dialog).setCanceledOnTouchOutside(true)
        (dialog).show()
    }

    /**
     * Returns folders first and then files sorted by FileNameComparator. Each folder is inserted
     * at index 0, so folders come out in the reverse of listFiles order: A then B becomes B, A.
     * Returns an empty list when currentPath is null or empty, the directory cannot be listed, or
     * the fragment is detached.
     */
    private fun loadFiles(): ArrayList<FileDataClass> {
        val allFiles = ArrayList<FileDataClass>()
        val others: ArrayList<FileDataClass>
        val files: ArrayList<FileDataClass>
        if (!currentPath.isNullOrEmpty()) {
            val baseFile = File(currentPath!!)
            val listOfFiles = baseFile.listFiles()
            others = ArrayList()
            files = ArrayList()
            // The context check comes before requireContext, which would throw if the fragment
            // detached while this runs on the IO dispatcher.
            if (listOfFiles != null && context != null) {

                val dao = HiddenFilesDatabase.getDatabase(requireContext()).dao

                for (file in listOfFiles) {
                    // The excluded folder is never listed, so it cannot be selected, moved or
                    // deleted from here.
                    if (file.path == StoragePaths.excludedFolderPath()) continue
                    if (file.isFile) {
                        val decodedFileName = FileManager.getDecodedName(
                            file.name,
                            17
                        )
                        // The extension is lowercased so MimeTypeMap, which matches lowercase
                        // extensions, also recognises names such as IMG.JPG.
                        val extension =
                            decodedFileName?.substringAfterLast(".")?.lowercase(Locale.ROOT)

                        var mimeType = MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(extension)

                        // Falls back to the getMimeType extension when the platform map has no
                        // entry for the extension.
                        if (mimeType.isNullOrEmpty()) {
                            mimeType = decodedFileName.getMimeType()
                        }

                        val fileItem = FileDataClass(
                            file.path,
                            decodedFileName,
                            FileManager.formatSize(file.length(), 1),
                            file.isFile,
                            0,
                            mimeType,
                            false,
                            0
                        )
                        // A path with no stored timestamp gets 0.
                        fileItem.updateTimeStamp = dao.getTimeStamp(file.path) ?: 0
                        files.add(fileItem)
                    } else {
                        // A folder that cannot be listed gets a null count and is left out
                        // entirely.
                        val count = file.listFiles()?.size
                        count?.let {
                            others.add(
                                0,
                                FileDataClass(file.path, file.name, null, file.isFile, it, "", false, 0)
                            )
                        }
                    }
                }
                allFiles.addAll(others)
                if (files.size > 0) {
                    val sortedFiles = files.sortedWith(FileNameComparator()).toMutableList()
                    if (sortedFiles.isNotEmpty())
                        allFiles.addAll(sortedFiles)
                }
            }
        }

        return allFiles
    }

    /**
     * Asks the media scanner to index the file, so an unhidden file appears in gallery and media
     * apps.
     */
    private fun scanFile(file: File) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(file)
        activity?.sendBroadcast(intent)
    }

    /**
     * The icon is always reset to unchecked because at least one entry is now unselected; action
     * mode ends only when the selection becomes empty.
     */
    override fun onFileDeselected(fileDataClass: FileDataClass) {
        selectedFiles.remove(fileDataClass)
        if (selectedFiles.size == 0)
            setActionMode(false)
        binding.ivSelectAll.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_checkbox_unchecked,
                null
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so other fragments of the same activity share these folder
        // lists. The loads start here, before onViewCreated attaches its observers, and LiveData
        // then delivers the latest value to each observer.
        dataViewModel = ViewModelProvider(requireActivity())[DataViewModel::class.java]
        dataViewModel?.loadPhotoFolders()
        dataViewModel?.loadDocumentFolders()
        dataViewModel?.loadVideoFolders()
        dataViewModel?.loadAudioFolders()
        dataViewModel?.loadOtherFolders()
    }

    /**
     * Opens the new-folder dialog. createFolderDialog is a var captured by the button lambdas and
     * assigned only after show(), so the clicks, which can only happen after that, dismiss the
     * dialog actually shown.
     */
    override fun onAddFolderClicked() {
        AnalyticsHelper.logEventWithParam(context, "CreateNewFolder_Hiderx", "Coming_from", "HiddenFiles", false)
        val dialogCreateFolderBinding = DialogCreateFolderBinding.inflate(layoutInflater)
        val dialogBuilder = AlertDialog.Builder(context)
        var createFolderDialog: AlertDialog? = null
        dialogCreateFolderBinding.btnCreate.setOnClickListener {
            onCreateFolderConfirmed(dialogCreateFolderBinding, createFolderDialog)
        }
        dialogCreateFolderBinding.etFolderName.addTextChangedListener(
            FolderNameWatcher(dialogCreateFolderBinding))
        dialogCreateFolderBinding.btnCancel.setOnClickListener {
            dismissCreateFolderDialog(createFolderDialog)
        }
        dialogBuilder.setView(dialogCreateFolderBinding.root)
        createFolderDialog = dialogBuilder.show()
    }

    private fun dismissCreateFolderDialog(dialog: AlertDialog?) {
        dialog?.dismiss()
    }

    /**
     * Creates a folder under the base path for folderType, or under the root when the type is
     * unknown. If the path already exists, the error text is shown and the dialog stays open. An
     * empty name gives "base/", which File treats as the base folder itself, so it also shows the
     * error.
     */
    private fun onCreateFolderConfirmed(
        binding: DialogCreateFolderBinding,
        dialog: AlertDialog?
    ) {
        val folderPath = when (folderType) {
            1 -> FileManager.getPhotosPath()
            2 -> FileManager.getVideosPath()
            3 -> FileManager.getDocumentsPath()
            4 -> FileManager.getAudiosPath()
            5 -> FileManager.getOthersPath()
            else -> FileManager.getRootFolder().path
        }
        val folderName = binding.etFolderName.text
        // The Editable text is turned into a string by the template: type 1 with the name Trips
        // gives the photos path plus /Trips.
        val folder = "$folderPath/$folderName"
        val newFolder = File(folder)
        if (newFolder.exists()) {
            binding.tvError.visibility = View.VISIBLE
        } else {
            newFolder.mkdir()
            // With no list yet, a new one is created and registered through setFoldersForType, so
            // the next showMoveDialog sees the new folder.
            if (folders == null) {
                folders = arrayListOf()
            }
            folders?.add(newFolder.path)
            setFoldersForType(folders)
            dialog?.dismiss()
            // Refreshes an open chooser with a filtered copy, keeping the current folder out as
            // showMoveDialog does.
            folderAdapter?.folders = folders?.filterTo(ArrayList<String>()) { it != currentPath }
            folderAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Stores the list as the folder list for the current type; folderType values outside 1 to 5
     * store nothing.
     */
    private fun setFoldersForType(myFolders: ArrayList<String>?) {
        when (folderType) {
            1 -> photoFolders = myFolders
            2 -> videoFolders = myFolders
            3 -> documentFolders = myFolders
            4 -> audioFolders = myFolders
            5 -> otherFolders = myFolders
        }
    }

    fun showOptionsDialog() {
        val dialogCopyMoveBinding = DialogCopyMoveBinding.inflate(layoutInflater)
        // Here the first choice copies out (export) and keeps the file hidden.
        dialogCopyMoveBinding.rgOptions.findViewById<RadioButton>(R.id.rbUnhide).setText(R.string.entry_unhide_copy_to_type_folder)
        val dialogBuilder = AlertDialog.Builder(context)
        // Same captured-var pattern as the create-folder dialog: the buttons see the dialog
        // returned by show().
        var optionsDialog: AlertDialog? = null
        dialogCopyMoveBinding.btnCancel.setOnClickListener {
            dismissOptionsDialog(optionsDialog)
        }
        dialogCopyMoveBinding.btnOk.setOnClickListener {
            onOptionsConfirmed(dialogCopyMoveBinding, optionsDialog)
        }
        dialogBuilder.setView(dialogCopyMoveBinding.root)
        optionsDialog = dialogBuilder.show()
    }

    private fun dismissOptionsDialog(dialog: AlertDialog?) {
        dialog?.dismiss()
    }

    /**
     * The first choice exports copies and leaves the hidden files in place; the delete choice
     * first checks the selection. With neither option checked, the dialog only closes.
     */
    private fun onOptionsConfirmed(
        binding: DialogCopyMoveBinding,
        dialog: AlertDialog?
    ) {
        when {
            binding.rgOptions.checkedRadioButtonId == R.id.rbUnhide -> {
                // Export selected
                unhideSelectedFiles(true)
            }
            binding.rgOptions.checkedRadioButtonId == R.id.rbDelete -> {
                // Delete selected
                if (selectedFiles.isNotEmpty()) {
                    deleteSelectedFiles()
                } else {
                    Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()
                }
            }
        }

        dialog?.dismiss()
    }

    /**
     * Sets the title from the last segment of currentPath, so it matches only while a type's top
     * folder is shown; inside a subfolder the layout's default title stays.
     */
    fun showUnhideDialog() {
        val dialogUnhideBinding = DialogUnhideBinding.inflate(layoutInflater)
        val dialogBuilder = AlertDialog.Builder(context)
        var unhideDialog: AlertDialog? = null
        val type = currentPath?.substringAfterLast("/")
        when (type) {
            "Others" -> {
                dialogUnhideBinding.tvTitle.text = "${getString(R.string.unhide_title_prefix)}Unhide OTHERS"
            }
            "Photos" -> {
                dialogUnhideBinding.tvTitle.text = "${getString(R.string.unhide_title_prefix)}Unhide photos"
            }
            "Videos" -> {
                dialogUnhideBinding.tvTitle.text = "${getString(R.string.unhide_title_prefix)}Unhide videos"
            }
            "Documents" -> {
                dialogUnhideBinding.tvTitle.text = "${getString(R.string.unhide_title_prefix)}Unhide documents"
            }
            "Audios" -> {
                dialogUnhideBinding.tvTitle.text = "${getString(R.string.unhide_title_prefix)}Unhide audios"
            }
            else -> {}
        }
        // The choices' words, as onUnhideConfirmed moves (first) or copies (second) to the type's folder
        dialogUnhideBinding.radioGroup.findViewById<RadioButton>(R.id.rbUnhideDefault).setText(R.string.entry_unhide_to_type_folder)
        dialogUnhideBinding.radioGroup.findViewById<RadioButton>(R.id.rbUnhideSelected).setText(R.string.entry_unhide_copy_to_type_folder)
        dialogUnhideBinding.btnCancel.setOnClickListener {
            dismissUnhideDialog(unhideDialog)
        }
        dialogUnhideBinding.btnOk.setOnClickListener {
            onUnhideConfirmed(dialogUnhideBinding, unhideDialog)
        }

        dialogBuilder.setView(dialogUnhideBinding.root)
        unhideDialog = dialogBuilder.show()
    }

    private fun dismissUnhideDialog(dialog: AlertDialog?) {
        dialog?.dismiss()
    }

    /**
     * The first choice moves the files out (isCopy false) and the second copies them. Only the
     * copy branch checks for an empty selection; the move branch relies on onUnhideClicked having
     * checked it.
     */
    private fun onUnhideConfirmed(
        binding: DialogUnhideBinding,
        dialog: AlertDialog?
    ) {
        when {
            binding.radioGroup.checkedRadioButtonId == R.id.rbUnhideDefault -> {
                // Move selected
                unhideSelectedFiles(false)
            }
            binding.radioGroup.checkedRadioButtonId == R.id.rbUnhideSelected -> {
                // Copy selected
                if (selectedFiles.isNotEmpty()) {
                    unhideSelectedFiles(true)
                } else {
                    Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()
                }
            }
        }

        dialog?.dismiss()
    }

    /**
     * Allows 1 to 8 files. Each existing selected file is copied into the cache under its decoded
     * name, or under its stored name when decoding gives null, so the receiving app sees that
     * name. onActivityResult deletes the copies.
     */
    fun shareSelectedFiles() {
        progressDialog = LoadingDialog(requireContext())
        if (selectedFiles.size == 0) {
            Toast.makeText(context, getString(R.string.no_files_selected), Toast.LENGTH_SHORT).show()
        } else if (selectedFiles.size > 8) {
            Toast.makeText(context, getString(R.string.max_share_limit), Toast.LENGTH_SHORT).show()
        } else {
            progressDialog?.show()
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    val filesToShare = ArrayList<Uri>()
                    // Folders and files missing from disk are filtered out, so the shared list can
                    // be shorter than the selection.
                    selectedFiles
                        .map { File(it.path) }
                        .filter { it.exists() && it.isFile }
                        .forEach { file ->
                            val sharedFile = File(
                                requireContext().cacheDir,
                                FileManager.getDecodedName(file.name, 17) ?: file.name
                            )
                            // Overwrite is on, so a copy left over from an earlier share with the
                            // same name is replaced.
                            file.copyTo(sharedFile, true)
                            tempFilePaths.add(sharedFile.path)
                            // The authority must match the app's FileProvider declaration,
                            // otherwise getUriForFile throws.
                            val uri = FileProvider.getUriForFile(
                                requireContext(),
                                requireContext().packageName + ".provider",
                                sharedFile
                            )
                            filesToShare.add(uri)
                        }
                    withContext(Dispatchers.Main) {
                        progressDialog?.dismiss()
                        val shareIntent = Intent()
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE)
                        shareIntent.setType("*/*")
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesToShare)
                        // Grants the receiving app read access to the content URIs for as long as
                        // it handles the intent.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // Request code 123 is the value onActivityResult waits for before deleting
                        // the cache copies.
                        startActivityForResult(
                            Intent.createChooser(
                                shareIntent,
                                "Share Files"
                            ), 123
                        )
                    }
                }
            }
        }
    }

    /**
     * Copies each selected file to the folder FileManager.getDestinationFolder returns for its
     * name and, unless isCopy is true, deletes the hidden original. Folders are skipped but still
     * counted for progress.
     */
    fun unhideSelectedFiles(
        isCopy: Boolean
    ) {
        var processingDialog = VaultProgressDialog(activity)
        processingDialog.setMessage(getString(com.example.resources.R.string.unhiding_files))

        var filesProcessed = 0
        val totalFiles = selectedFiles.size

        if (fileOperator == null) {
            fileOperator = LoadingDialog(context)
        }

        lifecycleScope.launch {
            // File operations run on the IO thread
            withContext(Dispatchers.IO) {
                selectedFiles.forEach { fileDataClass: FileDataClass ->
                    if (fileDataClass.isFile) {
                        val fromFile = File(fileDataClass.path)
                        // Uses the decoded display name when there is one, so the unhidden file
                        // gets its readable name; otherwise the stored name is kept.
                        val originalName = fileDataClass.name ?: fromFile.name
                        val toBePastedFile = File(FileManager.getDestinationFolder(originalName), originalName)

                        FileManager.copyFile(fromFile, toBePastedFile)

                        if (!isCopy) {
                            // The source is deleted only after copyFile has returned, so a move is
                            // a copy followed by a delete.
                            fromFile.delete()
                        }
                        scanFile(toBePastedFile)
                    }
                    filesProcessed++
                    val progress = (filesProcessed.toFloat() / totalFiles.toFloat() * 100).toInt()

                    withContext(Dispatchers.Main) {
                        processingDialog.updateProgress(progress)
                    }
                }

                withContext(Dispatchers.Main) {
                    processingDialog.dismiss()

                    // Only a move takes entries out of the list; after a copy the hidden files
                    // stay and are simply unselected.
                    if (!isCopy) {
                        allFiles?.removeAll(selectedFiles.toSet())
                    }
                    selectedFiles.forEach { file -> file.isSelected = false }
                    selectedFiles.clear()

                    allFiles?.let { fileAdapter?.filesList = it }
                    fileAdapter?.notifyDataSetChanged()
                    setActionMode(false)
                }
            }
        }
    }

    /**
     * Opens a subfolder. The list is cleared first so the old directory disappears at once, and
     * currentPath is set before the launch so updateFolderType sees the new path. Only the listing
     * runs on IO; the rest of the coroutine is back on the main thread of lifecycleScope.
     */
    override fun onFolderClicked(fileDataClass: FileDataClass) {
        atRootLevel = false
        // allFiles is the adapter's list object here, so clearing it empties the screen before
        // notifyDataSetChanged.
        allFiles?.clear()
        fileAdapter?.notifyDataSetChanged()
        ViewUtils.show(binding.btnUpload)
        ViewUtils.show(binding.btmViewHiddenFrag)
        currentPath = fileDataClass.path
        var files: Array<File>? = null
        lifecycleScope.launch {
            val otherFiles = arrayListOf<FileDataClass>()
            val images = arrayListOf<FileDataClass>()
            files = withContext(Dispatchers.IO) {
                File(fileDataClass.path).listFiles()
            }
            val folderFiles = files
            updateFolderType()
            if (folderFiles != null && folderFiles.isNotEmpty()) {
                for (file in folderFiles) {
                    if (file.isFile) {
                        val encodedName = file.name
                        val decodedName = FileManager.getDecodedName(encodedName, 17)
                        val extension = decodedName?.substringAfterLast(".")
                        val fileInfo = FileDataClass(
                            file.path,
                            decodedName,
                            FileManager.formatSize(file.length(), 1),
                            file.isFile,
                            0,
                            MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(extension),
                            false,
                            0
                        )

                        // Dot-prefixed files go into the first group with the folders; all other
                        // files are sorted by name after them.
                        if (file.name.substringAfterLast("/").startsWith(".")) {
                            otherFiles.add(fileInfo)
                        } else {
                            images.add(fileInfo)
                        }
                    } else {
                        // A subfolder's count leaves out its dot-prefixed entries, unlike the
                        // counts loadFiles shows.
                        val visibleFiles = file.listFiles()?.filter {
                            !it.name.startsWith(".")
                        }?.toTypedArray()
                        visibleFiles?.size?.let {
                            otherFiles.add(FileDataClass(file.path, file.name, null, file.isFile, it, "", false, 0))
                        }
                    }
                }
                val folderItems = ArrayList<FileDataClass>()
                if (otherFiles.isNotEmpty()) folderItems.addAll(otherFiles)
                if (images.isNotEmpty()) {
                    images.sortWith(FileNameComparator())
                    folderItems.addAll(images)
                }
                allFiles = folderItems
                binding.tvTitle.text = fileDataClass.path.getNameFromPath()
                fileAdapter?.filesList = folderItems
                fileAdapter?.notifyDataSetChanged()
            } else {
                binding.tvTitle.text = fileDataClass.path.getNameFromPath()
            }
        }
    }

    /**
     * Returns the last path segment: "/a/b/Trips" gives "Trips", and a string without "/" is
     * returned whole, because -1 plus 1 is 0.
     */
    fun String.getNameFromPath(): String {
        return substring(lastIndexOf("/") + 1)
    }

    /**
     * Back navigation in two steps: with a selection, it only clears the selection and stays in
     * place; otherwise it lists the parent directory of currentPath.
     */
    fun navigateUp() {
        ViewUtils.hide(binding.zrpHiderxFilemanager)
        if (selectedFiles.isNotEmpty()) {
            allFiles!!.forEach {
                if (it.isSelected)
                    it.isSelected = false
            }
            selectedFiles.clear()
            setActionMode(false)
            fileAdapter?.notifyDataSetChanged()
            allSelected = false
            binding.ivSelectAll.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_checkbox_unchecked,
                    null
                )
            )
        } else {
            val files = ArrayList<FileDataClass>()
            val baseFile = File(currentPath!!).parentFile
            var listOfFiles = baseFile?.listFiles()

            // Sorts by raw name with folders and files mixed, unlike loadFiles; the result is used
            // only when it is non-empty.
            val sortedFiles = listOfFiles?.sortedBy { it.name }?.toMutableList()
            if (!sortedFiles.isNullOrEmpty()) {
                listOfFiles = sortedFiles.toTypedArray()
            }

            if (listOfFiles != null) {

                for (file in listOfFiles) {
                    if (file.path == StoragePaths.excludedFolderPath()) continue
                    if (file.isFile) {
                        val decodedName = FileManager.getDecodedName(file.name, 17)
                        val extension = decodedName?.substringAfterLast(".")
                        val fileDataClass = FileDataClass(
                            file.path,
                            decodedName,
                            FileManager.formatSize(file.length(), 1),
                            file.isFile,
                            0,
                            MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(extension?.lowercase()),
                            false,
                            0
                        )
                        files.add(fileDataClass)
                    } else {
                        val count = file.listFiles()?.size
                        count?.let {
                            files.add(
                                FileDataClass(
                                    file.path,
                                    file.name,
                                    null,
                                    file.isFile,
                                    it,
                                    "",
                                    false,
                                    0
                                )
                            )
                        }
                    }
                }
            }
            // A path with no parent leaves currentPath empty and the list empty.
            currentPath = baseFile?.path ?: ""
            // Reaching the root folder restores the root title and atRootLevel.
            if (currentPath == FileManager.getRootFolder().absolutePath) {
                atRootLevel = true
                binding.tvTitle.text = getString(R.string.hidden_files)
            } else {
                binding.tvTitle.text = baseFile?.name ?: "NA"
            }
            selectedFiles.clear()
            setActionMode(false)
            fileAdapter?.filesList = files
            allFiles = files
            fileAdapter?.notifyDataSetChanged()
            updateFolderType()
        }
        // Runs after both branches, so the upload views are hidden at the root and shown
        // everywhere else.
        if (currentPath == FileManager.getRootFolder().absolutePath) {
            ViewUtils.hide(binding.btnUpload)
            ViewUtils.hide(binding.btmViewHiddenFrag)
        } else {
            ViewUtils.show(binding.btnUpload)
            ViewUtils.show(binding.btmViewHiddenFrag)
        }
    }

    /**
     * Reloads the view model's folders for the current type, so the move chooser gets fresh lists
     * through the observers, then re-reads the directory. Unlike onViewCreated, an empty result is
     * applied too, so the list can become empty.
     */
    fun refreshData() {
        ViewUtils.hide(binding.zrpHiderxFilemanager)
        atRootLevel = false
        ViewUtils.show(binding.btnUpload)
        ViewUtils.show(binding.btmViewHiddenFrag)
        when (folderType) {
            1 -> dataViewModel?.loadPhotoFolders()
            2 -> dataViewModel?.loadVideoFolders()
            3 -> dataViewModel?.loadDocumentFolders()
            4 -> dataViewModel?.loadAudioFolders()
            5 -> dataViewModel?.loadOtherFolders()
        }
        lifecycleScope.launch {
            var files: ArrayList<FileDataClass>? = null
            withContext(Dispatchers.IO) {
                files = loadFiles()
                withContext(Dispatchers.Main) {
                    allFiles = files
                    files?.let { fileAdapter?.filesList = it }
                    fileAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Turning on only stores the flag; onFileSelected shows the action bar. Turning off resets
     * select-all and swaps the action bar for the upload views.
     */
    override fun setActionMode(isInActionMode: Boolean) {
        actionMode = isInActionMode
        if (!isInActionMode) {
            allSelected = false
            binding.ivSelectAll.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_checkbox_unchecked,
                    null
                )
            )
            ViewUtils.hide(binding.rlSelectAll)
            ViewUtils.show(binding.btnUpload)
            ViewUtils.show(binding.btmViewHiddenFrag)
            ViewUtils.hide(binding.layoutActions.root)
        }
    }

    // Detect the type of folder from the current path
    private fun updateFolderType() {
        // The first matching prefix wins, and currentPath must be non-null: the photos path plus
        // /Trips gives 1, and a path under no base folder gives 0.
        folderType = when {
            currentPath!!.startsWith(FileManager.getPhotosPath()) -> 1 // Photos
            currentPath!!.startsWith(FileManager.getVideosPath()) -> 2 // Videos
            currentPath!!.startsWith(FileManager.getDocumentsPath()) -> 3 // Documents
            currentPath!!.startsWith(FileManager.getAudiosPath()) -> 4 // Audios
            currentPath!!.startsWith(FileManager.getOthersPath()) -> 5 // Others
            else -> 0 // Unknown
        }
    }

    /**
     * Passes the whole list and the tapped index to the activity.
     */
    override fun onOpenFileAt(listOfFiles: ArrayList<FileDataClass>, position: Int) {
        (activity as FilemanagerActivity).openFileAt(listOfFiles, position)
    }
}
