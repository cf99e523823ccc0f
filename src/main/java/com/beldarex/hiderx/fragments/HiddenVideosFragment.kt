/*
 * Shows the hidden-video vault as a three-column grid of folders and files, lets the user open
 * subfolders and step back up, and runs bulk actions on a selection: share, move, unhide and
 * delete. loadHiddenVideos lists currentPath on the IO dispatcher into hiddenVideos, and the
 * adapter gets a copy, so each change is shown by assigning a new list and notifying. The shared
 * view model's list also replaces the grid, but only at the vault root. Adapter callbacks fill
 * selectedVideos, each bulk action reads it and ends with setActionMode(false), and
 * operationPending keeps onPressedBack idle meanwhile.
 */
package com.beldarex.hiderx.fragments

import app.adapters.FolderListAdapter
import com.example.resources.NativeAdManager
import storage.StoragePaths
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import premium.PremiumChecker
import com.beldarex.hiderx.DataViewModel
import com.beldarex.hiderx.HiderUtils
import com.beldarex.hiderx.R
import com.beldarex.hiderx.activity.VideosActivity
import com.beldarex.hiderx.adapters.HiddenVideosAdapter
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import com.simplemobiletools.commons.loadNativeAd
import com.example.resources.AdConfig
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.DialogFolderChooserBinding
import databinding.DialogCreateFolderBinding
import databinding.DialogFileOptionsBinding
import databinding.DialogUnhideVideosBinding
import databinding.FragmentHiddenVideosBinding
import app.data.AnalyticsHelper
import dialogs.VaultProgressDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.ActionModeListener
import listeners.AddFilesListener
import listeners.FolderChooserListener
import listeners.VideoSelectionListener
import utils.FileManager
import app.data.LoadingDialog
import app.docs.hide
import app.docs.show

/**
 * The grid adapter is built with this fragment as its listener, and the folder chooser's
 * FolderListAdapter is too, so selection, folder opening, playback and move targets all come back
 * through the overrides below.
 */
class HiddenVideosFragment : Fragment(), VideoSelectionListener, FolderChooserListener, ActionModeListener {


    /**
     * Entries of the folder now shown. It is replaced wholesale by loadHiddenVideos and the
     * observer, and edited in place by delete, unhide and back. The adapter holds a separate list
     * with the same item objects, so isSelected flips show after notifyDataSetChanged, but
     * removals need a new list.
     */
    private var hiddenVideos: ArrayList<HiddenFiles> = ArrayList()
    /**
     * Filled by onVideoSelected and select-all, emptied by setActionMode(false) when it holds
     * anything. Share, move, unhide and delete all iterate it.
     */
    private var selectedVideos: ArrayList<HiddenFiles> = ArrayList()
    /**
     * Starts at the vault's video root. It changes through openVideoFolder, onPressedBack and
     * setCurrentPath, and it is handed to the add listener, so added files target the folder on
     * screen.
     */
    private var currentPath: String = FileManager.getVideosPath()
    /**
     * Set to false on entering a folder and to true when back reaches the root again. Read from
     * outside through isAtRoot.
     */
    private var atRoot = true
    private var videoAdapter: HiddenVideosAdapter? = null
    /**
     * Reported to the adapter through isActionModeOn. refreshData clears it directly, without the
     * UI reset setActionMode does.
     */
    private var actionMode = false
    private var selectAll = false
    private var viewModel: DataViewModel? = null
    /**
     * The list object the view model last emitted, not a copy. onAddFolderClicked appends the new
     * folder's path into it.
     */
    private var folders: ArrayList<String>? = null
    private var folderAdapter: FolderListAdapter? = null
    /**
     * While true, onPressedBack does nothing. The unhide paths set it before calling
     * unhideSelectedFiles, which clears it on every exit, and deleteSelectedFiles sets and clears
     * it inside its own coroutine.
     */
    private var operationPending = false
    private var fileAddListener: AddFilesListener? = null
    private var loadingDialog: LoadingDialog? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Paths of the temporary copies made for sharing. They are deleted and the list emptied when
     * onActivityResult sees request code 123.
     */
    private val pendingDeletePaths = ArrayList<String>()

