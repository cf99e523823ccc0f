/*
 * Shows one page of a three-page pager of hidden media: position 0 lists hidden photos, 1 lists
 * hidden videos, and 2 lists camera folders whose contents open in a grid. onCreate asks the
 * activity-scoped DataViewModel to load the page's data, and onViewCreated wires the page's views
 * and its LiveData observers, which redraw the adapters whenever new lists arrive. Adapter
 * callbacks fill photoSelection or videoSelection. The bottom bar's move, delete, unhide and share
 * actions work on those lists on Dispatchers.IO, then return to the main thread to clear the
 * selection and reload through refreshData. On the camera page, isVideoMode is set when a folder
 * opens and reset to null at the folder list, and it chooses which selection and root directory
 * each action uses. Shared files are copied into the cache and removed again in onActivityResult.
 */
package com.beldarex.hiderx.fragments

import ads.AdManager
import app.data.AnalyticsHelper
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.beldarex.hiderx.DataViewModel
import com.beldarex.hiderx.HiderUtils
import com.beldarex.hiderx.R
import com.beldarex.hiderx.activity.CameraFolderActivity
import com.beldarex.hiderx.adapters.HiddenPhotosAdapter
import com.beldarex.hiderx.adapters.HiddenVideosAdapter
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import com.beldarex.hiderx.dataclass.FileDataClass
import com.beldarex.hiderx.dataclass.SimpleDataClass
import com.simplemobiletools.commons.loadNativeAd
import com.example.resources.AdConfig
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.BottomSheetFoldersBinding
import databinding.DialogCreateFolderBinding
import databinding.DialogDeleteBinding
import databinding.DialogUnhideBinding
import databinding.FragmentPlaceholderHiderBinding
import app.data.LoadingDialog
import utils.FileManager
import utils.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.adapters.FileListAdapter
import app.adapters.FolderListAdapter
import app.adapters.MediaGridAdapter
import listeners.ActionModeListener
import listeners.PhotoSelectionListener
import listeners.FolderChooserListener
import listeners.FileClickListener
import listeners.ItemSelectionListener
import listeners.UploadClickListener
import listeners.VideoSelectionListener
import java.io.File

/**
 * Implements every selection, folder and action-mode callback that its adapters call back into.
 * Delegating CoroutineScope to MainScope() makes each bare launch start on the main thread, and
 * onDestroy cancels them all together.
 */
