/*
 * Shows a vault folder of hidden photos in a three-column grid, with folder tiles first, and lets
 * the user open folders, select items and unhide, delete, move or share them. Loading runs on the
 * IO dispatcher: a loader fills the shared photos list from the current directory and the
 * hidden-time database, and showList on the main thread then hands that list to the adapter. The
 * adapter calls back through the listener methods to open folders, open the viewer and add or
 * remove selections, while selectedPhotos, allSelected and actionMode hold the selection state.
 * Unhide, delete and move each start a coroutine worker that walks a copy of the selection and
 * ends by leaving action mode and calling refreshData to reload currentPath. Back presses go
 * through onPressedBack, which clears a selection first and otherwise climbs to the parent folder.
 */
package com.beldarex.hiderx.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.RadioButton
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.beldarex.hiderx.R
import com.beldarex.hiderx.DataViewModel
import com.beldarex.hiderx.HiderUtils
import com.beldarex.hiderx.activity.PhotosActivity
import com.beldarex.hiderx.adapters.HiddenPhotosAdapter
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import databinding.DialogCopyMoveBinding
import databinding.DialogCreateFolderBinding
import databinding.DialogFolderChooserBinding
import databinding.DialogUnhideBinding
import databinding.FragmentHiddenPhotosBinding
import com.simplemobiletools.commons.loadNativeAd
import com.example.resources.AdConfig
import com.example.resources.ThemeUtils
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.adapters.FolderListAdapter
import ads.AdManager
import app.data.AnalyticsHelper
import dialogs.VaultProgressDialog
import listeners.ActionModeListener
import listeners.PhotoSelectionListener
import listeners.FolderChooserListener
import listeners.AddFilesListener
import premium.PremiumChecker
import utils.FileManager
import app.data.LoadingDialog
import com.example.resources.RemoteConfigUtils
import utils.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

/**
 * Implements the folder chooser, photo selection and action mode listener interfaces, so the grid
 * adapter and the move sheet call back into this fragment.
 */