    /**
     * Inflated on first use and kept for the fragment's lifetime, so onCreateView returns the same
     * view tree on every call for this instance.
     */
    private val binding: FragmentHiddenVideosBinding by lazy {
        FragmentHiddenVideosBinding.inflate(layoutInflater)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the activity, so its data is shared with it. Both fetches
        // start before the view exists, and their results arrive through the observers registered
        // in onViewCreated.
        viewModel = ViewModelProvider(requireActivity())[DataViewModel::class.java]
        viewModel?.loadVideoFolders()
        viewModel?.fetchHiddenVideos()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnBack.setOnClickListener {
            val mActivity = activity as VideosActivity
            mActivity.onBackPressed()
        }

        // Every position takes one of the three spans, so folders and files share the same cell
        // size.
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        binding.rvHiddenVideos.layoutManager = layoutManager
        // The adapter starts empty, and the first load below fills it.
        videoAdapter = HiddenVideosAdapter(ArrayList(), binding.rvHiddenVideos, context, this, this)
        binding.rvHiddenVideos.adapter = videoAdapter
        // Listing runs on IO, and the nested switch to Main hands the adapter its copy and starts
        // the ad request only after the list is ready.
        lifecycleScope.launch {
            val list = ArrayList<HiddenFiles>()
            withContext(Dispatchers.IO) {
                loadHiddenVideos()
                list.addAll(hiddenVideos)
                withContext(Dispatchers.Main) {
                    videoAdapter?.videos = list
                    videoAdapter?.notifyDataSetChanged()
                    refreshAd()
                }
            }
        }
        // Observed with the activity as lifecycle owner, so it follows the activity's lifecycle
        // rather than this fragment view's.
        viewModel?.getHiddenVideos()?.observe(requireActivity()) {

            // An empty emission is ignored. For example, after the last root video is deleted, the
            // empty fetch result leaves the list that deleteSelectedFiles already trimmed.
            if (!it.isNullOrEmpty() && currentPath == FileManager.getVideosPath()) {
                // The view model lists the vault's first level, so its data replaces the list only
                // there; a copy, so that clearing this list leaves the view model's as it is.
                hiddenVideos = ArrayList(it)
                val list = ArrayList<HiddenFiles>()
                list.addAll(hiddenVideos)
                videoAdapter?.videos = list
                videoAdapter?.notifyDataSetChanged()


            }
        }
        // suppressLock is set on the activity before shareSelectedVideo runs, also when that
        // method then stops on an empty or too large selection.
        binding.layoutBottomBar.btnShare.setOnClickListener {
            val mActivity = activity as VideosActivity
            mActivity.suppressLock = true
            shareSelectedVideo()

        }

        viewModel?.videoFolderList?.observe(requireActivity()) {
            folders = it
        }

        // Both add buttons report currentPath. With no listener set through setFileAddListener,
        // they only log the event.
        binding.fabAdd.setOnClickListener {
            AnalyticsHelper.logEventWithParam(context,
                "BTN_Floating_Add" , "Coming_From" , "Callock_Videos" , false)
            fileAddListener?.onPathSelected(currentPath)
        }

        binding.btnAdd.setOnClickListener {
            AnalyticsHelper.logEventWithParam(context,
                "BTN_Floating_Add" , "Coming_From" , "Callock_Videos" , false)
            fileAddListener?.onPathSelected(currentPath)
        }
        binding.layoutBottomBar.btnCancel.setOnClickListener {
            setActionMode(false)
        }

        // Toggles between selecting and clearing every entry. The icon and selectAll flag change
        // first, then the items' flags, then one notifyDataSetChanged redraws the grid.
        binding.ivSelectAll.setOnClickListener {
            if (selectAll) {
                selectAll = false
                binding.ivSelectAll.setImageDrawable(ResourcesCompat.getDrawable(resources,
                    R.drawable.u, null))
                selectedVideos.clear()
                for (video in hiddenVideos) {
                    video.isSelected = false
                }
                videoAdapter?.notifyDataSetChanged()
            } else {

                // Folders are skipped when the isSelected flags are set. isFile is forced non-null
                // here.
                selectAll = true
                binding.ivSelectAll.setImageDrawable(ResourcesCompat.getDrawable(resources,
                    R.drawable.c, null))
                selectedVideos.clear()
                for (video in hiddenVideos) {
                    if (!video.isFile!!) {
                        continue
                    }
                    video.isSelected = true
                }
                selectedVideos.addAll(hiddenVideos)
                videoAdapter?.notifyDataSetChanged()
            }
            setActionMode(true)

        }

        binding.layoutBottomBar.btnMove.setOnClickListener {
            showFolderChooser()
        }

        // Without a selection, only a toast appears and no dialog opens.
        binding.layoutBottomBar.btnUnhide.setOnClickListener {
            if (selectedVideos.isEmpty()) {
                Toast.makeText(context, getString(R.string.w), Toast.LENGTH_SHORT)
                    .show()
            } else {
                showUnhideDialog()
            }
        }

        binding.layoutBottomBar.btnMore.setOnClickListener {


            showCopyMoveDialog()

        }
    }