class PlaceholderFragment : Fragment(), PhotoSelectionListener, VideoSelectionListener,
    FolderChooserListener, ItemSelectionListener, FileClickListener,
    CoroutineScope by MainScope(), ActionModeListener {

    /**
     * Holds the folder chooser shown by the move button, so that dismissDialog can close it once a
     * move has finished.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Grid adapter for the contents of an opened camera folder. onFileSelected builds a new one
     * each time a folder with entries opens.
     */
    private var mediaAdapter: MediaGridAdapter? = null

    /**
     * Set through setActionMode and read through isActionModeOn, isActionMode and
     * handlesBackPress. Only the switch to false changes any views.
     */
    private var actionMode: Boolean = false

    /**
     * Path of the folder opened on the camera page. It stays empty on pages 0 and 1, and it is the
     * target of both upload buttons on page 2.
     */
    private var currentPath: String = ""


    /**
     * null means no media kind is chosen yet, which on the camera page is the state while the
     * folder list is shown. true means videos and false means photos. Pages 0 and 1 set it once in
     * onViewCreated, and page 2 sets it in onFileSelected.
     */
    private var isVideoMode: Boolean?=null

    /**
     * Cache copies made for sharing. They are kept until the chooser returns, because the
     * receiving app reads them through content URIs while it is open.
     */
    private val pendingDeletePaths = ArrayList<String>()


    /**
     * Latest hidden-photo list from the view model. The observer replaces the whole reference, so
     * code that clears flags must read this field rather than a saved copy.
     */
    private var photoItems = ArrayList<HiddenFiles>()

    private var videoItems = ArrayList<HiddenFiles>()

     /**
      * Photos marked for an action. On page 0 the adapter callbacks add its own objects. On the
      * camera page onItemSelected adds new HiddenFiles built from grid entries, which is why
      * removal there matches on path.
      */
     private var photoSelection = ArrayList<HiddenFiles>()

    private var videoSelection = ArrayList<HiddenFiles>()


    private var hiddenPhotosAdapter: HiddenPhotosAdapter? = null

    private var hiddenVideosAdapter: HiddenVideosAdapter? = null


    private var folderAdapter: FolderListAdapter? = null

    private var fileListAdapter: FileListAdapter? = null

    /**
     * Entries of the opened camera folder, looked up in folderListMap. It stays null until a
     * folder is opened, and the camera-page clear and result paths dereference it with !!.
     */
    private var selectedItems: ArrayList<SimpleDataClass>? = null

    /**
     * Loading dialog shown while shared files are copied into the cache. It is also exposed
     * through getCopyDialog and setCopyDialog.
     */
    private var copyProgressDialog: LoadingDialog? = null

    /**
     * Receives upload requests and open-file requests. create sets it directly on the instance; it
     * is not stored in the arguments bundle.
     */
    private var uploadListener: UploadClickListener? = null

    /**
     * Read from the arguments in onCreate. Only the values 0, 1 and 2 match a branch in the when
     * blocks; any other value leaves the page unwired.
     */
    private var pagerPosition: Int? = null

    private var viewModel: DataViewModel? = null

    /**
     * Folder paths offered by the move sheet on pages 0 and 1. It comes from photoFolderList or
     * videoFolderList, and onAddFolderClicked appends to it.
     */
    private var folderList: ArrayList<String>? = null

    private var pathList: ArrayList<String>? = null

    private var videoPathList: ArrayList<String>? = null

    /**
     * One loading dialog, created lazily and shared by all four unhide methods.
     */
    private var listingDialog: LoadingDialog? = null


    /**
     * Folder opened on the camera page. movableFolders drops its path so the move sheet never
     * offers the folder the items are already in.
     */
    private var selectedFile: FileDataClass? = null
    /**
     * Camera data keyed by folder. The keys fill folderItems, and onFileSelected looks up a
     * folder's entries here.
     */
    private var folderListMap: HashMap<FileDataClass, ArrayList<SimpleDataClass>>? = null
    private var folderItems: ArrayList<FileDataClass>? = null


    /**
     * Inflated with the fragment's own layoutInflater on first access. Because lazy runs only once
     * per instance, every onCreateView call returns the same root view.
     */
    val binding by lazy {
        FragmentPlaceholderHiderBinding.inflate(layoutInflater)
    }


    companion object Factory {
        /**
         * Puts the pager position into the arguments bundle, which onCreate reads back. The upload
         * listener is attached straight to the new instance.
         */
        fun create(
            pagerPosition: Int,
            onUploadClickListenerForCamera: UploadClickListener
        ): PlaceholderFragment {
            val fragment = PlaceholderFragment()
            val args = Bundle().apply {
                putInt("pagerPosition", pagerPosition)
            }
            fragment.arguments = args
            fragment.setUploadListener(onUploadClickListenerForCamera)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            pagerPosition = bundle.getInt("pagerPosition")
        }

        // Scoped to the activity, so all three pages share one DataViewModel and observe the same
        // LiveData.
        viewModel = ViewModelProvider(requireActivity()).get(DataViewModel::class.java)

        // The camera page also loads the photo and video folder lists, because its move sheet and
        // new-folder dialog can target either root depending on the opened folder.
        when (pagerPosition) {
            0 -> {
                //photos
                viewModel?.loadHiddenPhotos()
                viewModel?.loadPhotoFolders()
            }

            1 -> {
                //videos
                viewModel?.fetchHiddenVideos()
                viewModel?.loadVideoFolders()
            }

            2 -> {
                //camera
                viewModel?.loadCameraFolders()
                viewModel?.loadPhotoFolders()
                viewModel?.loadVideoFolders()

            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Returns the lazily built binding's root rather than inflating a new view with the given
        // inflater.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bind the views according to the pager position

        when (pagerPosition) {
            0 -> {
                //photos
                setupPhotosView()
                 isVideoMode=false

            }

            1 -> {
                //videos
                setupVideosView()
                 isVideoMode=true
            }

            2 -> {
                //camera
                setupFolderView()
            }
        }

        // Builds a new FolderListAdapter on every click, so the sheet reflects the folder lists as
        // they are at that moment.
        binding.includeBottom.btnMove.setOnClickListener {
            // pick the folder list that matches the current page
            when (pagerPosition) {
                0 -> {
                    folderAdapter = FolderListAdapter(FileManager.getPhotosPath(), folderList, this)
                }

                1 -> {
                    folderAdapter = FolderListAdapter(FileManager.getVideosPath(), folderList, this)
                }

                2 -> {
                    // On the camera page pathList holds video folder paths (from
                    // videoFolderList) and videoPathList holds photo folder paths (from
                    // photoFolderList).
                    folderAdapter = if (isVideoMode!!) {
                        FolderListAdapter(FileManager.getVideosPath(), movableFolders(pathList), this)
                    } else {
                        FolderListAdapter(FileManager.getPhotosPath(), movableFolders(videoPathList), this)
                    }
                }
            }

            val sheetBinding = BottomSheetFoldersBinding.inflate(layoutInflater)
            val root = sheetBinding.root
            sheetBinding.rvFolders.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            sheetBinding.rvFolders.adapter = folderAdapter
            sheetBinding.btnClose.setOnClickListener {
                dismissDialog()
            }
            // A new sheet is created on each click and the field is overwritten, so dismissDialog
            // closes the most recent one.
            bottomSheetDialog = BottomSheetDialog(requireContext())
            bottomSheetDialog?.setContentView(root)
            bottomSheetDialog?.setCanceledOnTouchOutside(true)
            bottomSheetDialog?.show()

        }
        binding.includeBottom.btnDelete.setOnClickListener {

            showDeleteDialog()
        }

    }

    /**
     * The radio group decides the action. rbUnhide calls the unhide method for the page with true,
     * rbDelete deletes the files, and if neither is checked OK only closes the dialog.
     */
    private fun showDeleteDialog() {

        val dialogBinding = DialogDeleteBinding.inflate(layoutInflater)
        val root = dialogBinding.root
        var dialog: AlertDialog? = null

        val builder = AlertDialog.Builder(context)

        dialogBinding.btnCancel.setOnClickListener {
            dialog?.dismiss()
        }
        dialogBinding.btnOk.setOnClickListener {
            // Passing true sends each file through HiderUtils.unhideFile, the same branch as the
            // "first place" choice in showListType.
            if (dialogBinding.rgDeleteOptions.checkedRadioButtonId == R.id.rbUnhide) {
                when (pagerPosition) {
                    0 -> {
                        //photos
                        unhidePhotos(true)
                    }

                    1 -> {
                        //videos
                        unhideVideos(true)
                    }

                    2 -> {
                        //camera
                        if (isVideoMode!!) {
                            unhideVideosForCamera(true)
                        } else {
                            unhidePhotosForCamera(true)
                        }
                    }
                }
            } else if (dialogBinding.rgDeleteOptions.checkedRadioButtonId == R.id.rbDelete) {
                when (pagerPosition) {
                    0 -> {
                        //photos
                        deletePhotos()
                    }

                    1 -> {
                        //videos
                        deleteVideos()
                    }

                    2 -> {
                        //camera
                        if (isVideoMode!!) {
                            deleteVideos()
                        } else {
                            deletePhotos()
                        }
                    }
                }
            }
            // Closes the dialog right away; the chosen action keeps running in its own coroutine.
            dialog?.dismiss()
        }

        builder.setView(root)
        dialog = builder.show()
    }

    override fun dismissDialog() {
        // Called after a move finishes and by the sheet's close button.
        bottomSheetDialog?.dismiss()
    }

    override fun onDestroy() {
        // Cancels the MainScope, which stops every coroutine started with a bare launch here.
        // refreshAd uses lifecycleScope, which is cancelled separately with the fragment's
        // lifecycle.
        cancel()
        super.onDestroy()
    }

    /**
     * Returns a new filtered list or null when paths is null. Example: paths [/p/A, /p/B] with
     * /p/B open gives [/p/A]. When selectedFile is null, every path is kept.
     */
    private fun movableFolders(paths: ArrayList<String>?): ArrayList<String>? =
        paths?.filterTo(ArrayList()) { it != selectedFile?.path }

    /**
     * Finds a file name in dir that does not exist yet by adding a counter before the extension.
     * Example: if img.jpg exists, base is img and ext is .jpg, so it tries img (1).jpg, then img
     * (2).jpg. A name without a dot gets an empty ext, for example notes gives notes (1).
     */
    private fun freeTarget(dir: File, name: String): File {
        val base = name.substringBeforeLast('.')
        val ext = name.substring(base.length)
        var file = File(dir, name)
        var n = 1
        while (file.exists()) {
            file = File(dir, "$base (${n++})$ext")
        }
        return file
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs whatever the result code is, so cancelling the chooser also removes the cache
        // copies.
        deletePendingFiles()
        // The request codes come from the share methods: 321 photo page, 654 camera photos, 123
        // video page, 456 camera videos.
        when (requestCode) {
            321 -> {
                photoSelection.forEach {
                    it.isSelected = false
                }
                photoSelection.clear()
                // Points the adapter at the newest observed list, whose flags were cleared with
                // the selection's shared objects.
                hiddenPhotosAdapter?.photosList = photoItems
                hiddenPhotosAdapter?.notifyDataSetChanged()
            }

            654 -> {
                photoSelection.forEach {
                    it.isSelected = false
                }
                photoSelection.clear()
                // The camera selection holds copies built from the grid entries, so the grid's own
                // entries must have their flags cleared too.
                selectedItems!!.forEach {
                    it.isSelected = false
                }
                mediaAdapter?.notifyDataSetChanged()
            }

            123 -> {
                videoSelection.forEach {
                    it.isSelected = false
                }
                videoSelection.clear()
                hiddenVideosAdapter?.videos = videoItems
                hiddenVideosAdapter?.notifyDataSetChanged()
            }

            456 -> {
                videoSelection.forEach {
                    it.isSelected = false
                }
                videoSelection.clear()
                selectedItems!!.forEach {
                    it.isSelected = false
                }
                mediaAdapter?.notifyDataSetChanged()
            }

        }
    }

    override fun onAddFolderClicked() {

        // runCatching swallows any exception raised while building or showing the dialog.
        kotlin.runCatching {
            // The analytics event always names Camera_GoToFolder as its source, whichever page
            // opened the dialog.
            AnalyticsHelper.logEventWithParam(
                context,
                "CreateNewFolder_Hiderx",
                "Coming_from",
                "Camera_GoToFolder",
                false
            )


            val binding = DialogCreateFolderBinding.inflate(layoutInflater)
            val root = binding.root
            var dialog: AlertDialog? = null


            val builder = AlertDialog.Builder(context)

            binding.btnCreate.setOnClickListener {
                kotlin.runCatching {
                    // Chooses the root the same way the move sheet does: page 0 photos, page 1
                    // videos, page 2 by the opened folder's kind. Any other page gives null.
                    val folder = when (pagerPosition) {
                        0 -> File(FileManager.getPhotosPath() + "/" + binding.etFolderName.text?.toString())
                        1 -> File(FileManager.getVideosPath() + "/" + binding.etFolderName.text?.toString())
                        2 -> {
                            if (isVideoMode!!) {
                                File(FileManager.getVideosPath() + "/" + binding.etFolderName.text?.toString())
                            } else {
                                File(FileManager.getPhotosPath() + "/" + binding.etFolderName.text?.toString())
                            }
                        }

                        else -> null
                    }

                    // If the name is taken, the error text is shown and the dialog stays open. For
                    // example, typing an existing name under the photos root creates nothing.
                    if (folder?.exists()!!) {
                        binding.tvError.visibility = View.VISIBLE
                    } else {
                        folder.mkdir()
                        dialog?.dismiss()

                        // Adds the new folder to the list the sheet is showing and updates the
                        // open adapter. On the camera page the list is filtered again through
                        // movableFolders.
                        if (pagerPosition == 2) {
                            if (isVideoMode!!) {
                                pathList?.add(folder.path)
                                folderAdapter?.folders = movableFolders(pathList)
                            } else {
                                videoPathList?.add(folder.path)
                                folderAdapter?.folders = movableFolders(videoPathList)
                            }
                        } else {
                            folderList?.add(folder.path)
                            folderAdapter?.folders = folderList
                        }

                        folderAdapter?.notifyDataSetChanged()
                    }
                }
            }
             binding.etFolderName.addTextChangedListener(FolderNameWatcher(binding))
            binding.btnCancel.setOnClickListener {
                kotlin.runCatching {
                    dialog?.dismiss()
                }
            }
            builder.setView(root)
            dialog = builder.show()
        }

    }

    /**
     * folderName is passed on as the target directory of the move. The branch choice follows the
     * same page and kind rules as the other actions.
     */
    override fun onFolderSelected(folderName: String?, position: Int?) {
        when (pagerPosition) {
            0 -> {
                //photos
                setPhotosDirectoryToFolder(folderName)
            }

            1 -> {
                //videos
                setVideosDirectoryToFolder(folderName)
            }

            2 -> {
                //camera
                if (isVideoMode!!) {
                    setVideosDirectoryToFolder(folderName)
                } else {
                    setPhotosDirectoryToFolder(folderName)
                }
            }
        }
    }

    override fun onFileSelected(fileDataClass: FileDataClass) {
        // Opening a camera folder shows the upload button and the child-folder bar, then swaps the
        // folder list for a three-column media grid.
        ViewUtils.show(binding.btnUpload)
        ViewUtils.show(binding.llChildDir)
        binding.tvChildDir.text = fileDataClass.name
        currentPath = fileDataClass.path
        selectedFile = fileDataClass
        ViewUtils.hide(binding.rvCameraFolders)
        ViewUtils.show(binding.rvPhotosVideos)
        binding.rvPhotosVideos.layoutManager = GridLayoutManager(context, 3)
        // folders inside the hidden videos directory hold videos
        isVideoMode = fileDataClass.path.startsWith(FileManager.getVideosPath())
        // If the map has no entry for this folder, no new adapter is set, and the grid keeps
        // whatever adapter it already had.
        selectedItems = folderListMap?.get(fileDataClass)
        if (selectedItems != null) {
            mediaAdapter = MediaGridAdapter(
                selectedItems!!,
                binding.rvPhotosVideos,
                requireContext(),
                this,
                this
            )
            binding.rvPhotosVideos.adapter = mediaAdapter
        }
    }

    /** A grid item of an open camera folder: opens the folder's items from [position]. */
    override fun onItemPressed(items: List<SimpleDataClass>, position: Int) = onItemClicked(items.map {
        // Builds lightweight HiddenFiles for the viewer. The MIME type is chosen by isVideoMode,
        // name falls back to an empty string, and the size and time fields stay empty or 0.
        HiddenFiles(it.path!!, it.name ?: "", "", "", if (isVideoMode == true) "video/*" else "image/*", 0, false, true, 0)
    }, position)

    /**
     * Drops files that no longer exist on disk from the database, then passes the remaining ones
     * to the listener's openFiles.
     */
    fun onItemClicked(listOfFiles: List<HiddenFiles>, position: Int) {

        val existingFiles = ArrayList<HiddenFiles>()
        // The DAO is obtained on the main thread, but its delete calls run inside the IO block.
        val dao = HiddenFilesDatabase.getDatabase(requireContext()).dao

        // The existence checks and database deletes run on IO. withContext returns only after the
        // loop finishes, so existingFiles is complete when openFiles reads it on the main thread.
        launch {
            withContext(Dispatchers.IO) {
                // keep the files that still exist and drop the missing ones from the database
                for (hiddenFile in listOfFiles) {
                    if (File(hiddenFile.path).exists()) {
                        existingFiles.add(hiddenFile)
                    } else {
                        dao.deleteFile(hiddenFile)
                    }
                }
            }
            uploadListener?.openFiles(existingFiles, position)
        }


    }

    override fun openViewer(hiddenPhotos: List<HiddenFiles>, position: Int) {

        // Hands the list straight to the listener with no existence check, unlike onItemClicked.
        uploadListener?.openFiles(hiddenPhotos, position)

    }

    override fun playVideos(hiddenVideos: List<HiddenFiles>, position: Int) {
        uploadListener?.openFiles(hiddenVideos, position)

    }

    override fun openPhotoFolder(hiddenPhotos: HiddenFiles) {

    }

    override fun onFileSelected(photo: HiddenFiles) {
        // Adds the adapter's own object and shows the bottom bar. The upload button is hidden
        // while items are selected.
        photoSelection.add(photo);
        ViewUtils.show(binding.includeBottom.root)
        ViewUtils.hide(binding.btnUpload)
    }


    override fun onFileDeselected(photo: HiddenFiles) {
        photoSelection.remove(photo)
        // Removing the last selected photo ends action mode, which hides the bottom bar again.
        if (photoSelection.size == 0) {
            setActionMode(false)
        }
    }

    override fun openVideoFolder(hiddenVideos: HiddenFiles) {

    }

    override fun onVideoSelected(hiddenFiles: HiddenFiles) {
        videoSelection.add(hiddenFiles)
        ViewUtils.show(binding.includeBottom.root)
        ViewUtils.hide(binding.btnUpload)
    }

    override fun onVideoDeselected(hiddenVideos: HiddenFiles) {
        videoSelection.remove(hiddenVideos)
        if (videoSelection.size == 0) {
            setActionMode(false)
        }
    }


    override fun onItemSelected(item: SimpleDataClass) {
        // isVideoMode is non-null here because the grid only exists while a camera folder is open.
        if (isVideoMode!!) {

            // Stores a new HiddenFiles built from the entry. The size is read from disk at
            // selection time, and the current time is stamped into it.
            videoSelection.add(
                HiddenFiles(
                    item.path!!,
                    item.name!!,
                    "",
                    FileManager.formatSize(File(item.path!!).length(), 2),
                    "video/*",
                    System.currentTimeMillis(),
                    false,
                    true,
                    0
                )
            )
            ViewUtils.show(binding.includeBottom.root)
            ViewUtils.hide(binding.btnUpload)
        } else {

            photoSelection.add(
                HiddenFiles(
                    item.path!!,
                    item.name!!,
                    "",
                    FileManager.formatSize(File(item.path!!).length(), 2),
                    "image/*",
                    System.currentTimeMillis(),
                    false,
                    true,
                    0
                )
            )
            ViewUtils.show(binding.includeBottom.root)
            ViewUtils.hide(binding.btnUpload)

         }

    }

    override fun onItemDeselected(item: SimpleDataClass) {


        // The selection holds copies, not the grid's entries, so the position is found by
        // comparing paths. Example: selection [/f/a, /f/b] and deselecting /f/b breaks at index 1
        // and removes it.
        if (isVideoMode!!) {

            var index = 0
            for (ll in videoSelection) {
                if (ll.path == item.path) {
                    break
                }
                index++
            }
            videoSelection.removeAt(index)
            if (videoSelection.size == 0) {
                setActionMode(false)
            }

            return
        } else {
            var index = 0
            for (ll in photoSelection) {
                if (ll.path == item.path) {
                    break
                }
                index++
            }
            photoSelection.removeAt(index)
            if (photoSelection.size == 0) {

                setActionMode(false)
            }

        }

    }

    /**
     * Moves the selection into the root photos or videos directory, chosen by the same page and
     * kind rules as onFolderSelected.
     */
    override fun onDefaultFolderSelected() {

        when (pagerPosition) {
            0 -> {
                setPhotosDirectoryToDefault()

            }

            1 -> {
                setVideosDirectoryToDefault()

            }

            2 -> {
                //camera
                if (isVideoMode!!) {
                    setVideosDirectoryToDefault()
                } else {
                    setPhotosDirectoryToDefault()
                }
            }
        }

    }

    override fun isActionModeOn(): Boolean? {
        return actionMode
    }

    fun getCurrentSearch(): String? {
        return null
    }

    override fun setActionMode(status: Boolean) {
        // Turning the mode on only records the flag. Turning it off hides the bottom bar and shows
        // the upload button only when a media kind is set, so it stays hidden on the camera folder
        // list.
        actionMode = status
        if (!actionMode) {
            if (isVideoMode != null) {
                ViewUtils.show(binding.btnUpload)
            } else {
                ViewUtils.hide(binding.btnUpload)
            }

            ViewUtils.hide(binding.includeBottom.root)
        }
    }

    override fun getCurrentPath(): String {
        return currentPath
    }



    fun getFolderData(): HashMap<FileDataClass, ArrayList<SimpleDataClass>>? {
        return folderListMap
    }



    fun isActionMode(): Boolean {
        return actionMode
    }

    fun getIsVideoMode(): Boolean? {
        return isVideoMode
    }


    fun getSelectedFile(): FileDataClass? {
        return selectedFile
    }

    fun setSelectedFile(file: FileDataClass?) {
        selectedFile = file
    }

    fun getFolderList(): ArrayList<FileDataClass>? {
        return folderItems
    }



    /**
     * Returns the live list, not a copy, so callers read and change the same selection the actions
     * use.
     */
    fun getPhotoSelection(): ArrayList<HiddenFiles> {
        return photoSelection
    }

    fun getVideoSelection(): ArrayList<HiddenFiles> {
        return videoSelection
    }


    fun getCopyDialog(): LoadingDialog? {
        return copyProgressDialog
    }

    /**
     * Lets another holder replace the share progress dialog that sharePhotos and shareVideos show
     * and dismiss.
     */
    fun setCopyDialog(dialog: LoadingDialog?) {
        copyProgressDialog = dialog
    }

    fun getUploadListener(): UploadClickListener? {
        return uploadListener
    }

    fun setUploadListener(listener: UploadClickListener?) {
        uploadListener = listener
    }



    fun getProgressDialog(): LoadingDialog? {
        return listingDialog
    }

    /** True while back has something to undo on this page: a selection, or an open camera folder. */
    fun handlesBackPress(): Boolean = actionMode || (pagerPosition == 2 && isVideoMode != null)

    /**
     * Back on the photo page clears the selection and its flags.
     */
    fun onBackPressedFirstTab() = clearPhotoSelection()

    fun onBackPressedSecondTab() = clearVideoSelectionOnly()

    /** Clears the selection first; else goes back from the open folder to the folder list. */
    fun onBackPressedThirdTab() {
        // Clicking the parent bar runs the listener set in setupFolderView, which returns to the
        // folder list.
        if (actionMode) clearAllSelections() else binding.llParentDir.performClick()
    }

    fun setupPhotosView() {

        // Photos view setup

        ViewUtils.hide(binding.folderIndicator)

        val gridLayoutManager = GridLayoutManager(context, 3)
        // PhotoSpanSizeLookup gives every position one span, so each photo fills one of the three
        // columns.
        gridLayoutManager.spanSizeLookup = PhotoSpanSizeLookup()

        binding.rvCameraFolders.layoutManager = gridLayoutManager

        // The adapter starts from a copy, so later reassignment of photoItems by the observer does
        // not change the list it was built with. photosList takes the new list.
        val arrayList = ArrayList<HiddenFiles>()
        arrayList.addAll(photoItems)

        hiddenPhotosAdapter = HiddenPhotosAdapter(
            arrayList,
            binding.rvCameraFolders,
            context,
            this,
            this
        )
        binding.rvCameraFolders.adapter = hiddenPhotosAdapter



        // A non-empty list replaces photoItems and shows the grid and upload button. A null or
        // empty list shows the empty text, hides the grid and loads a native ad into the empty
        // page.
        viewModel?.getHiddenPhotos()?.observe(viewLifecycleOwner) { value ->
            if (!value.isNullOrEmpty()) {
                // The cast assumes the LiveData holds an ArrayList.
                photoItems = value as ArrayList<HiddenFiles>
                hiddenPhotosAdapter?.photosList = photoItems
                binding.tvEmpty.visibility = View.GONE
                binding.btnUpload.visibility = View.VISIBLE
                binding.rvCameraFolders.visibility = View.VISIBLE
                hiddenPhotosAdapter?.notifyDataSetChanged()
            } else {
                binding.tvEmpty.visibility = View.VISIBLE
                binding.rvCameraFolders.visibility = View.GONE
                binding.btnUpload.visibility = View.GONE
                refreshAd();
            }
        }

        // Both upload buttons on the photo page target the photos root.
        binding.btnUploadTop.setOnClickListener {

            uploadListener?.onUploadPhotos(FileManager.getPhotosPath())
        }

        binding.btnAddFiles.setOnClickListener {
            uploadListener?.onUploadPhotos(FileManager.getPhotosPath())
        }

        // Keeps the folder list the move sheet shows on this page.
        viewModel?.photoFolderList?.observe(viewLifecycleOwner) { value ->
            folderList = value
        }



        binding.includeBottom.btnDeselect.setOnClickListener {
            clearPhotoSelection()
        }

        binding.includeBottom.btnUnhide.setOnClickListener {
            // listType 0 titles the dialog for photos and ends in unhidePhotos, which reloads only
            // the hidden-photo list.
            showListType(0)
        }

        binding.includeBottom.btnShare.setOnClickListener {
            (activity as CameraFolderActivity).setLaunchingExternal(true)
            // false makes sharePhotos use request code 321, which onActivityResult handles for
            // this page.
            sharePhotos(false)
        }


    }


    fun setupVideosView() {
        ViewUtils.hide(binding.folderIndicator)
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.spanSizeLookup = VideoSpanSizeLookup()
        binding.rvCameraFolders.layoutManager = layoutManager

        // Unlike the photo page, the adapter gets videoItems itself. The observer later reassigns
        // the field and hands the new list to adapter.videos.
        hiddenVideosAdapter = HiddenVideosAdapter(
            videoItems,
            binding.rvCameraFolders,
            context,
            this,
            this
        )
        binding.rvCameraFolders.adapter = hiddenVideosAdapter

        // Same handling as the photo observer: a non-empty list redraws the grid, while null or
        // empty shows the empty text and a native ad.
        viewModel?.getHiddenVideos()?.observe(viewLifecycleOwner) { value ->
            if (!value.isNullOrEmpty()) {
                 videoItems= value as ArrayList<HiddenFiles>
                hiddenVideosAdapter?.videos = value
                binding.tvEmpty.visibility = View.GONE
                binding.rvCameraFolders.visibility = View.VISIBLE
                binding.btnUpload.visibility = View.VISIBLE
                hiddenVideosAdapter?.notifyDataSetChanged()
            } else {
                binding.tvEmpty.visibility = View.VISIBLE
                binding.rvCameraFolders.visibility = View.GONE
                binding.btnUpload.visibility = View.GONE
                refreshAd();
            }
        }


        binding.btnUploadTop.setOnClickListener {

            uploadListener?.onUploadVideos(FileManager.getVideosPath())
        }

        binding.btnAddFiles.setOnClickListener {

            uploadListener?.onUploadVideos(FileManager.getVideosPath())
        }

        viewModel?.videoFolderList?.observe(viewLifecycleOwner) { value ->
            folderList = value
        }



        binding.includeBottom.btnDeselect.setOnClickListener {
            clearVideoSelectionOnly()
        }

        binding.includeBottom.btnUnhide.setOnClickListener {
            // listType 1 leads to unhideVideos, which reloads the hidden-video list afterwards.
            showListType(1)
        }
        binding.includeBottom.btnShare.setOnClickListener {
            (activity as CameraFolderActivity).setLaunchingExternal(true)
            // false makes shareVideos use request code 123.
            shareVideos(false)
        }


    }



    fun setupFolderView() {

        // The camera page starts on its folder list, with the parent bar visible and the upload
        // button hidden until a folder opens.
        ViewUtils.show(binding.llParentDir)
        ViewUtils.hide(binding.btnUpload)

        // upload into the opened folder
        binding.btnUploadTop.setOnClickListener {
            // Does nothing while no folder is open, because isVideoMode is null then.
            isVideoMode?.let {
                if (it) {
                    uploadListener?.onUploadVideos(currentPath)
                } else {
                    uploadListener?.onUploadPhotos(currentPath)
                }
            }
        }
        binding.btnAddFiles.setOnClickListener {
            if (isVideoMode!!) {
                uploadListener?.onUploadVideos(currentPath)
            } else {
                uploadListener?.onUploadPhotos(currentPath)
            }
        }

        // go back from the opened folder to the folder list
        binding.llParentDir.setOnClickListener {
            ViewUtils.hide(binding.llChildDir)
            ViewUtils.hide(binding.rvPhotosVideos)
            ViewUtils.show(binding.rvCameraFolders)
            // Resetting the kind to null keeps the upload button hidden through setActionMode, and
            // makes handlesBackPress false unless action mode is on.
            isVideoMode = null
            val manager = GridLayoutManager(context, 3)
            manager.spanSizeLookup = FolderSpanSizeLookup()
            binding.rvCameraFolders.layoutManager = manager
            // A new adapter over the same folderItems list replaces the media grid's adapter in
            // rvCameraFolders.
            fileListAdapter = FileListAdapter(folderItems, this)
            binding.rvCameraFolders.adapter = fileListAdapter
            videoSelection.clear()
            photoSelection.clear()
            // Clears the flags on the grid entries too, since the selections held only copies of
            // them.
            if (selectedItems != null) {
                selectedItems!!.forEach {
                    it.isSelected = false
                }
            }
            setActionMode(false)
        }

        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.spanSizeLookup = CameraSpanSizeLookup()
        binding.rvCameraFolders.layoutManager = layoutManager

        fileListAdapter = FileListAdapter(folderItems, this)
        binding.rvCameraFolders.adapter = fileListAdapter

        // Each non-empty map puts the camera page back at its folder list and drops any selection.
        // An empty or null map leaves the current view as it is.
        viewModel?.getCameraFolderData()?.observe(viewLifecycleOwner) { folderMap ->
            if (!folderMap.isNullOrEmpty()) {
                folderListMap = folderMap
                // Folder order follows the HashMap's iteration order; nothing sorts it.
                val arrayListKeys = folderMap.keys.toTypedArray()

                // The same list object is reused, so adapters that already hold folderItems see
                // the new content.
                if (folderItems != null) {
                    folderItems?.clear()
                } else {
                    folderItems = ArrayList()
                }

                for (folder in arrayListKeys) {
                    folderItems?.add(folder)
                }


                fileListAdapter?.folderList = folderItems
                fileListAdapter?.notifyDataSetChanged()
                ViewUtils.hide(binding.llChildDir)
                ViewUtils.hide(binding.rvPhotosVideos)
                ViewUtils.show(binding.rvCameraFolders)
                isVideoMode = null
                videoSelection.clear()
                photoSelection.clear()
                ViewUtils.hide(binding.includeBottom.root)
                ViewUtils.hide(binding.btnUpload)

            }
        }

        viewModel?.photoFolderList?.observe(viewLifecycleOwner) { value ->
            videoPathList = value
        }

        viewModel?.videoFolderList?.observe(viewLifecycleOwner) { value ->
            pathList = value
        }

        binding.includeBottom.btnDeselect.setOnClickListener {
            // Clears the flags on every grid entry and then only the selection for the opened
            // folder's kind.
            clearAllSelections()
        }

        binding.includeBottom.btnUnhide.setOnClickListener {
            // listType 3 is camera videos and 2 is camera photos. Their unhide methods reload all
            // three camera lists instead of one page list.
            if (isVideoMode!!) {
                showListType(3)
            } else {
                showListType(2)
            }
        }

        binding.includeBottom.btnShare.setOnClickListener {
            (activity as CameraFolderActivity).setLaunchingExternal(true)
            // true selects the camera request codes 456 and 654, whose result handling also clears
            // the grid entries' flags.
            if (isVideoMode!!) {
                shareVideos(true)
            } else {
                sharePhotos(true)
            }
        }
    }



    /**
     * Starts the view model loads for this page; the observers set up in onViewCreated redraw the
     * views when the data arrives.
     */
    fun refreshData(xhiderDirectory: String) {
        // reload the data of this page

        when (pagerPosition) {
            0 -> {
                //photos

                viewModel?.loadHiddenPhotos()
                viewModel?.loadPhotoFolders()

            }

            1 -> {
                //videos

                viewModel?.fetchHiddenVideos()
                viewModel?.loadVideoFolders()

            }

            2 -> {
                //camera
                launch {
                    viewModel?.loadCameraFolders()
                    viewModel?.loadPhotoFolders()
                    viewModel?.loadVideoFolders()
                }

            }
        }
    }


    fun setPhotosDirectoryToDefault() {
        // Renames each selected photo into the photos root, keeping its file name. The view
        // updates run only after every rename has been attempted.
        launch {

            val path = FileManager.getPhotosPath()

            withContext(Dispatchers.IO) {
                // move the selected photos into the default photos directory
                photoSelection.forEach { hiddenFile ->
                    val source = File(hiddenFile.path)
                    source.renameTo(File(path, source.name))
                }
                withContext(Dispatchers.Main) {
                    dismissDialog()
                    // Clearing the selection after the moves lets refreshData rebuild the lists
                    // from disk through the view model.
                    photoSelection.clear()
                    setActionMode(false)
                    refreshData(currentPath)
                }
             }

        }
    }


    fun setPhotosDirectoryToFolder(xhiderDirectory: String?) {
        launch {

            // The async block with an immediate await suspends until every rename on IO is done,
            // then the UI steps follow.
            val  defer= async(Dispatchers.IO) {
                // move the selected photos into the chosen folder
                photoSelection.forEach { hiddenFile ->
                    val source = File(hiddenFile.path)
                    source.renameTo(File(xhiderDirectory, source.name))
                }
            }
            defer.await()

           withContext(Dispatchers.Main) {
               dismissDialog()
               photoSelection.clear()
               setActionMode(false)
               refreshData(currentPath)
            }

        }

    }


    fun setVideosDirectoryToDefault() {

        // Same steps as the photo version, but on videoSelection and the videos root.
        launch {

            val path = FileManager.getVideosPath()

            withContext(Dispatchers.IO) {
                // move the selected videos into the default videos directory
                videoSelection.forEach { hiddenFile ->
                    val source = File(hiddenFile.path)
                    source.renameTo(File(path, source.name))
                }
                withContext(Dispatchers.Main) {
                    dismissDialog()
                    videoSelection.clear()
                    setActionMode(false)
                    refreshData(currentPath)
                }
              }
        }
    }

    fun setVideosDirectoryToFolder(xhiderDirectory: String?) {

        launch {

            // Renames each selected video into the chosen folder, keeping its name, and waits for
            // all of them before updating the UI.
            val  defer= async(Dispatchers.IO) {
                // move the selected videos into the chosen folder
                videoSelection.forEach { hiddenFile ->
                    val source = File(hiddenFile.path)
                    source.renameTo(File(xhiderDirectory, source.name))
                }

            }
            defer.await()


            withContext(Dispatchers.Main) {
                dismissDialog()
                videoSelection.clear()
                setActionMode(false)
                refreshData(currentPath)
            }

        }
    }

    fun clearAllSelections() {
        // Camera page only: selectedItems and isVideoMode are both dereferenced with !!, so a
        // folder must be open.
        selectedItems!!.forEach {
            it.isSelected = false
        }
        if (isVideoMode!!) {
            videoSelection.clear()

        } else {
            photoSelection.clear()
        }
        mediaAdapter?.notifyDataSetChanged()
        setActionMode(false)

    }

    fun clearPhotoSelection() {
        // Clears the flags on the objects the photo adapter shows, which are the same objects held
        // in photoSelection on page 0.
        photoItems.forEach {
            it.isSelected = false

        }
        photoSelection.clear()
        hiddenPhotosAdapter?.notifyDataSetChanged()
        setActionMode(false)
    }

    fun clearVideoSelectionOnly() {
        // Same as clearPhotoSelection, for the video page.
        videoItems.forEach {
            it.isSelected = false
        }
        videoSelection.clear()
        hiddenVideosAdapter?.notifyDataSetChanged()
        setActionMode(false)
    }


    fun sharePhotos(toExport: Boolean) {
        if (photoSelection.isNotEmpty()) {
            // More than eight selected items are refused with a toast; nothing is copied or
            // shared.
            if (photoSelection.size > 8) {
                Toast.makeText(requireContext(), getString(R.string.max_share_limit), Toast.LENGTH_LONG)
                    .show()
            } else {

                copyProgressDialog = LoadingDialog(requireContext())
                copyProgressDialog?.show()
                launch {
                    withContext(Dispatchers.IO) {
                        // copy the selected photos to the cache so they can be shared
                        val uris = ArrayList<Uri>()
                        photoSelection.forEach { hiddenFile ->
                            val source = File(hiddenFile.path)
                            if (source.exists()) {
                                // Copies into the app cache with overwrite on, so an earlier copy
                                // with the same name is replaced. Sources that no longer exist are
                                // skipped.
                                val copy = source.copyTo(File(requireContext().cacheDir, source.name), true)
                                pendingDeletePaths.add(copy.path)
                                uris.add(
                                    FileProvider.getUriForFile(
                                        requireContext(),
                                        requireContext().packageName + ".provider",
                                        copy
                                    )
                                )
                            }
                        }
                        withContext(Dispatchers.Main) {
                            copyProgressDialog?.dismiss()
                            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                            intent.type = "image/*"
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                            // Lets the app chosen in the chooser read the content URIs.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // The request code tells onActivityResult whether to clear the photo
                            // page or the camera folder's grid.
                            startActivityForResult(
                                Intent.createChooser(intent, null),
                                if (toExport) 654 else 321
                            )
                        }
                    }
                }

            }
        } else {
            Toast.makeText(requireContext(), getString(R.string.no_files_selected), Toast.LENGTH_LONG)
                .show()
        }


    }

    fun shareVideos(toExport: Boolean) {

        if (videoSelection.isNotEmpty()) {
            if (videoSelection.size > 8) {
                Toast.makeText(
                    requireContext(),
                    "you can send upto 8 files at a time",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                launch {
                    // Here the loading dialog is created inside the coroutine, which still starts
                    // on the main thread because of MainScope.
                    copyProgressDialog = LoadingDialog(requireContext())
                    copyProgressDialog?.show()
                    withContext(Dispatchers.IO) {
                        // copy the selected videos to the cache so they can be shared
                        val uris = ArrayList<Uri>()
                        videoSelection.forEach { hiddenFile ->
                            val source = File(hiddenFile.path)
                            if (source.exists()) {
                                val copy = source.copyTo(File(requireContext().cacheDir, source.name), true)
                                pendingDeletePaths.add(copy.path)
                                uris.add(
                                    FileProvider.getUriForFile(
                                        requireContext(),
                                        requireContext().packageName + ".provider",
                                        copy
                                    )
                                )
                            }
                        }
                        withContext(Dispatchers.Main) {
                            copyProgressDialog?.dismiss()
                            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                            intent.type = "video/*"
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            startActivityForResult(
                                Intent.createChooser(intent, null),
                                if (toExport) 456 else 123
                            )
                        }

                    }
                }
            }
        } else {
            Toast.makeText(requireContext(), "no files selected", Toast.LENGTH_LONG)
                .show()
        }

    }

    fun deletePhotos() {
        if (photoSelection.isEmpty()) {
            Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()
            return
        }
        launch {
            withContext(Dispatchers.IO) {
                // Deletes each file that still exists. Files already gone are skipped without a
                // message.
                photoSelection.forEach { hiddenFiles ->
                    val file = File(hiddenFiles.path)
                    if (file.exists()) {
                        file.delete()
                    }

                }
                withContext(Dispatchers.Main) {
                    // Removes the deleted entries from the page list, and refreshData then reloads
                    // from the view model.
                    photoItems.removeAll(photoSelection.toSet())
                    hiddenPhotosAdapter?.notifyDataSetChanged()
                    photoSelection.clear()
                    setActionMode(false)
                    refreshData(currentPath)
                }
            }
        }
    }


    fun deleteVideos() {
        if (videoSelection.isEmpty()) {
            Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()
            return
        }
        launch {
            withContext(Dispatchers.IO) {
                // Same steps as deletePhotos, on videoSelection and videoItems.
                videoSelection.forEach { hiddenFiles ->
                    val file = File(hiddenFiles.path)
                    if (file.exists()) {
                        file.delete()
                    }

                }
                withContext(Dispatchers.Main) {
                    videoItems.removeAll(videoSelection.toSet())
                    hiddenVideosAdapter?.notifyDataSetChanged()
                    videoSelection.clear()
                    setActionMode(false)
                    refreshData(currentPath)
                }
            }
        }
    }

    fun deletePendingFiles() {
        // Deletes every recorded cache copy that still exists, then empties the list so later
        // results start clean.
        for (path in pendingDeletePaths) {
            if (File(path).exists()) {
                File(path).delete()
            }
        }
        pendingDeletePaths.clear()

    }

    /**
     * listType 0 is the photo page, 1 the video page, 2 camera photos and 3 camera videos. It
     * chooses the title and which unhide method OK calls.
     */
    fun showListType(listType: Int) {


        val root = DialogUnhideBinding.inflate(layoutInflater)
        val view = root.root
        var dialog: AlertDialog? = null

        val builder = AlertDialog.Builder(context)


        // Set the dialog title according to the listType
        when (listType) {
            0 -> {
                // The title is a string resource prefix followed by fixed English text.
                root.tvTitle.text = getString(R.string.unhide_title_prefix) + "Unhide photos"
            }

            1 -> {
                root.tvTitle.text = getString(R.string.unhide_title_prefix) + "Unhide videos"
            }

            2 -> {
                root.tvTitle.text = getString(R.string.unhide_title_prefix) + "Unhide photos"
            }

            3 -> {
                root.tvTitle.text = getString(R.string.unhide_title_prefix) + "Unhide videos"
            }
        }
        // The choices' words: the first passes true (original path), the second false (gallery)
        root.radioGroup.findViewById<RadioButton>(R.id.rbUnhideDefault).setText(R.string.entry_unhide_to_first_place)
        root.radioGroup.findViewById<RadioButton>(R.id.rbUnhideSelected).setText(R.string.entry_unhide_to_type_folder)
        root.btnCancel.setOnClickListener {
            dialog?.dismiss()
        }
        root.btnOk.setOnClickListener {

            // If neither choice is checked, OK only closes the dialog.
            if (root.radioGroup.checkedRadioButtonId == R.id.rbUnhideSelected) {
                when (listType) {
                    0 -> {

                        unhidePhotos(false)
                    }
                    1 -> {

                        unhideVideos(false)
                    }
                    2 -> {
                        unhidePhotosForCamera(false)
                    }

                    3 -> {
                        unhideVideosForCamera(false)
                    }
                }
            } else if (root.radioGroup.checkedRadioButtonId == R.id.rbUnhideDefault) {
                when (listType) {
                    0 -> {
                        unhidePhotos(true)
                    }
                    1 -> {
                        unhideVideos(true)
                    }
                    2 -> {
                        unhidePhotosForCamera(true)
                    }

                    3 -> {
                        unhideVideosForCamera(true)
                    }
                }
            }
            dialog?.dismiss()
        }

        builder.setView(view)
        dialog = builder.show()
    }



    /**
     * true sends each file through HiderUtils.unhideFile. false copies each existing file into the
     * public Pictures directory under a free name and then deletes the hidden file.
     */
    fun unhidePhotos(isOriginalPath: Boolean) {
        if (photoSelection.isEmpty()) {
            Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()
            return
        }
        // One LoadingDialog is reused across unhide calls.
        if (listingDialog == null) {
            listingDialog = LoadingDialog(context)
        }
        launch {

            withContext(Dispatchers.IO) {
                // The dialog is shown on the main thread, and the loop below then runs on IO.
                withContext(Dispatchers.Main) {
                    listingDialog?.show()
                }
                // move the selected photos back to their original paths, or into the public pictures directory
                val target = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                photoSelection.forEach { hiddenFiles ->
                    val inputF = File(hiddenFiles.path)
                    if (isOriginalPath) {
                        HiderUtils.unhideFile(requireContext(), hiddenFiles, true)
                    } else if (inputF.exists()) {
                        // The target name is what FileManager.getDecodedName returns, made unique
                        // through freeTarget. copyTo without overwrite therefore never meets an
                        // existing file.
                        inputF.copyTo(freeTarget(target, FileManager.getDecodedName(inputF.name, 17)))
                        inputF.delete()
                    }
                }
                withContext(Dispatchers.Main) {
                    listingDialog?.dismiss()
                    // The photo page clears the selection and flags, then reloads only the hidden
                    // photos.
                    clearPhotoSelection()
                    viewModel?.loadHiddenPhotos()
                }
            }
        }
    }


    /**
     * Same file handling as unhidePhotos; the difference is that the camera page reloads all of
     * its lists through refreshData.
     */
    fun unhidePhotosForCamera(isOriginalPath: Boolean) {
        if (photoSelection.isEmpty()) {
            Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()
            return
        }

        if (listingDialog == null) {
            listingDialog = LoadingDialog(context)
        }

        launch {
            withContext(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    listingDialog?.show()
                }
                // move the selected photos back to their original paths, or into the public pictures directory
                val target = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                photoSelection.forEach { hiddenFiles ->
                    val inputF = File(hiddenFiles.path)
                    if (isOriginalPath) {
                        HiderUtils.unhideFile(requireContext(), hiddenFiles, true)
                    } else if (inputF.exists()) {
                        inputF.copyTo(freeTarget(target, FileManager.getDecodedName(inputF.name, 17)))
                        inputF.delete()
                    }
                }
                withContext(Dispatchers.Main) {
                    listingDialog?.dismiss()
                    photoSelection.clear()
                    setActionMode(false)
                    refreshData(currentPath)
                }
            }
        }
    }

    /**
     * Same steps as unhidePhotos, on videoSelection, with the public Movies directory as the
     * gallery target.
     */
    fun unhideVideos(isOriginalPath: Boolean) {
        if (videoSelection.isEmpty()) {
            Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()
            return
        }
        if (listingDialog == null) {
            listingDialog = LoadingDialog(context)
        }

        launch {
            withContext(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    listingDialog?.show()
                }
                // move the selected videos back to their original paths, or into the public movies directory
                val target = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                videoSelection.forEach { hiddenFiles ->
                    val inputF = File(hiddenFiles.path)
                    if (isOriginalPath) {
                        HiderUtils.unhideFile(requireContext(), hiddenFiles, true)
                    } else if (inputF.exists()) {
                        inputF.copyTo(freeTarget(target, FileManager.getDecodedName(inputF.name, 17)))
                        inputF.delete()
                    }
                }
                withContext(Dispatchers.Main) {
                    listingDialog?.dismiss()
                    clearVideoSelectionOnly()
                    // The video page reloads only the hidden-video list.
                    viewModel?.fetchHiddenVideos()
                }
            }
        }
    }

    /**
     * Camera video version: after the unhide it clears the selection, ends action mode and reloads
     * the camera data.
     */
    fun unhideVideosForCamera(isOriginalPath: Boolean) {
        if (videoSelection.isEmpty()) {
            Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()
            return
        }

        if (listingDialog == null) {
            listingDialog = LoadingDialog(context)
        }

        launch {
            withContext(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    listingDialog?.show()
                }
                // move the selected videos back to their original paths, or into the public movies directory
                val target = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                videoSelection.forEach { hiddenFiles ->
                    val inputF = File(hiddenFiles.path)
                    if (isOriginalPath) {
                        HiderUtils.unhideFile(requireContext(), hiddenFiles, true)
                    } else if (inputF.exists()) {
                        inputF.copyTo(freeTarget(target, FileManager.getDecodedName(inputF.name, 17)))
                        inputF.delete()
                    }
                }
                withContext(Dispatchers.Main) {
                    listingDialog?.dismiss()
                    videoSelection.clear()
                    setActionMode(false)
                    refreshData(currentPath)
                }
            }
        }
    }

    private fun refreshAd() {
        // Runs in lifecycleScope, not in the fragment's MainScope, so onDestroy's cancel() does
        // not stop it directly.
        lifecycleScope.launch {
            // Stops if the fragment has no activity.
            activity?:return@launch
            if(withContext(Dispatchers.IO) {
                isAdded
            }){
                // The layout's root must be a NativeAdView for the cast below.
                val layout= requireActivity().layoutInflater
                    .inflate(R.layout.native_ad_layout, null)
                val adView = layout as NativeAdView
                // An ad already held by AdManager is shown at once. The fresh load below fills the
                // same view again when its callback arrives.
                AdManager.getInstance().getNativeAd()?.let {
                    loadNative(it,adView)
                }
                loadNativeAd(
                    lifecycleScope, requireActivity(),
                    AdConfig.getNativeInSessionAdId()
                ){value->
                    loadNative(value,adView)
                }

            }
        }
    }

    private fun loadNative(nativeAd: NativeAd, adView: NativeAdView?) {

        // Fills the view from the ad, then puts it into nativeAdContainer in place of any earlier
        // ad. If the fragment has no view, nothing is added.
        adView?.let { ad ->
            HiderUtils.populateNativeAdFull(nativeAd, ad)
            val rlAdNative = view?.findViewById<ViewGroup>(R.id.nativeAdContainer)
            rlAdNative?.removeAllViews()
            rlAdNative?.addView(ad)
            rlAdNative?.visibility = View.VISIBLE
        }


    }

}

/**
 * Each of the four span lookups returns one span for every position, so with three columns every
 * cell takes one column. This is the same layout a GridLayoutManager gives by default.
 */
internal class PhotoSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {

        return 1

    }
}

internal class VideoSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return 1

    }
}

/**
 * Used for the first layout of the camera folder list. FolderSpanSizeLookup takes its place when
 * the user returns from an opened folder.
 */
internal class CameraSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return 1

    }
}

internal class FolderSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return 1

    }
}