class HiddenPhotosFragment : Fragment(), FolderChooserListener, PhotoSelectionListener,
    ActionModeListener {

    /**
     * Created on the first unhide if still null, and kept for later unhides.
     */
    var loadingDialog: LoadingDialog? = null
    /**
     * Starts as an empty string. loadHiddenFilesAsync sets it to the Photos vault, openPhotoFolder
     * sets it to a folder, and onPressedBack sets it to the parent. Every loader lists whatever
     * directory it names.
     */
    private var currentPath: String? = ""
    /**
     * Inflated once per fragment object, so onCreateView returns the same view tree each time it
     * is called.
     */
    val binding: FragmentHiddenPhotosBinding by lazy {
        FragmentHiddenPhotosBinding.inflate(layoutInflater)
    }
    /**
     * Folder paths from the view model's photoFolderList, used to fill the move chooser.
     */
    private var folders: ArrayList<String>? = null
    /**
     * Set from outside. It receives currentPath when either add button is pressed.
     */
    var addFilesListener: AddFilesListener? = null
    /**
     * Kept so onAddFolderClicked can refresh the chooser's list after a folder is created.
     */
    private var folderAdapter: FolderListAdapter? = null
    /**
     * Kept so dismissDialog can close the move sheet from the chooser or after a move.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Stays null until showList first sees a non-empty list. After that it is reused and given
     * each new list.
     */
    var adapter: HiddenPhotosAdapter? = null
    /**
     * Reported through isActionModeOn. setActionMode, refreshData and the bulk workers reset it.
     */
    private var actionMode: Boolean = false
    /**
     * True when currentPath is the Photos vault path. openPhotoFolder clears it, and
     * refreshDataOnMain and onPressedBack recompute it.
     */
    var atRoot: Boolean = true
    var allSelected: Boolean = false
    /**
     * Replaced by a new list on each load, so any old reference no longer reflects what is shown.
     */
    private var photos: ArrayList<HiddenFiles> = ArrayList()
    private var viewModel: DataViewModel? = null
    /**
     * Paths of the cache copies made for sharing, deleted in onActivityResult for request code
     * 123.
     */
    private val pendingDeletePaths = ArrayList<String>()
    /**
     * File entries in the order they were tapped. The select-all toggle rebuilds it from the file
     * entries only.
     */
    var selectedPhotos = ArrayList<HiddenFiles>()
    /**
     * Set when an unhide is confirmed and reset when eachSelected finishes or the selection is
     * empty. While it is true, onPressedBack does nothing.
     */
    private var operationPending=false

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the view model is shared with the activity. The folder load
        // starts before the view exists, and the observer set in onViewCreated picks up its
        // result.
        viewModel = ViewModelProvider(requireActivity())[DataViewModel::class.java]
        viewModel?.loadPhotoFolders()
    }

    /**
     * Returns the lazily inflated root, so the layout is built on first access to binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnBack.setOnClickListener {
            (activity as PhotosActivity).onBackPressed()
        }
        // Position 0 spans all three columns and every other item takes one. With 7 items, item 0
        // fills the first row and items 1 to 6 fill two rows of three. loadNative redraws item 0
        // after filling an ad.
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) 3 else 1
            }
        }
        binding.rvPhotos.layoutManager = layoutManager

        // The first load runs off the main thread. loadHiddenFilesAsync posts the title and list
        // back to main.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                loadHiddenFilesAsync()
            }
        }
        // The activity is the lifecycle owner, so updates keep arriving until the activity is
        // destroyed. folders is the list received here, not a copy, so the add call below
        // changes that same list; the move sheet gets a copy without the current folder.
        viewModel?.photoFolderList?.observe(requireActivity()) { changedList ->
            folders = changedList
        }

        binding.btnUpload.setOnClickListener {
            AnalyticsHelper.logEventWithParam(
                context,
                "BTN_Floating_Add",
                "Coming_From",
                "Callock_Photos",
                false
            )
            // Passes the folder on screen, so added files go into the currently open folder.
            // Nothing is sent while currentPath is null.
            currentPath?.let { path -> addFilesListener?.onPathSelected(path) }
        }

        // fabAdd is nullable in the binding, so its listener is attached only when the inflated
        // layout contains it.
        binding.fabAdd?.setOnClickListener {
            AnalyticsHelper.logEventWithParam(
                context,
                "BTN_Floating_Add",
                "Coming_From",
                "Callock_Photos",
                false
            )
            addFilesListener?.onPathSelected(currentPath!!)

        }

        binding.bottomActions.btnCancel.setOnClickListener {
            setActionMode(false)
        }

        // The select-all toggle. Turning it on selects only entries with isFile set, so folder
        // tiles never join the selection. With 2 folders and 3 files, selectedPhotos ends with 3.
        // Both branches call setActionMode(true), which only sets the flag.
        binding.ivSelectAll.setOnClickListener {
            if (this.allSelected) {
                allSelected = false
                binding.ivSelectAll.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_select_all_unchecked,
                        null
                    )
                )
                selectedPhotos.clear()
                for (p in photos) {
                    p.isSelected = false
                }
                adapter?.notifyDataSetChanged()
            } else {
                allSelected = true
                binding.ivSelectAll.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_select_all_checked,
                        null
                    )
                )
                selectedPhotos.clear()
                for (p in photos) {
                    if (p.isFile) {
                        p.isSelected = true
                        selectedPhotos.add(p)
                    }
                }
                adapter?.notifyDataSetChanged()
            }
            setActionMode(true)
        }

        // The chooser leaves out the open folder. Its choices come back here through
        // onFolderSelected, onDefaultFolderSelected or onAddFolderClicked. With folders A, B and C
        // and B open, the sheet lists A and C. If folders is still null, the adapter receives
        // null.
        binding.bottomActions.btnMove.setOnClickListener {
            if (selectedPhotos.isEmpty()) {
                Toast.makeText(context, getString(R.string.no_file_selected), Toast.LENGTH_SHORT)
                    .show()
            } else {
                val binding = DialogFolderChooserBinding.inflate(layoutInflater)
                binding.rvFolders.layoutManager =
                    LinearLayoutManager(
                        context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                folderAdapter = FolderListAdapter(
                    getString(R.string.move_to_folder),
                    folders?.filterTo(ArrayList<String>()) { it != currentPath },
                    this
                )
                binding.rvFolders.adapter = folderAdapter
                binding.btnClose.setOnClickListener {
                    dismissDialog()
                }
                bottomSheetDialog =
                    BottomSheetDialog(requireContext()).apply { setContentView(binding.root) }
                bottomSheetDialog?.setCanceledOnTouchOutside(true)
                bottomSheetDialog?.show()
            }
        }

        binding.bottomActions.btnUnhide.setOnClickListener {
            if (selectedPhotos.isEmpty()) {
                Toast.makeText(context, getString(R.string.no_file_selected), Toast.LENGTH_SHORT).show()
            } else {
                showUnhideDialog()
            }
        }
        // Tells the activity through setBackFromUpload(true) before sharing, and shares only while
        // this fragment is attached.
        binding.bottomActions.btnShare.setOnClickListener {
            if (ThemeUtils.isActivityAlive(activity)) {
                (activity as PhotosActivity).setBackFromUpload(true)
                if (isAdded) {
                    shareSelectedPhotos()
                }
            }
        }

        // Opens the unhide-or-delete dialog only while the activity is alive.
        binding.bottomActions.btnMore.setOnClickListener {
            if (ThemeUtils.isActivityAlive(this.activity)) {
                showActionDialog()
            }
        }
    }

    /**
     * Runs on the IO thread and appends to photos without clearing it, so each caller puts a fresh
     * list there first. The progress bar is switched through runOnUiThread. Nothing is listed
     * while the fragment is detached.
     */
    private fun loadHiddenFiles() {
        if (context != null) {
            activity?.runOnUiThread {
                if (context != null)
                    binding.progressBar.visibility = View.VISIBLE
            }
            val files = File(currentPath!!).listFiles()
            // folderTiles collects subdirectories and filePhotos collects plain files; both end up
            // in photos.
            val folderTiles = ArrayList<HiddenFiles>()
            val filePhotos = ArrayList<HiddenFiles>()
            files?.let {
                // With no context the database is skipped, and every file then gets a hiding time
                // of 0L.
                val db = if (context != null) {
                    HiddenFilesDatabase.getDatabase(requireContext()).dao
                } else
                    null
                for (file in it) {
                    // The entry whose path equals FileManager.rootPath is never shown.
                    if (file.path == FileManager.rootPath) continue
                    if (file.isFile) {
                        val decodedName = FileManager.getDecodedName(file.name, 17)
                        // The extension comes from the decoded name, not file.name. With no dot,
                        // substringAfterLast returns the whole name, and the MIME lookup then
                        // usually yields null.
                        val extension = decodedName?.substringAfterLast(".")
                        val mime =
                            MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(extension?.lowercase(Locale.ROOT))
                        val photo = HiddenFiles(
                            file.path,
                            decodedName!!,
                            "",
                            FileManager.formatSize(file.length(), 1),
                            mime ?: "",
                            0L,
                            false,
                            true,
                            0
                        )
                        // The time it was hidden is read from the database by path. A file with
                        // no record gets 0L, so it sorts after every dated file.
                        photo.currentTime = db?.getTimeStamp(file.path) ?: 0L
                        filePhotos.add(photo)
                    } else {
                        // A folder becomes a tile only if it has at least one direct child,
                        // counting subfolders. Empty or unreadable folders (listFiles null, count
                        // 0) are left out. A folder with 4 children gets count 4, and its first
                        // listed child is the thumbnail path. The platform does not guarantee the
                        // order of that listing.
                        val children = file.listFiles()
                        var count = 0
                        children?.let {
                            count = it.size
                        }
                        if (count > 0) {
                            val path: String? = children?.get(0)?.path
                            folderTiles.add(
                                HiddenFiles(
                                    file.path,
                                    file.name,
                                    path ?: "",
                                    "",
                                    "image/*",
                                    0L,
                                    false,
                                    false,
                                    count
                                )
                            )
                        }
                    }
                }
                // Folder tiles go first, then files newest first. For hiding times 5, 9 and 0
                // the files come out as 9, 5, 0.
                photos.addAll(folderTiles)
                if (filePhotos.size > 0) {
                    // sortedBy is stable and reversed() then flips it, so files with equal
                    // currentTime end up in the opposite order to their listing.
                    val sortedPhotos = filePhotos.sortedBy { it.currentTime }.reversed()
                    if (sortedPhotos.isNotEmpty()) {
                        photos.addAll(sortedPhotos)
                    }
                }
            }
            // Hides the bar even when the directory could not be listed.
            activity?.runOnUiThread {
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setActionMode(mode: Boolean) {
        this.actionMode = mode
        // Only leaving action mode changes views: it clears every selection and restores the
        // normal bar. Entering only sets the flag; onFileSelected shows the selection views.
        if (!mode) {
            allSelected = false
            binding.ivSelectAll.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_select_all_unchecked,
                    null
                )
            )
            for (photo in photos) {
                photo.isSelected = false
            }
            selectedPhotos.clear()
            ViewUtils.hide(binding.rlSelectAll)
            // Upload and strip come back only when there is something listed, matching showList,
            // which hides them for an empty folder.
            if (photos.isNotEmpty()) {
                ViewUtils.show(binding.btnUpload)
                ViewUtils.show(binding.photoStrip)
            }
            ViewUtils.hide(binding.bottomActions.root)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Ok acts only on a checked option. With neither option checked, it just closes the dialog.
     * operationPending is set before the work starts, so back presses are ignored until
     * eachSelected resets it.
     */
    private fun showUnhideDialog() {
        val binding = DialogUnhideBinding.inflate(layoutInflater)
        val alertDialog = AlertDialog.Builder(context)
        binding.tvTitle.text = "${getString(R.string.dialog_title_prefix)}Unhide photos"
        // The choices' words, as unhideSelectedFiles copies (first) or moves (second) to the recorded first path
        binding.radioGroup.findViewById<RadioButton>(R.id.rbUnhideDefault).setText(R.string.entry_unhide_copy_to_first_place)
        binding.radioGroup.findViewById<RadioButton>(R.id.rbUnhideSelected).setText(R.string.entry_unhide_to_first_place)
        var dialog: AlertDialog? = null
        binding.btnCancel.setOnClickListener {
            dialog?.dismiss()
        }
        binding.btnOk.setOnClickListener {
            if (binding.radioGroup.checkedRadioButtonId == R.id.rbUnhideDefault) {
                operationPending=true
                unhideSelectedFiles(false)
            } else if (binding.radioGroup.checkedRadioButtonId == R.id.rbUnhideSelected) {
                if (selectedPhotos.isNotEmpty()) {
                    operationPending=true
                    unhideSelectedFiles(true)
                } else {
                    Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT)
                        .show()
                }

            }
            dialog?.dismiss()
        }

        alertDialog.setView(binding.root)
        dialog = alertDialog.show()
    }

    /**
     * Hands the selection to unhideSelectedFilesWork on IO. The boolean goes through to
     * HiderUtils.unhideFile as its move flag. An empty selection only shows a toast and resets
     * operationPending, so back works again.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun unhideSelectedFiles(shouldReveal: Boolean) {
        if (selectedPhotos.isNotEmpty()) {
            var progressDialog = VaultProgressDialog(activity)
            progressDialog.setMessage(getString(com.example.resources.R.string.unhiding))
            var progressCount = 0
            val selectedListSize = selectedPhotos.size
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(requireContext())
            }
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    unhideSelectedFilesWork(
                        shouldReveal,
                        progressCount,
                        progressDialog,
                        selectedListSize
                    )
                }
            }
        } else {
            Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()
            operationPending=false
        }
    }

    /**
     * Does nothing for premium users or a null view. Otherwise it fills the ad view, places it in
     * adContainer and redraws grid item 0, the full-width slot.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun loadNative(nativeAd: NativeAd, view: NativeAdView?) {
        view?.let {
            if (!PremiumChecker.isPremium()) {
                HiderUtils.populateNativeAdFull(nativeAd, it)
                val adLayout = view.findViewById<ViewGroup>(R.id.adContainer)
                adLayout?.let {
                    adLayout.removeAllViews()
                    adLayout.addView(view)
                    adLayout.visibility = View.VISIBLE
                }
                adapter?.notifyItemChanged(0)
            }
        }
    }

    /**
     * Checks the remote-config flag on IO and stops if ads are off or the activity is gone. A
     * cached ad from AdManager fills the inflated view at once. A fresh request then fills the
     * same view again when it arrives, but only if the fragment is still attached.
     */
    private fun refreshAd() {
        lifecycleScope.launch {
            if (this@HiddenPhotosFragment.activity == null) {
                return@launch
            }

            val showAd = withContext(Dispatchers.IO) {
                isAdAllowed()
            }

            if (!showAd)
                return@launch
            val nativeAdHeightLayout =
                layoutInflater.inflate(
                    R.layout.native_ad_view,
                    null
                ) as NativeAdView

            val nativeAd = AdManager.getInstance().getNativeAd()

            nativeAd?.let {
                loadNative(it, nativeAdHeightLayout)
            }

            loadNativeAd(
                lifecycleScope,
                requireActivity(),
                AdConfig.getNativeInSessionAdId()

            ) { ad ->
                if (activity != null && isAdded) {
                    loadNative(ad, nativeAdHeightLayout)
                }
            }
        }
    }

    /**
     * Runs deletion over the selection on IO. eachSelected then leaves action mode and reloads the
     * folder.
     */
    private fun deleteSelectedFiles() {
        var progressDialog = VaultProgressDialog(activity)
        progressDialog.setMessage("Deleting...")
        var progressCount = 0
        val selectedListSize = selectedPhotos.size
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                deleteSelectedFilesWork(
                    progressCount,
                    progressDialog,
                    selectedListSize
                )
            }
        }
    }

    /**
     * Unhide from this dialog always passes true to unhideSelectedFiles, unlike the first option
     * of the unhide dialog. Delete runs only with a non-empty selection. With delete checked and
     * nothing selected, Ok just closes the dialog.
     */
    private fun showActionDialog() {
        val binding = DialogCopyMoveBinding.inflate(layoutInflater)
        val alertDialog = AlertDialog.Builder(context)
        var dialog: AlertDialog? = null
        binding.btnCancel.setOnClickListener {
            dialog?.dismiss()
        }
        binding.btnOk.setOnClickListener {
            if (binding.rgOptions.checkedRadioButtonId == R.id.rbUnhide) {
                operationPending=true
                unhideSelectedFiles(true)
            } else if (binding.rgOptions.checkedRadioButtonId == R.id.rbDelete && selectedPhotos.isNotEmpty()) {
                if (ThemeUtils.isActivityAlive(activity)) {
                    deleteSelectedFiles()
                } else Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT)
                    .show()
            }
            dialog?.dismiss()
        }

        alertDialog.setView(binding.root)
        dialog = alertDialog.show()
    }

    /**
     * Removing the last selection leaves action mode, which also clears every flag and hides the
     * bottom bar. The select-all icon is reset to unchecked in every case.
     */
    override fun onFileDeselected(photo: HiddenFiles) {
        selectedPhotos.remove(photo)
        allSelected = false
        if (selectedPhotos.size == 0) {
            setActionMode(false)
        }
        binding.ivSelectAll.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_select_all_unchecked,
                null
            )
        )
    }

    /**
     * Empties the grid and hides upload and strip at once, asks the view model to reload folders,
     * then reloads currentPath on IO. With reload true the title is kept. After a move, for
     * example, the folder name stays as it was.
     */
    @SuppressLint("NotifyDataSetChanged")
    public fun refreshData(reload: Boolean = false) {
        actionMode = false
        photos.clear()
        adapter?.notifyDataSetChanged()
        ViewUtils.hide(binding.btnUpload)
        ViewUtils.hide(binding.photoStrip)
        allSelected = false
        viewModel?.loadPhotoFolders()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                reloadPhotos(reload)
            }
        }
    }

    /**
     * At most 8 files can be shared. With 9 selected, only the toast appears. The progress bar
     * shown here is hidden again by sharePhotosWork.
     */
    fun shareSelectedPhotos() {
        if (selectedPhotos.isNotEmpty()) {
            if (selectedPhotos.size > 8) {
                Toast.makeText(context, "You can share upto 8 files at a time", Toast.LENGTH_SHORT).show()
            } else {
                binding.progressBar.visibility = View.VISIBLE
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        sharePhotosWork()
                    }
                }
            }
        } else
            Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()
    }

    /**
     * Order of cases: nothing happens while an unhide is pending; a selection is cleared without
     * leaving the folder; otherwise the parent directory is listed on IO and shown. The coroutine
     * runs on main and switches to IO only for the file work.
     */
    fun onPressedBack() {
        lifecycleScope.launch {
            if(operationPending) {
                return@launch
            }
            if (selectedPhotos.isNotEmpty()) {
                for (p in selectedPhotos) {
                    if (p.isSelected)
                        p.isSelected = false
                }
                selectedPhotos.clear()
                setActionMode(false)
                adapter?.notifyDataSetChanged()
                allSelected = false
                binding.ivSelectAll.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_select_all_unchecked,
                        null
                    )
                )

            } else {
                // If the parent cannot be listed, newFolderList is null and parentPhotos stays
                // empty, so an empty grid is shown.
                var newFolderList:ArrayList<HiddenFiles>?
                val parentFolder = withContext(Dispatchers.IO) {
                    parentFolderOf()
                }
                val parentPhotos = ArrayList<HiddenFiles>()
                newFolderList = withContext(Dispatchers.IO) {
                    folderListOf(parentFolder)
                }
                withContext(Dispatchers.IO) {
                    prepareFolderList(newFolderList)
                }
                newFolderList?.let {
                    withContext(Dispatchers.IO) {
                        fillFolderList(
                            parentPhotos,
                            newFolderList
                        )
                    }
                }
                // atRoot turns true when the parent equals the Photos vault path, and the title
                // then shows the vault name. Otherwise the title is the parent folder's name.
                currentPath = parentFolder?.path
                if (currentPath == withContext(Dispatchers.IO) {
                        currentFolderName()
                    }) {
                    atRoot = true
                    binding.tvTitle.text = getString(R.string.hidden_photos)
                } else
                    binding.tvTitle.text = parentFolder?.name
                selectedPhotos.clear()
                setActionMode(false)
                // The new list replaces photos and is handed straight to the adapter. showList is
                // not called here.
                photos = parentPhotos
                adapter?.photosList = photos
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * For request code 123, every share copy still on disk is deleted, whatever resultCode is. The
     * selection flags are then cleared and the grid redrawn.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 123) {
            for (path in pendingDeletePaths) {
                if (File(path).exists())
                    File(path).delete()
            }
            for (p in selectedPhotos) {
                p.isSelected = false
            }
            selectedPhotos.clear()
            adapter?.photosList = photos
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Passes the list and the tapped position to the activity.
     */
    override fun openViewer(hiddenPhotos: List<HiddenFiles>, position: Int) {
        (activity as PhotosActivity).trackFileOpened(hiddenPhotos, position)
    }

    /**
     * Shows the create-folder dialog. An existing name keeps the dialog open with tvError shown
     * until the text changes.
     */
    override fun onAddFolderClicked() {
        AnalyticsHelper.logEventWithParam(
            context,
            "CreateNewFolder_Hiderx",
            "Coming_from",
            "HiddenPhotos",
            false
        )
        val binding = DialogCreateFolderBinding.inflate(layoutInflater)
        val view = binding.root
        val dialogBuilder = AlertDialog.Builder(context)
        var dialog: AlertDialog? = null
        binding.btnCreate.setOnClickListener {
            val folderName = binding.etFolderName.text
            // New folders are always created directly under the Photos vault. An existing
            // name only reveals the "exists" message.
            val folderPath = FileManager.getPhotosPath() + "/" + folderName?.toString()
            val newFolder = File(folderPath)
            if (newFolder.exists()) {
                binding.tvError.visibility = View.VISIBLE
            } else {
                newFolder.mkdir()

                folders?.add(newFolder.path)
                dialog?.dismiss()
                // Rebuilds the chooser's list from folders minus the open folder, so the new
                // folder shows up at once.
                folderAdapter?.folders = folders?.filterTo(ArrayList<String>()) { it != currentPath }
                folderAdapter?.notifyDataSetChanged()
            }
        }
        binding.etFolderName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit hides the "exists" message again.
                binding.tvError.visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.btnCancel.setOnClickListener {
            dialog?.dismiss()
        }
        dialogBuilder.setView(view)
        dialog = dialogBuilder.show()
    }

    /**
     * Answers the listener's query with null, whatever folder is open.
     */
    override fun getCurrentPath(): String? {
        return null
    }

    /**
     * Moves the selection on IO through async, then after await runs finishFolderMove on main.
     * That closes the sheet, leaves action mode and reloads.
     */
    override fun onFolderSelected(folderPath: String?, listPosition: Int?) {
        var progressDialog = VaultProgressDialog(activity)
        progressDialog.setMessage(getString(com.example.resources.R.string.moving))
        var progressCount = 0
        val selectedListSize = selectedPhotos.size
        lifecycleScope.launch {
            val operation = async(Dispatchers.IO) {
                moveFilesToFolderWork(
                    folderPath ?: return@async,
                    progressCount,
                    progressDialog,
                    selectedListSize
                )
            }
            operation.await()
            withContext(Dispatchers.Main) {
                finishFolderMove(progressDialog)
            }
        }
    }


    /**
     * Clears the grid first so the old folder is not shown. currentPath is set before the load
     * because loadFolderPhotos lists currentPath and titles the screen with its name.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun openPhotoFolder(hiddenPhotos: HiddenFiles) {
        atRoot = false
        photos.clear()
        adapter?.notifyDataSetChanged()
        currentPath = hiddenPhotos.path
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                loadFolderPhotos(hiddenPhotos)
            }
        }
    }

    /**
     * The all-selected check compares against photos.size, which includes folder tiles. With 1
     * folder and 2 files, selecting both files gives 2 against 3, so the icon stays unchecked.
     * Every call shows the selection bar and hides the upload button and strip.
     */
    override fun onFileSelected(photo: HiddenFiles) {
        selectedPhotos.add(photo)
        if (selectedPhotos.size == photos.size) {
            allSelected = true
            binding.ivSelectAll.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_select_all_checked,
                    null
                )
            )
        }
        ViewUtils.show(binding.bottomActions.root)
        ViewUtils.hide(binding.btnUpload)
        ViewUtils.hide(binding.photoStrip)
        ViewUtils.show(binding.rlSelectAll)
    }

    /**
     * Moves the selection into the Photos vault, then setDefaultDirectoryWork finishes the move on
     * main.
     */
    override fun onDefaultFolderSelected() {
        var progressDialog = VaultProgressDialog(activity)
        progressDialog.setMessage(getString(com.example.resources.R.string.moving))
        var progressCount = 0
        val selectedListSize = selectedPhotos.size
        lifecycleScope.launch {
            // "Default" means the Photos vault.
            val path = FileManager.getPhotosPath()
            withContext(Dispatchers.IO) {
                setDefaultDirectoryWork(
                    path,
                    progressCount,
                    progressDialog,
                    selectedListSize
                )
            }
        }
    }

    /**
     * Closes the move sheet if one was shown. Otherwise it does nothing.
     */
    override fun dismissDialog() {
        bottomSheetDialog?.dismiss()
    }

    /**
     * Lets the adapter ask whether taps should select items.
     */
    override fun isActionModeOn(): Boolean? {
        return actionMode
    }

    // The list's loaders and workers: they run on IO and post view changes to the main thread.
    private fun currentFolderName(): String = FileManager.getPhotosPath()
    /**
     * Uses requireActivity, so it is called only after refreshAd has checked that the activity is
     * present.
     */
    private fun isAdAllowed(): Boolean = RemoteConfigUtils.isEntryInstEnabled(requireActivity())
    /**
     * Null when currentPath is null or has no parent directory.
     */
    private fun parentFolderOf(): File? = currentPath?.let { File(it).parentFile }

    /** Opens on the Photos vault. */
    private suspend fun loadHiddenFilesAsync() {
        currentPath = currentFolderName()
        // A fresh list, because loadHiddenFiles only appends.
        photos = ArrayList()
        loadHiddenFiles()
        // The title and list are set on main once the listing is done.
        withContext(Dispatchers.Main) {
            binding.tvTitle.text = getString(R.string.photos_title)
            showList()
        }
    }

    private suspend fun reloadPhotos(skipTitle: Boolean) {
        // A fresh list: the adapter keeps the one it shows until showList hands it this one.
        photos = ArrayList()
        loadHiddenFiles()
        // Title and grid are updated on main once loading is done.
        withContext(Dispatchers.Main) { refreshDataOnMain(skipTitle) }
    }

    /**
     * Reloads currentPath, which openPhotoFolder has already set, with the title taken from that
     * path's name.
     */
    private suspend fun loadFolderPhotos(folder: HiddenFiles) = reloadPhotos(false)

    /**
     * atRoot comes from comparing path strings. Unless skipped, the title is the last path
     * segment, so a path ending in /Trips shows "Trips". The list is shown only while attached.
     */
    private fun refreshDataOnMain(skipTitle: Boolean) {
        atRoot = currentPath == currentFolderName()
        if (!skipTitle) currentPath?.let { binding.tvTitle.text = File(it).name }
        if (context != null) showList()
    }

    /** Shows [photos] (the adapter is made on first use) or the empty view. */
    @SuppressLint("NotifyDataSetChanged")
    private fun showList() {
        val empty = photos.isEmpty()
        binding.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        binding.btnUpload.visibility = if (empty) View.GONE else View.VISIBLE
        ViewUtils.setVisible(binding.photoStrip, !empty)
        binding.rvPhotos.visibility = if (empty) View.GONE else View.VISIBLE
        if (adapter == null) {
            // With no adapter and an empty list, it returns before notifying. The grid then has no
            // adapter until a load finds something.
            if (empty) return
            adapter = HiddenPhotosAdapter(photos, binding.rvPhotos, context, this, this)
            binding.rvPhotos.adapter = adapter
        } else adapter?.photosList = photos
        adapter?.notifyDataSetChanged()
    }

    /** The entries of [folder]: folders with their first child as thumbnail, then files. */
    private fun folderListOf(folder: File?): ArrayList<HiddenFiles>? {
        // Null when the folder is null or cannot be listed.
        val files = folder?.listFiles() ?: return null
        // Null while detached, which gives every file a hiding time of 0L.
        val db = context?.let { HiddenFilesDatabase.getDatabase(it).dao }
        return files.filter { it.path != FileManager.rootPath }.mapNotNullTo(ArrayList()) { f ->
            if (f.isFile) {
                val name = FileManager.getDecodedName(f.name, 17)
                val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast(".").lowercase(Locale.ROOT))
                HiddenFiles(f.path, name, "", FileManager.formatSize(f.length(), 1), mime ?: "", db?.getTimeStamp(f.path) ?: 0L, false, true, 0)
            } else f.listFiles()?.takeIf { it.isNotEmpty() }?.let { HiddenFiles(f.path, f.name, it[0].path, "", "image/*", 0L, false, false, it.size) }
        }
    }

    /** Folder tiles first, then files newest first, as the first load orders them. */
    private fun prepareFolderList(list: ArrayList<HiddenFiles>?) {
        // false sorts before true, so folders come first. Files then go by descending hiding time.
        // A folder plus files at times 3 and 8 gives folder, 8, 3. The sort is stable, so folders,
        // which all carry 0L, keep their listing order.
        list?.sortWith(compareBy<HiddenFiles> { it.isFile }.thenByDescending { it.currentTime })
    }

    /**
     * Appends the list to target. A null list leaves target unchanged.
     */
    private fun fillFolderList(target: ArrayList<HiddenFiles>, list: List<HiddenFiles>?) { list?.let { target.addAll(it) } }

    /** Copies the selection to the cache under its first names and shares the copies (deleted on return). */
    private suspend fun sharePhotosWork() {
        // Returns without sharing when detached.
        val ctx = context ?: return
        // Each share starts a new list, so only this share's copies are deleted in
        // onActivityResult.
        pendingDeletePaths.clear()
        // Copies that return null are skipped, so only files actually copied are shared and later
        // deleted.
        selectedPhotos.forEach { HiderUtils.copyForSharing(ctx, it)?.let { p -> pendingDeletePaths.add(p) } }
        withContext(Dispatchers.Main) {
            binding.progressBar.visibility = View.GONE
            HiderUtils.shareFiles(this@HiddenPhotosFragment, pendingDeletePaths)
        }
    }

    /** Runs [work] on each selected photo, then reloads the folder on the main thread. */
    private suspend fun eachSelected(dialog: VaultProgressDialog, size: Int, work: (HiddenFiles) -> Boolean): Int {
        var done = 0
        // Walks a copy, because setActionMode clears selectedPhotos on main. The progress text
        // counts only successes: if 3 of 5 succeed, the last text is "3/5".
        for (p in ArrayList(selectedPhotos)) if (work(p)) dialog.setMessage("${++done}/$size")
        // Back on main: the dialog is closed, selection is cleared, back presses are allowed
        // again, and currentPath is reloaded with the title kept.
        withContext(Dispatchers.Main) {
            dialog.dismiss()
            setActionMode(false)
            operationPending = false
            if (isAdded) refreshData(true)
        }
        // The number of photos the work reported as done, for callers that report failures.
        return done
    }

    private suspend fun unhideSelectedFilesWork(moveFiles: Boolean, progressCount: Int, dialog: VaultProgressDialog, size: Int) {
        // Uses the application context so the work does not hold the fragment. requireContext
        // throws if the fragment is detached when the work starts.
        val ctx = requireContext().applicationContext
        val done = eachSelected(dialog, size) { HiderUtils.unhideFile(ctx, it, moveFiles) }
        // Shows the shortfall. With size 5 and 3 done, the toast reads "2 files failed to unhide".
        if (done < size) withContext(Dispatchers.Main) {
            Toast.makeText(ctx, "${size - done} files failed to unhide", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only the reload follows the deletion. Failures get no message.
     */
    private suspend fun deleteSelectedFilesWork(progressCount: Int, dialog: VaultProgressDialog, size: Int) {
        val ctx = requireContext().applicationContext
        eachSelected(dialog, size) { HiderUtils.deleteFile(ctx, it) }
    }

    /**
     * No per-file result is kept, so no count or failure message follows. When detached, it
     * returns without moving anything.
     */
    private fun moveFilesToFolderWork(folderPath: String, progressCount: Int, dialog: VaultProgressDialog, size: Int) {
        val ctx = context?.applicationContext ?: return
        ArrayList(selectedPhotos).forEach { HiderUtils.moveToFolder(ctx, it, folderPath) }
    }

    /**
     * The move runs on IO, then the finish steps run on main, as in onFolderSelected.
     */
    private suspend fun setDefaultDirectoryWork(path: String, progressCount: Int, dialog: VaultProgressDialog, size: Int) {
        moveFilesToFolderWork(path, progressCount, dialog, size)
        withContext(Dispatchers.Main) { finishFolderMove(dialog) }
    }

    /** After a move: closes the chooser, leaves selection and reloads the folder the files left. */
    private fun finishFolderMove(dialog: VaultProgressDialog) {
        dismissDialog()
        setActionMode(false)
        ViewUtils.hide(binding.rlSelectAll)
        ViewUtils.hide(binding.bottomActions.root)
        Toast.makeText(context, "files moved successfully", Toast.LENGTH_SHORT).show()
        // The progress dialog is dismissed only while the activity is neither finishing nor
        // destroyed.
        if (activity?.isFinishing == false && activity?.isDestroyed == false) dialog.dismiss()
        // Reloads the folder the files left and keeps its title.
        refreshData(true)
    }
}