    /**
     * Does nothing for a null view or a premium user. Otherwise it fills the ad view, places it in
     * the V1 container and rebinds adapter position 0.
     */
    private fun loadNative(nativeAd: NativeAd, nativeView: NativeAdView?) {
        if (nativeView != null) {
            if(!PremiumChecker.isPremium()) {
                HiderUtils.populateNativeAdFull(nativeAd, nativeView)
                val adPlaceHolder = nativeView.findViewById<NativeAdView>(R.id.V1)
                adPlaceHolder?.removeAllViews()
                adPlaceHolder?.addView(nativeView)
                adPlaceHolder?.visibility = View.VISIBLE
                videoAdapter?.notifyItemChanged(0)
            }
        }
    }

    /**
     * Shows a cached ad from NativeAdManager at once if there is one, then requests a fresh one
     * into the same inflated view. The callback checks again that the fragment is still attached,
     * since the load finishes later.
     */
    private fun refreshAd() {
        lifecycleScope.launch {
            if (activity == null) {
                return@launch
            }
            // The premium check runs on IO. A detached fragment (null context) counts as not
            // ready.
            val adReady = withContext(Dispatchers.IO) {
                context != null && !PremiumChecker.isPremium()
            }
            if (adReady) {
                val adUnit = AdConfig.getNativeInSessionAdId()
                val adLayoutView = layoutInflater.inflate(R.layout.I, null) as NativeAdView
                val ad = NativeAdManager.getOrCreateInstance().nativeAd
                if (ad != null) {
                    loadNative(ad, adLayoutView)
                }
                loadNativeAd(lifecycleScope, requireActivity(), adUnit) {
                    if (this@HiddenVideosFragment.activity != null && this@HiddenVideosFragment.isAdded) {
                        loadNative(it, adLayoutView)
                    }
                }
            }
        }
    }


    /**
     * The radio group decides the call to unhideSelectedFiles. If neither handled option is
     * checked, OK only closes the dialog.
     */
    private fun showUnhideDialog() {
        val binding = DialogUnhideVideosBinding.inflate(
            layoutInflater
        )
        val root = binding.root
        var alertDialog: AlertDialog? = null
        val builder = AlertDialog.Builder(context)
        binding.tvTitle.text = getString(R.string.H) + "Unhide videos"
        binding.btnCancel.setOnClickListener { alertDialog?.dismiss() }

        binding.btnOk.setOnClickListener {

            when {
                // No empty check here: unhideSelectedFiles shows the toast itself and clears
                // operationPending again.
                binding.rgOptions.checkedRadioButtonId == R.id.a2 -> {
                    operationPending = true
                    unhideSelectedFiles(false)
                }

                binding.rgOptions.checkedRadioButtonId == R.id.b2 -> {

                    if (selectedVideos.isNotEmpty()) {
                        operationPending = true
                        unhideSelectedFiles(true)
                    } else {
                        Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT)
                            .show()

                    }
                }

            }
            alertDialog?.dismiss()

        }
        builder.setView(root)
        alertDialog = builder.show()

    }

    /**
     * Opens a bottom sheet of move targets. Picking one calls onFolderSelected or
     * onDefaultFolderSelected on this fragment.
     */
    private fun showFolderChooser() {

        if (selectedVideos.isEmpty()) {
            Toast.makeText(context, getString(R.string.w), Toast.LENGTH_SHORT).show()
            return
        }

        // folders is the list object the observer received, so the chooser gets a copy without
        // the current folder; that folder is then not offered as a move target.
        val dialogBinding = DialogFolderChooserBinding.inflate(layoutInflater)
        val rootView: View = dialogBinding.root

        dialogBinding.rvFolders.layoutManager = LinearLayoutManager(context,  RecyclerView.VERTICAL, false)
        // Example: folders [A, B] with currentPath A gives the chooser [B]. With no emission yet,
        // folders is null and so is the adapter's list.
        folderAdapter = FolderListAdapter(getString(R.string.N), folders?.filterTo(ArrayList<String>()) { it != currentPath }, this)
        dialogBinding.rvFolders.adapter = folderAdapter

        dialogBinding.btnClose.setOnClickListener {
            dismissDialog()
        }

        // A new sheet on each call, kept in the field so dismissDialog can close it after a move
        // or from the close button.
        bottomSheetDialog = BottomSheetDialog(requireContext())
        bottomSheetDialog?.setContentView(rootView)
        bottomSheetDialog?.setCanceledOnTouchOutside(true)
        bottomSheetDialog?.show()


    }

    /**
     * Second options dialog: the option with id d unhides with moveFiles true, and the one with id
     * b deletes.
     */
    private fun showCopyMoveDialog() {
        val binding = DialogFileOptionsBinding.inflate(
            layoutInflater
        )

        var alertDialog: AlertDialog? = null
        val builder = AlertDialog.Builder(context)

        binding.btnCancel.setOnClickListener { alertDialog?.dismiss() }
        binding.btnOk.setOnClickListener {

            when {
                // Relies on unhideSelectedFiles for the empty-selection case, which also resets
                // operationPending.
                binding.rgOptions.checkedRadioButtonId == R.id.d -> {
                    operationPending = true
                    unhideSelectedFiles(true)

                }

                // deleteSelectedFiles sets operationPending itself once its coroutine starts.
                binding.rgOptions.checkedRadioButtonId == R.id.b -> {

                    if (selectedVideos.isNotEmpty()) {
                        deleteSelectedFiles()
                    } else {
                        Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()

                    }
                }

            }
            alertDialog?.dismiss()

        }

        builder.setView(binding.root)
        alertDialog = builder.show()

    }



    override fun isActionModeOn(): Boolean {
        return actionMode
    }

    /**
     * Entries may be added to the selection more than once. The bottom bar and select-all row
     * appear and the upload button hides on every selection.
     */
    override fun onVideoSelected(video: HiddenFiles) {
        selectedVideos.add(video)

        // The count includes folder entries. For example, with 4 entries, selecting the fourth
        // turns selectAll on and swaps the icon.
        if (selectedVideos.size == hiddenVideos.size) {
            selectAll = true
            binding.ivSelectAll.setImageDrawable(ResourcesCompat.getDrawable(resources,
                R.drawable.c, null))
        }
        binding.layoutBottomBar.root.show()
        binding.btnUpload.hide()
        binding.rlSelectAll.show()
    }

    /**
     * Removing the last selection leaves action mode. The icon is reset on every deselection, but
     * selectAll stays as it was unless the mode ends.
     */
    override fun onVideoDeselected(video: HiddenFiles) {
        selectedVideos.remove(video)

        if (selectedVideos.size == 0) {
            setActionMode(false)
        }

        binding.ivSelectAll.setImageDrawable(ResourcesCompat.getDrawable(resources,
            R.drawable.u, null))
    }

    /**
     * Requires the host to be VideosActivity, as the cast throws otherwise.
     */
    override fun playVideos(hiddenVideos: List<HiddenFiles>, position: Int) {
        val mActivity = activity as VideosActivity
        mActivity.playHiddenVideos(hiddenVideos, position)
    }

    /**
     * Turning the mode off resets the select-all icon and brings back the upload button, also on
     * an empty list (its only way to add). Item flags are cleared only when something is still
     * selected.
     */
    override fun setActionMode(mode: Boolean) {
        actionMode = mode
        if (!actionMode) {

            selectAll = false
            binding.ivSelectAll.setImageDrawable(ResourcesCompat.getDrawable(resources,
                R.drawable.u, null))
            binding.rlSelectAll.hide()
            binding.btnUpload.show()
            binding.layoutBottomBar.root.hide()
            if (selectedVideos.size > 0) {
                for (video in hiddenVideos) {
                    video.isSelected = false
                }

                selectedVideos.clear()
                videoAdapter?.notifyDataSetChanged()

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request code 123 deletes every collected share copy that still exists,
        // whatever the resultCode, and empties pendingDeletePaths for the next share.
        if (requestCode == 123) {

            for (path in pendingDeletePaths) {
                val fileToDelete = File(path)
                if (fileToDelete.exists()) {
                    fileToDelete.delete()
                }
            }
            pendingDeletePaths.clear()

        }
    }

    /**
     * Opens a folder entry from the grid: sets atRoot and currentPath, reloads on IO, then shows
     * the new list and the folder's name as the title on Main.
     */
    override fun openVideoFolder(video: HiddenFiles) {
      atRoot = false
      // The list is emptied first, as loadHiddenVideos leaves it as it is when the folder can't be
      // listed.
      hiddenVideos.clear()
      currentPath = video.path
      val list = ArrayList<HiddenFiles>()
      lifecycleScope.launch {
          withContext(Dispatchers.IO) {
              loadHiddenVideos()
              list.addAll(hiddenVideos)
              withContext(Dispatchers.Main) {
                  videoAdapter?.videos = list
                  videoAdapter?.notifyDataSetChanged()
                  binding.tvTitle.text = File(video.path).name
              }
          }
      }
    }



    /**
     * Moves the selection to the vault's video root. selectedVideos is read on IO and emptied only
     * afterwards on Main.
     */
    override fun onDefaultFolderSelected() {
        val progressDialog = VaultProgressDialog(activity)
        progressDialog.setMessage(getString(com.example.resources.R.string.q0))
        var index = 0
        val size = selectedVideos.size

        lifecycleScope.launch {
            val path = FileManager.getVideosPath()
            withContext(Dispatchers.IO) {
                for (video in selectedVideos) {
                    HiderUtils.moveToFolder(requireContext(), video, path)
                    index++
                }
                withContext(Dispatchers.Main) {
                    // The loop runs once per entry, so index equals size when it ends. For
                    // example, 3 selected gives index 3 and the dialog closes.
                    if (index == size) {
                        progressDialog.dismiss()
                    }
                    // Clearing first makes setActionMode skip resetting item flags. refreshData
                    // replaces the entries anyway.
                    selectedVideos.clear()
                    setActionMode(false)
                    refreshData()
                    dismissDialog()
                }
            }
        }
    }

    /**
     * A null folder path is ignored. The rest mirrors onDefaultFolderSelected, with the dialog
     * dismissed unconditionally.
     */
    override fun onFolderSelected(folderPath: String?, position: Int?) {
        folderPath ?: return

        val progressDialog = VaultProgressDialog(activity)
        progressDialog.setMessage(getString(com.example.resources.R.string.q0))
        var index = 0
        val size = selectedVideos.size
        lifecycleScope.launch {
            // async followed by await blocks this coroutine until every move on IO finishes, like
            // withContext would.
            async(Dispatchers.IO) {
                for (video in selectedVideos) {
                    HiderUtils.moveToFolder(requireContext(), video, folderPath)
                    index++
                }
            }.await()
            withContext(Dispatchers.Main) {
                progressDialog.dismiss()
                selectedVideos.clear()
                videoAdapter?.notifyDataSetChanged()
                refreshData()
                setActionMode(false)
                dismissDialog()
            }
        }
    }

    /**
     * Reloads the current folder and asks the view model to fetch again. At the root, the observer
     * may then replace the list a second time.
     */
    fun refreshData() {
        actionMode = false
        // Cleared at once, so until the load ends select-all and the selection count see an empty
        // list.
        hiddenVideos.clear()
        selectAll = false
        viewModel?.fetchHiddenVideos()
        val newList = ArrayList<HiddenFiles>()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                loadHiddenVideos()
                newList.addAll(hiddenVideos)
                withContext(Dispatchers.Main) {
                    videoAdapter?.videos = newList
                    videoAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Back has two stages. With a selection it only clears the selection. Otherwise it lists the
     * parent of currentPath and makes it the current folder. Nothing happens while
     * operationPending is set.
     */
    fun onPressedBack() {

        if (!operationPending) {
            // The flags are reset by hand here because selectedVideos is still full when it is
            // walked.
            if (selectedVideos.isNotEmpty()) {
                for (video in selectedVideos) {
                    if (video.isSelected) {
                        video.isSelected = false
                    }
                }
                selectedVideos.clear()
                setActionMode(false)
                videoAdapter?.notifyDataSetChanged()

                selectAll = false
                binding.ivSelectAll.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.u,
                        null
                    )
                )
            } else {

                // Unlike loadHiddenVideos, this listing runs on the calling thread, skips the
                // database sizes, keeps empty files and orders folders and files together, newest
                // first.
                hiddenVideos.clear()

                val dir = File(currentPath).parentFile
                // A null parent or an unreadable directory gives an empty list, and the loop is
                // skipped.
                val fileList = dir?.listFiles()?.sortedByDescending { it.lastModified() }?.toList()
                if (!fileList.isNullOrEmpty()) {
                    for (file in fileList) {
                        if (file.path == StoragePaths.excludedFolderPath()) {
                            continue
                        }
                        if (file.isFile) {
                            val name = file.name
                            // The shown name comes from FileManager.getDecodedName. Its lowercased
                            // extension picks the MIME type, which is empty when unknown. A null
                            // decoded name throws at the forced non-null use below.
                            val substring =  FileManager.getDecodedName(name, 17)
                            val fileName = substring?.substringAfterLast(".")
                            val mimeType = MimeTypeMap.getSingleton()
                            val lowercase = fileName?.lowercase()

                            val mime = mimeType.getMimeTypeFromExtension(lowercase)

                            val size = FileManager.formatSize(file.length(), 1)
                            hiddenVideos.add(
                                HiddenFiles(file.path, substring!!, size, "", mime ?: "", 0L, false, true, 0)
                            )
                        } else {
                            val files = file.listFiles()
                            val fileCount = files?.size
                            // Empty folders are left out. A folder's entry carries its first
                            // listed file's path and its file count.
                            if (fileCount != null && fileCount > 0) {
                                val folder = HiddenFiles(
                                    file.path,
                                    file.name,
                                    files[0]?.path ?: "",
                                    "",
                                    "video/*",
                                    0L,
                                    false,
                                    false,
                                    fileCount
                                )
                                hiddenVideos.add(folder)
                            }
                        }
                    }
                }

                // Example: from root/Trip the parent is the root, so atRoot is set and the title
                // becomes the root string. A path with no parent leaves currentPath empty.
                currentPath = dir?.path ?: ""
                if (currentPath == FileManager.getVideosPath()) {
                    atRoot = true
                    binding.tvTitle.text = (getString(R.string.E))
                } else {
                    binding.tvTitle.text = (dir?.name ?: "NA")
                }


                selectedVideos.clear()
                setActionMode(false)

                val list = ArrayList<HiddenFiles>()

                // lifecycleScope runs on the main thread, so the copy goes to the adapter without
                // a thread switch.
                lifecycleScope.launch {
                    list.addAll(hiddenVideos)
                    videoAdapter?.videos = list
                    videoAdapter?.notifyDataSetChanged()
                }

            }
        }
    }

    /**
     * Deletes each selected entry on IO, then removes only the deleted ones from the list, so
     * entries that failed stay visible.
     */
    private fun deleteSelectedFiles() {

        val numberOfSuccessResult = ArrayList<HiddenFiles>()
        val numberOfFailedResult = ArrayList<HiddenFiles>()
        val progressDialog = VaultProgressDialog(activity)
        progressDialog.setMessage("Deleting...")
        lifecycleScope.launch {
            operationPending = true
            withContext(Dispatchers.IO) {
                for (video in selectedVideos) {
                    if (HiderUtils.deleteFile(requireContext(), video)) {
                        numberOfSuccessResult.add(video)
                    } else {
                        numberOfFailedResult.add(video)
                    }
                }
            }
            progressDialog.dismiss()
            // Removal happens on the main thread after the IO block, since the launch itself runs
            // on Main.
            hiddenVideos.removeAll(numberOfSuccessResult.toSet())
            videoAdapter?.videos = ArrayList(hiddenVideos)
            videoAdapter?.notifyDataSetChanged()
            // The selection is still full here, so setActionMode also clears the flags of any
            // entries that failed and empties selectedVideos.
            setActionMode(false)
            viewModel?.fetchHiddenVideos()
            operationPending = false
        }
    }

    /**
     * Unhides each selected entry through HiderUtils.unhideFile with moveFiles passed on, then
     * drops the successes from the grid and reports the failures.
     */
    private fun unhideSelectedFiles(moveFiles: Boolean) {

        // Clears operationPending, which the callers set before calling.
        if (selectedVideos.isEmpty()) {
            Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()
            operationPending = false
            return
        }

        val pd = VaultProgressDialog(activity)
        pd.setMessage(getString(com.example.resources.R.string.K0))
        var pos = 0
        val total = selectedVideos.size

        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext())
        }

        val numberOfSuccessResult = ArrayList<HiddenFiles>()
        val numberOfFailedResult = ArrayList<HiddenFiles>()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                for (video in selectedVideos) {

                    // Runs on IO for each entry. Results are sorted into successes and failures,
                    // and pos counts the passes.
                    val success = HiderUtils.unhideFile(requireContext(), video, moveFiles)

                    if (success) {
                        numberOfSuccessResult.add(video)
                    } else {
                        numberOfFailedResult.add(video)
                    }
                    pos++
                }
                withContext(Dispatchers.Main) {

                    hiddenVideos.removeAll(numberOfSuccessResult.toSet())
                    videoAdapter?.videos = ArrayList(hiddenVideos)
                    videoAdapter?.notifyDataSetChanged()
                    binding.ivSelectAll.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.u,
                            null
                        )
                    )
                    setActionMode(false)
                    viewModel?.fetchHiddenVideos()
                    // pos reaches total once the loop has seen every entry, so the dialog closes
                    // after a full pass.
                    if (pos == total) {
                        pd.dismiss()
                    }
                    // Example: 5 selected with 2 failures shows "2 files failed to unhide" and
                    // removes the other 3.
                    if (numberOfFailedResult.size > 0) {
                        Toast.makeText(
                            context,
                            "${numberOfFailedResult.size} files failed to unhide",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    operationPending = false
                }
            }
        }
    }

    /**
     * Closes only the last sheet opened by showFolderChooser. Nothing happens if none was opened.
     */
    override fun dismissDialog() {
        bottomSheetDialog?.dismiss()
    }

    /**
     * Creates a folder under the vault's video root, whatever folder is open, and refreshes the
     * chooser's list if it is showing.
     */
    override fun onAddFolderClicked() {

        AnalyticsHelper.logEventWithParam(context,
            "CreateNewFolder_Hiderx" ,"Coming_from", "HiddenVideos" ,
            false
        )

        val binding = DialogCreateFolderBinding.inflate(
            layoutInflater
        )

        var alertDialog: AlertDialog? = null
        val builder = AlertDialog.Builder(context)

        binding.btnCreate.setOnClickListener {
                // An empty name yields the root path plus "/", which exists, so the error shows
                // instead of a new folder.
                val file = File(FileManager.getVideosPath() + "/" + binding.etFolderName.text?.toString())
                if (file.exists()) {
                    binding.tvError.visibility = View.VISIBLE
                } else {
                    file.mkdir()
                    folders?.add(file.path)
                    alertDialog?.dismiss()
                    // The chooser gets a fresh filtered copy, so the new folder appears unless it
                    // is the current one.
                    folderAdapter?.folders = folders?.filterTo(ArrayList<String>()) { it != currentPath }
                    folderAdapter?.notifyDataSetChanged()
                }
        }
        binding.etFolderName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing any text enables Create and hides the error from an earlier clash.
                if (binding.etFolderName.text.toString().isNotEmpty()) {
                    binding.btnCreate.isEnabled = true
                    binding.tvError.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        binding.btnCancel.setOnClickListener { alertDialog?.dismiss() }
        builder.setView(binding.root)
        alertDialog = builder.show()
    }

    /**
     * Copies each selected entry for sharing on IO, then passes every collected path to
     * HiderUtils.shareFiles with this fragment. onActivityResult removes the copies.
     */
    private fun shareSelectedVideo() {
        if (selectedVideos.isEmpty()) {
            Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()
            return
        }

        // Example: 9 selected shows the limit toast and copies nothing.
        if (selectedVideos.size > 8) {
            Toast.makeText(context, "You can share upto 8 files at a time", Toast.LENGTH_SHORT)
                .show()
            return
        }

        val pd = VaultProgressDialog(activity)
        pd.setMessage(getString(com.example.resources.R.string.K0))
        var pos = 0
        val total = selectedVideos.size

        lifecycleScope.launch {

            withContext(Dispatchers.IO) {
                for (video in selectedVideos) {
                    // Entries whose copy fails give null and are left out of the share.
                    val sharePath = HiderUtils.copyForSharing(requireContext(), video)
                    if (sharePath != null) {
                        pendingDeletePaths.add(sharePath)
                    }
                    pos++
                }

                withContext(Dispatchers.Main) {
                    if (pos == total) {
                        pd.dismiss()
                    }
                    // Gets the whole of pendingDeletePaths, which also holds any copies not yet
                    // deleted by an earlier result.
                    HiderUtils.shareFiles(this@HiddenVideosFragment, pendingDeletePaths)
                    setActionMode(false)
                }
            }

        }
    }

    /**
     * Puts a fresh list in hiddenVideos. Nothing is set if currentPath can't be listed or the
     * fragment has no context. Folders come first, then files.
     */
    private suspend fun loadHiddenVideos() {
        // Null when currentPath is not a readable directory. The function then keeps the old list.
        val files = File(currentPath).listFiles()
        val hiddenFileList = ArrayList<HiddenFiles>()
        val videoFiles = ArrayList<HiddenFiles>()
        if (files != null && context != null) {
            // The database supplies the size text shown for each file.
            val database = HiddenFilesDatabase.getDatabase(requireContext())
            val hiddenFilesDao = database.dao
            // Large folders keep empty files; smaller ones skip them
            if (files.size > 100) {
                for (file in files) {
                    if (file.path != StoragePaths.excludedFolderPath()) {
                        if (file.isFile) {
                            val name = file.name
                            val substring = FileManager.getDecodedName(name, 17)
                            val fileName = substring?.substringAfterLast(".")
                            val mimeType = MimeTypeMap.getSingleton()
                            val lowercase = fileName?.lowercase()

                            val mime = mimeType.getMimeTypeFromExtension(lowercase)
                            val hiddenFiles = HiddenFiles(
                                file.path,
                                substring!!,
                                FileManager.formatSize(file.length(), 1),
                                "",
                                mime ?: "",
                                0L,
                                false,
                                true,
                                0
                            )

                            // The database value replaces the formatted length, and is empty when
                            // the path has no row.
                            hiddenFiles.size = hiddenFilesDao.findFileSize(file.path) ?: ""
                            videoFiles.add(hiddenFiles)

                        } else {
                            // A null listing counts as zero files, so the folder is skipped.
                            val subFiles = file.listFiles()
                            val fileCount = subFiles?.size ?: 0
                            if (fileCount > 0) {
                                val folder = HiddenFiles(
                                    file.path,
                                    file.name,
                                    subFiles?.get(0)?.path ?: "",
                                    "",
                                    "video/*",
                                    0L,
                                    false,
                                    false,
                                    fileCount
                                )
                                hiddenFileList.add(folder)
                            }
                        }
                    }
                }
            } else {
                for (file in files) {
                    if (file.path != StoragePaths.excludedFolderPath()) {
                        if (file.isFile) {
                            val name = file.name
                            val substring = FileManager.getDecodedName(name, 17)
                            val fileName = substring?.substringAfterLast(".")
                            val mimeType = MimeTypeMap.getSingleton()
                            val lowercase = fileName?.lowercase()

                            val mime = mimeType.getMimeTypeFromExtension(lowercase)
                            val hiddenFiles = HiddenFiles(
                                file.path,
                                substring!!,
                                FileManager.formatSize(file.length(), 1),
                                "",
                                mime ?: "",
                                0L,
                                false,
                                true,
                                0
                            )

                            hiddenFiles.size = hiddenFilesDao.findFileSize(file.path) ?: ""
                            // In this branch, zero-length files are not listed.
                            if (file.length() != 0L) {
                                videoFiles.add(hiddenFiles)
                            }

                        } else {
                            val subFiles = file.listFiles()
                            val fileCount = subFiles?.size!!
                            if (fileCount > 0) {
                                val folder = HiddenFiles(
                                    file.path,
                                    file.name,
                                    subFiles[0]?.path ?: "",
                                    "",
                                    "video/*",
                                    0L,
                                    false,
                                    false,
                                    fileCount
                                )
                                hiddenFileList.add(folder)
                            }
                        }
                    }
                }
            }
            // The files are sorted largest first by database size, so newer or renamed files do
            // not move them. They go into the fresh list, not the field: the view model's emission may
            // replace the field meanwhile, and would get them twice.
            hiddenVideos = hiddenFileList

            if (videoFiles.size > 0) {
                val sortedVideoFiles = videoFiles.sortedByDescending { it.size }.toList()
                if (sortedVideoFiles.isNotEmpty()) {
                    hiddenFileList.addAll(sortedVideoFiles)
                }
            }
        }
    }

    /**
     * Also used by the folder chooser interface.
     */
    override fun getCurrentPath(): String {
        return currentPath
    }

    /**
     * Only changes the path. The list stays as it is until a reload such as refreshData.
     */
    fun setCurrentPath(currentPath: String) {
        this.currentPath = currentPath
    }

    fun isAtRoot(): Boolean {
        return atRoot
    }

    fun setAtRoot(atRoot: Boolean) {
        this.atRoot = atRoot
    }

    fun getVideoAdapter(): HiddenVideosAdapter? {
        return videoAdapter
    }


    fun setVideoAdapter(videoAdapter: HiddenVideosAdapter?) {
        this.videoAdapter = videoAdapter
    }


    /**
     * Returns the live list, not a copy, so changes from outside affect select-all and the bulk
     * actions.
     */
    fun getHiddenVideos(): ArrayList<HiddenFiles> {
        return hiddenVideos
    }

    /**
     * Replaces the field without updating the adapter.
     */
    fun setHiddenVideos(hiddenVideos: ArrayList<HiddenFiles>) {
        this.hiddenVideos = hiddenVideos
    }

    /**
     * Receives the path whenever one of the add buttons is tapped.
     */
    fun setFileAddListener(fileAddListener: AddFilesListener?) {
        this.fileAddListener = fileAddListener
    }

    fun getLoadingDialog(): LoadingDialog? {
        return loadingDialog
    }

    /**
     * The live selection list that all bulk actions iterate.
     */
    fun getSelectedFiles(): ArrayList<HiddenFiles> {
        return selectedVideos
    }

    /**
     * The live list of share copies that onActivityResult deletes.
     */
    fun getPendingDeletePaths(): ArrayList<String> {
        return pendingDeletePaths
    }

}
