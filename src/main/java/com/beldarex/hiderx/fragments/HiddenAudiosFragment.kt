/*
 * Shows the hidden audio files and non-empty subfolders of one storage folder in a list, and runs
 * share, move, unhide and delete on the user's selection. Each listing is built from the file
 * system and the hidden-files database on the IO dispatcher into audios, then handed to the
 * adapter on the main thread by showAudios. The adapter reports taps back through onAudioSelected
 * and onAudioDeselected, which fill selectedAudios and switch the bottom bar. Every file operation
 * copies the selection, works on it in the background behind a progress dialog, reloads the folder
 * and then leaves selection mode. currentPath, audios, selectedAudios and operationPending are
 * shared by all of these paths; back presses walk currentPath up one folder at a time.
 */
package com.beldarex.hiderx.fragments

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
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
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.FolderListAdapter
import ads.AdManager
import app.data.AnalyticsHelper
import dialogs.VaultProgressDialog
import databinding.DialogCopyMoveBinding
import databinding.DialogCreateFolderBinding
import databinding.DialogFolderChooserBinding
import databinding.DialogUnhideBinding
import databinding.FragmentHiddenAudiosBinding
import listeners.ActionModeListener
import listeners.FolderChooserListener
import listeners.AddFilesListener
import listeners.AudioItemListener
import premium.PremiumChecker
import utils.FileManager
import storage.StoragePaths
import app.data.LoadingDialog
import app.docs.hide
import app.docs.show
import com.beldarex.hiderx.DataViewModel
import com.beldarex.hiderx.HiderUtils
import com.beldarex.hiderx.R
import com.beldarex.hiderx.activity.AudiosActivity
import com.beldarex.hiderx.adapters.AdapterForAudios
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import com.simplemobiletools.commons.loadNativeAd
import com.example.resources.AdConfig
import com.example.resources.RemoteConfigUtils
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the adapter's item and action-mode listener and as the folder chooser's listener, so the
 * adapter and the chooser call back into the methods below.
 */
class HiddenAudiosFragment : Fragment(), AudioItemListener, FolderChooserListener,
    ActionModeListener {

    /**
     * Built once in showAudios and kept across reloads; only its audios list is swapped
     * afterwards.
     */
    var audiosAdapter: AdapterForAudios? = null
    /**
     * Folders first, then files. loadFiles and refreshData assign a new list, while
     * handleBackPress clears and refills the same list, so the adapter must be given the current
     * object after each reload.
     */
    var audios = arrayListOf<HiddenFiles>()
    val binding by lazy { FragmentHiddenAudiosBinding.inflate(layoutInflater) }
    private var actionMode = false
    private var allSelected = false
    /**
     * Filled by onAudioSelected and toggleSelectAll and emptied by setActionMode(false),
     * finishDirectoryMove, onActivityResult and handleBackPress; background operations iterate
     * over a copy of it.
     */
    var selectedAudios = ArrayList<HiddenFiles>()
    /**
     * Starts true and is only ever set to true again in handleBackPress.
     */
    var atRoot = true
    var shareDialog: LoadingDialog? = null
    var loadingDialog: LoadingDialog? = null

    /**
     * The folder chooser bottom sheet; dismissDialog closes it after a move or on its close
     * button.
     */
    private var dialog: BottomSheetDialog? = null
    /**
     * The folder list last delivered by the view model's observer, with folders created in
     * onAddFolderClicked appended; null until the first delivery.
     */
    private var folders: ArrayList<String>? = null
    /**
     * Temporary share copies that onActivityResult deletes; they are added before the share sheet
     * opens.
     */
    private val pendingDeletePaths = ArrayList<String>()
    private var viewModel: DataViewModel? = null
    private var adapter: FolderListAdapter? = null
    var listener: AddFilesListener? = null
    /**
     * Empty until loadInitialData sets it to the audios path; later reloads keep it, and
     * handleBackPress moves it to the parent folder.
     */
    private var currentPath = ""
    /**
     * True from the moment an unhide is chosen until reloadAfter finishes it, or until
     * unhideSelectedFiles finds nothing selected; while true, handleBackPress does nothing.
     */
    private var operationPending = false

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // Scoped to the activity, so every fragment of the same activity gets this same view model
        // instance.
        viewModel = ViewModelProvider(requireActivity())[DataViewModel::class.java]
        viewModel?.initialize()
        viewModel?.refresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnBack.setOnClickListener {
            (activity as AudiosActivity).onBackPressed()
        }
        binding.rvAudios.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // The listing does file and database work, so it starts on IO; loadInitialData itself
        // switches to Main for showAudios.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                loadInitialData()
            }
        }

        // Observed with the activity as lifecycle owner, so folder updates follow the activity's
        // lifecycle, not this fragment's view.
        viewModel?.getAudioFolders()?.observe(requireActivity()) { folderPaths ->
            folders = folderPaths
        }
        // Both add buttons behave the same: log the event, then pass the folder being viewed to
        // the listener; with no listener set, the click only logs.
        binding.btnUpload.setOnClickListener {
            AnalyticsHelper.logEventWithParam(
                context, "BTN_Floating_Add", "Coming_From", "Callock_Audio", false
            )
            listener?.onPathSelected(currentPath)
        }
        binding.btnAddAudio.setOnClickListener {
            AnalyticsHelper.logEventWithParam(
                context, "BTN_Floating_Add", "Coming_From", "Callock_Audio", false
            )
            listener?.onPathSelected(currentPath)
        }
        binding.bottomBar.btnCancelSelection.setOnClickListener { setActionMode(false) }
        binding.ivSelectAll.setOnClickListener { toggleSelectAll() }
        binding.bottomBar.btnShare.setOnClickListener {
            (activity as AudiosActivity).setNavigatingInternally(true)
            shareSelectedAudios()
        }
        binding.bottomBar.btnMove.setOnClickListener { showFolderChooser() }
        // The selection is checked here before the dialog opens, since the first unhide option in
        // showUnhideDialog does not check it again.
        binding.bottomBar.btnUnhide.setOnClickListener {
            if (selectedAudios.isEmpty()) {
                Toast.makeText(context, getString(R.string.no_file_selected), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            showUnhideDialog()
        }

        binding.bottomBar.btnOptions.setOnClickListener { showMoveCopyDialog() }
    }

    /**
     * On the first call this points currentPath at the audios root; on later calls it keeps the
     * folder being viewed, so a refresh reloads that same folder.
     */
    private suspend fun loadInitialData() {
        if (currentPath.isEmpty()) currentPath = FileManager.getAudiosPath()
        loadFiles()
        withContext(Dispatchers.Main) { showAudios() }
    }

    /** Puts [audios] on the list, the adapter made on first use, and leaves selection. */
    private fun showAudios() {
        // Skipped once the fragment is detached, because requireContext would throw for a listing
        // that finishes late.
        if (!isAdded) return
        if (audiosAdapter == null) {
            // This fragment is passed as both listeners; the last argument is true only for
            // non-premium users.
            audiosAdapter = AdapterForAudios(audios, requireContext(), this, this, !PremiumChecker.isPremium())
            binding.rvAudios.adapter = audiosAdapter
        }
        // Needed because loadFiles replaces the list object; without it the adapter would keep
        // drawing the old list.
        audiosAdapter?.audios = audios
        audiosAdapter?.notifyDataSetChanged()
        // Clears any selection and restores the normal bar, since the entries the selection
        // pointed to may no longer be listed.
        setActionMode(false)
    }

    private suspend fun refreshAudioData() = loadInitialData()

    /**
     * Reloads the folder on the caller's dispatcher, then on Main closes the progress dialog,
     * clears operationPending and redraws the list; delete and unhide both end here.
     */
    private suspend fun reloadAfter(pdialog: VaultProgressDialog) {
        loadFiles()
        withContext(Dispatchers.Main) {
            pdialog.dismiss()
            operationPending = false
            showAudios()
        }
    }

    private suspend fun deleteSelectedFilesInBackground(pdialog: VaultProgressDialog, total: Int) {
        // If the fragment is already detached, this returns before the progress dialog is shown,
        // and nothing is deleted.
        val ctx = context ?: return
        withContext(Dispatchers.Main) { pdialog.show() }
        // The loop runs over a copy, so main-thread changes to selectedAudios cannot disturb the
        // iteration.
        ArrayList(selectedAudios).forEachIndexed { i, audio ->
            HiderUtils.deleteFile(ctx, audio)
        }
        reloadAfter(pdialog)
    }

    /**
     * True only for non-premium users when the remote entry flag for this activity is on.
     */
    private fun checkAdAvailable(): Boolean =
        !PremiumChecker.isPremium() && RemoteConfigUtils.isEntryInstEnabled(requireActivity())

    /**
     * Returns before showing the dialog when detached or when path is null. It reloads audios but
     * does not redraw; callers finish with finishDirectoryMove, which hands the new list to the
     * adapter.
     */
    private suspend fun moveAudiosToFolder(path: String?, pdialog: VaultProgressDialog, n: Int) {
        val ctx = context ?: return
        if (path == null) return
        withContext(Dispatchers.Main) { pdialog.show() }
        ArrayList(selectedAudios).forEachIndexed { i, audio ->
            HiderUtils.moveToFolder(ctx, audio, path)
        }
        loadFiles()
        withContext(Dispatchers.Main) { pdialog.dismiss(); dismissDialog() }
    }

    /**
     * Moves the selection into the storage root, then clears the selection and redraws on Main.
     */
    private suspend fun moveAudiosToDefaultFolder(rootPath: String, pdialog: VaultProgressDialog, n: Int) {
        moveAudiosToFolder(rootPath, pdialog, n)
        withContext(Dispatchers.Main) { finishDirectoryMove(pdialog) }
    }

    /** [unhide] false puts each audio back where it was; true into the public folder of its type. */
    private suspend fun unhideFilesInBackground(unhide: Boolean, pdialog: VaultProgressDialog, last: Int) {
        val ctx = context ?: return
        withContext(Dispatchers.Main) { pdialog.show() }
        val dao = HiddenFilesDatabase.getDatabase(ctx).dao
        ArrayList(selectedAudios).forEachIndexed { i, audio ->
            if (!unhide) HiderUtils.unhideFile(ctx, audio, true)
            else {
                // The decoded name decides the destination folder and also becomes the file's new
                // name there.
                val name = FileManager.getDecodedName(File(audio.path).name, 17)
                val to = File(FileManager.getDestinationFolder(name), name)
                // The database row is removed and the media scanner told about the new file only
                // when the move succeeds; on failure the file and its record stay as they were.
                if (FileManager.moveFile(File(audio.path), to)) {
                    dao.delete(audio.path)
                    ctx.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, android.net.Uri.fromFile(to)))
                }
            }
        }
        reloadAfter(pdialog)
    }

    /** Copies the selection under its first names for the share sheet; the copies go on its return. */
    private suspend fun shareAudiosInBackground() {
        val ctx = context ?: return
        val paths = ArrayList(selectedAudios.mapNotNull { HiderUtils.copyForSharing(ctx, it) })
        pendingDeletePaths.addAll(paths)
        withContext(Dispatchers.Main) {
            // Closes the loading dialog opened by shareSelectedAudios before the share sheet
            // appears.
            shareDialog?.dismiss()
            HiderUtils.shareFiles(this@HiddenAudiosFragment, paths)
        }
    }

    /**
     * Flips between every file selected and nothing selected, and sets the header icon to match;
     * folder entries are never selected by it.
     */
    private fun toggleSelectAll() {
        if (allSelected) {
            allSelected = false
            binding.ivSelectAll.setImageDrawable(
                ResourcesCompat.getDrawable(
                    this.resources, R.drawable.ic_unchecked, null
                )
            )
            selectedAudios.clear()
            for (audio in audios) {
                audio.isSelected = false
            }
            audiosAdapter?.notifyDataSetChanged()
        } else {
            allSelected = true
            binding.ivSelectAll.setImageDrawable(
                ResourcesCompat.getDrawable(
                    this.resources, R.drawable.ic_checked, null
                )
            )
            selectedAudios.clear()
            for (audio in audios) {
                // Only file entries are checked and go into the selection.
                if (audio.isFile == true) {
                    audio.isSelected = true
                    selectedAudios.add(audio)
                }
            }
            audiosAdapter?.notifyDataSetChanged()
        }
        // With true, setActionMode only sets the flag; the bar and buttons are left as they
        // are.
        setActionMode(true)
    }

    private fun showFolderChooser() {
        if (selectedAudios.isEmpty()) {
            Toast.makeText(context, getString(R.string.no_file_selected), Toast.LENGTH_SHORT).show()
            return
        }
        // Keeps the folder being viewed out of the move targets, on a copy: the list last received
        // from the view model stays whole for the next folder.
        val binding = DialogFolderChooserBinding.inflate(layoutInflater)
        binding.rvFolders.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = FolderListAdapter(getString(R.string.select_folder), folders?.filterTo(ArrayList<String>()) { it != currentPath }, this)
        binding.rvFolders.adapter = adapter
        binding.btnClose.setOnClickListener {
            dismissDialog()
        }
        // Kept in the dialog field so dismissDialog can close it after a folder is chosen.
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(binding.root)
        this.dialog = dialog
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Offers unhide to the type's folder or delete for the current selection; if no option is
     * checked, OK only closes the dialog.
     */
    private fun showMoveCopyDialog() {
        val dialogBinding = DialogCopyMoveBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(context)
        var dialog: AlertDialog? = null
        dialogBinding.btnCancel.setOnClickListener { dialog?.dismiss() }
        dialogBinding.btnOk.setOnClickListener {
            val selectedId = dialogBinding.rgOptions.checkedRadioButtonId
            when (selectedId) {
                R.id.rbUnhide -> {
                    // Set before the call, because unhideSelectedFiles clears the flag again when
                    // the selection is empty.
                    operationPending = true
                    unhideSelectedFiles(true)
                }

                R.id.rbDelete -> {
                    if (selectedAudios.isNotEmpty()) {
                        deleteSelectedFiles()
                    } else {
                        Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            dialog?.dismiss()
        }
        builder.setView(dialogBinding.root)
        dialog = builder.show()
    }

    /**
     * Lets the user unhide the selection either to where each file was first hidden from or to the
     * public folder of its type.
     */
    private fun showUnhideDialog() {
        val unhideBinding = DialogUnhideBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(context)
        var dialog: AlertDialog? = null
        unhideBinding.tvTitle.text = getString(R.string.unhide_title_prefix) + "Unhide audios"
        // The choices' words, as unhideFilesInBackground moves to the recorded first path (first) or to the type's folder (second)
        unhideBinding.radioGroup.findViewById<RadioButton>(R.id.rbUnhideDefault).setText(R.string.entry_unhide_to_first_place)
        unhideBinding.radioGroup.findViewById<RadioButton>(R.id.rbUnhideSelected).setText(R.string.entry_unhide_to_type_folder)
        unhideBinding.btnCancel.setOnClickListener { dialog?.dismiss() }
        unhideBinding.btnOk.setOnClickListener {
            val selectedId = unhideBinding.radioGroup.checkedRadioButtonId
            when (selectedId) {
                // No selection check here; unhideSelectedFiles shows the toast and clears
                // operationPending when nothing is selected.
                R.id.rbUnhideDefault -> {
                    operationPending = true
                    unhideSelectedFiles(false)
                }

                R.id.rbUnhideSelected -> {
                    if (selectedAudios.isNotEmpty()) {
                        operationPending = true
                        unhideSelectedFiles(true)
                    } else {
                        Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            dialog?.dismiss()
        }
        builder.setView(unhideBinding.root)
        dialog = builder.show()
    }

    /**
     * The progress dialog is created on the main thread but shown from inside the background work;
     * the count is read before the work starts.
     */
    private fun deleteSelectedFiles() {
        val pdialog = VaultProgressDialog(activity)
        pdialog.setMessage("Deleting...")
        val total = selectedAudios.size
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                deleteSelectedFilesInBackground(pdialog, total)
            }
        }
    }

    /**
     * The premium and remote checks run on IO. A cached ad is shown at once, and a freshly loaded
     * ad replaces it when it arrives, but only if the fragment is still attached.
     */
    private fun refreshAd() {
        lifecycleScope.launch {
            if (activity == null) return@launch
            val shouldLoadAd = withContext(Dispatchers.IO) {
                return@withContext checkAdAvailable()
            }
            if (shouldLoadAd) {
                // Inflated with no parent, since loadNative adds it to the ad container itself.
                val adView = layoutInflater.inflate(R.layout.native_ad_layout, null) as NativeAdView
                val cachedAd = AdManager.getInstance().currentNativeAd()
                if (cachedAd != null) loadNative(cachedAd, adView)
                loadNativeAd(
                    lifecycleScope, requireActivity(), AdConfig.getNativeInSessionAdId()
                ) { ad ->
                    if (activity != null && isAdded) {
                        loadNative(ad, adView)
                    }
                }
            }
        }

    }

    /**
     * Creates a folder under the storage root from the typed name. An existing name shows the
     * error text and keeps the dialog open; otherwise the new path is added to folders and the
     * chooser is refilled without the current folder.
     */
    override fun onAddFolderClicked() {
        AnalyticsHelper.logEventWithParam(
            context, "CreateNewFolder_Hiderx", "Coming_from", "HiddenAudios", false
        )
        val binding = DialogCreateFolderBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(context)
        var dialog: AlertDialog? = null
        binding.btnCreate.setOnClickListener {
            val folder = File(FileManager.rootPath + "/" + binding.etFolderName.text)
            if (folder.exists()) {
                binding.tvError.visibility = View.VISIBLE
            } else {
                folder.mkdir()
                folders?.add(folder.path)
                dialog?.dismiss()
                adapter?.folders = folders?.filterTo(ArrayList<String>()) { it != currentPath }
                adapter?.notifyDataSetChanged()
            }
        }
        binding.etFolderName.addTextChangedListener(FolderNameWatcher(binding))
        binding.btnCancel.setOnClickListener { dialog?.dismiss() }
        builder.setView(binding.root)
        dialog = builder.show()
    }

    /**
     * Always returns null, whatever folder is being viewed.
     */
    override fun getCurrentPath(): String? {
        return null
    }

    /**
     * Moves the selection into the chosen folder on IO, waits for it, then clears the selection
     * and redraws on Main; the count is read before the work starts.
     */
    override fun onFolderSelected(path: String?, pos: Int?) {
        val pdialog = VaultProgressDialog(activity)
        pdialog.setMessage(getString(com.example.resources.R.string.moving_files))
        val n = selectedAudios.size
        lifecycleScope.launch {
            val moveDeferred = async(Dispatchers.IO) {
                moveAudiosToFolder(path, pdialog, n)
            }
            moveDeferred.await()
            withContext(Dispatchers.Main) {
                finishDirectoryMove(pdialog)
            }
        }
    }

    /**
     * The root path is read on the main thread before switching to IO; the move and the redraw
     * both happen inside moveAudiosToDefaultFolder.
     */
    override fun onDefaultFolderSelected() {
        val bgDialog = VaultProgressDialog(activity)
        bgDialog.setMessage(getString(com.example.resources.R.string.moving_files))
        val n = selectedAudios.size
        lifecycleScope.launch {
            val rootPath = FileManager.rootPath
            withContext(Dispatchers.IO) {
                moveAudiosToDefaultFolder(rootPath, bgDialog, n)
            }
        }
    }

    /**
     * Closes only the folder chooser sheet; dialogs built with AlertDialog.Builder are closed by
     * their own buttons.
     */
    override fun dismissDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    /**
     * true moves each file to the public folder of its type, false back to where it was recorded.
     * With an empty selection it shows a toast and clears operationPending, so back presses work
     * again.
     */
    fun unhideSelectedFiles(unhide: Boolean) {
        if (selectedAudios.isNotEmpty()) {
            val pdialog = VaultProgressDialog(activity)
            pdialog.setMessage(getString(com.example.resources.R.string.unhiding_files))
            val last = selectedAudios.size
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(context)
            }
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    unhideFilesInBackground(unhide, pdialog, last)
                }
            }
        } else {
            Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()
            operationPending = false
        }
    }


    /**
     * Adds without a duplicate check. The select-all icon turns checked once the count equals the
     * number of listed entries, and the bar switches to selection mode on every call.
     */
    override fun onAudioSelected(audio: HiddenFiles) {
        selectedAudios.add(audio)
        if (selectedAudios.size == audios.size) {
            allSelected = true
            binding.ivSelectAll.setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.ic_checked, null)
            )
        }
        binding.bottomBar.root.show()
        binding.btnUpload.hide()
        binding.audioStrip.hide()
        binding.rlSelectAll.show()
    }

    /**
     * The select-all icon is always set to unchecked, because at least one entry is now
     * deselected; removing the last one also restores the normal bar.
     */
    override fun onAudioDeselected(audio: HiddenFiles) {
        selectedAudios.remove(audio)
        if (selectedAudios.size == 0) {
            binding.bottomBar.root.hide()
            binding.rlSelectAll.hide()
            binding.btnUpload.show()
            binding.audioStrip.show()
            setActionMode(false)
        }
        binding.ivSelectAll.setImageDrawable(
            ResourcesCompat.getDrawable(
                this.resources, R.drawable.ic_unchecked, null
            )
        )
    }

    override fun isActionModeOn(): Boolean? {
        return actionMode
    }

    /**
     * Does nothing for premium users or a null view. It replaces whatever the ad container held,
     * then redraws the first list row.
     */
    fun loadNative(ad: NativeAd, adView: NativeAdView?) {
        if (adView != null) {
            if (!PremiumChecker.isPremium()) {
                HiderUtils.populateNativeAdFull(ad, adView)
                val container = view?.findViewById<ViewGroup?>(R.id.ad_container)
                container?.removeAllViews()
                container?.addView(adView)
                container?.visibility = View.VISIBLE
                audiosAdapter?.notifyItemChanged(0)
            }
        }
    }

    /**
     * Only request code 123 is handled: every temporary share copy that still exists is deleted,
     * then the selection is cleared and the list redrawn. Other codes fall through to the default
     * handling only.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 123) {
            for (path in pendingDeletePaths) {
                if (File(path).exists()) {
                    File(path).delete()
                }
            }
            pendingDeletePaths.clear()
            for (selectedAudio in selectedAudios) {
                selectedAudio.isSelected = false
            }
            selectedAudios.clear()
            audiosAdapter?.audios = audios
            audiosAdapter?.notifyDataSetChanged()
            setActionMode(false)
        }
    }

    /**
     * Drops action mode and the current list at once, asks the view model to refresh, and reloads
     * currentPath on IO; the upload button and strip come back when showAudios calls
     * setActionMode(false).
     */
    fun refreshData() {
        actionMode = false
        // A fresh list is taken at once, so audios reads empty until the reload below fills it.
        audios = arrayListOf()
        binding.btnUpload.hide()
        binding.audioStrip.hide()
        allSelected = false
        viewModel?.refresh()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                refreshAudioData()
            }
        }
    }

    /**
     * Passing true only records the flag. Passing false resets the header, hides the bottom bar
     * and clears the selection, and the adapter is notified only if something was selected.
     */
    override fun setActionMode(valuee: Boolean) {
        actionMode = valuee
        if (!valuee) {
            allSelected = false
            binding.ivSelectAll.setImageDrawable(
                ResourcesCompat.getDrawable(
                    this.resources, R.drawable.ic_unchecked, null
                )
            )
            binding.rlSelectAll.hide()
            // The upload button and strip come back, also on an empty list (its only way to add).
            binding.btnUpload.show()
            binding.audioStrip.show()
            binding.bottomBar.root.hide()
            if (selectedAudios.size > 0) {
                for (audio in audios) {
                    audio.isSelected = false
                }
                selectedAudios.clear()
                audiosAdapter?.notifyDataSetChanged()
            }
        }
    }


    /**
     * Replaces audios: non-empty folders first, then files sorted by HiddenFilesComparator. The
     * hidden folder is never listed. If listFiles returns null, audios is left empty.
     */
    private fun loadFiles() {
        // Runs on IO from loadInitialData, reloadAfter and moveAudiosToFolder, building a new list
        // object for the caller to hand to the adapter.
        audios = arrayListOf()
        val files = File(currentPath).listFiles()
        val folderAudios = arrayListOf<HiddenFiles>()
        val fileAudios = arrayListOf<HiddenFiles>()
        // Without an attached context, nothing is listed and audios stays empty.
        if (files != null && context != null) {
            val db = HiddenFilesDatabase.getDatabase(requireContext()).dao
            for (f in files) {
                // The excluded storage folder is skipped wherever it appears under the folder
                // being viewed.
                if (f.path == StoragePaths.excludedFolderPath()) {
                    continue
                }
                if (f.isFile) {
                    // Names are decoded with key 17, and the extension used for the MIME lookup is
                    // taken from the decoded name.
                    val fileName = FileManager.getDecodedName(f.name, 17)
                    val extension =
                        fileName?.substringAfterLast(".")?.lowercase(Locale.getDefault())
                    val mimeType =
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                    val fileListItem = HiddenFiles(
                        f.path, fileName, "", FileManager.formatSize(
                            f.length(), 1
                        ), mimeType ?: "", 0, false, true, 0
                    )
                    // Falls back to 0 when the database has no timestamp for this path.
                    fileListItem.currentTime = db.getTimeStamp(f.path) ?: 0
                    fileAudios.add(fileListItem)
                } else {
                    // A folder is listed only when it has at least one entry; the item keeps the
                    // first entry's path and the entry count, so a folder holding 3 files becomes
                    // one item with size 3.
                    val foldersInside = f.listFiles()
                    val size = foldersInside?.size
                    if (size!! > 0) {
                        val fileListItem: HiddenFiles
                        val file = foldersInside!![0]
                        fileListItem = HiddenFiles(
                            f.path, f.name, file.path, "", "audio/*", 0, false, false, size
                        )

                        folderAudios.add(fileListItem)
                    }
                }
            }
            // Folders keep the order listFiles gave them; only the files are sorted.
            audios.addAll(folderAudios)
            if (fileAudios.size > 0) {
                val audiosList: List<HiddenFiles> = fileAudios.sortedWith(HiddenFilesComparator())
                if (audiosList.isNotEmpty()) {
                    audios.addAll(audiosList)
                }
            }
        }
    }


    /**
     * Opening is left to the activity, which receives the list and the tapped position.
     */
    override fun openAudios(audios: List<HiddenFiles>, pos: Int) {
        (activity as AudiosActivity).openHiddenFile(audios, pos)
    }

    /**
     * Wrapped in runCatching, so any exception during the back press is swallowed. With a
     * selection, the press only clears it; otherwise it lists the parent folder and moves
     * currentPath there.
     */
    fun handleBackPress() {
        runCatching {
            if (!operationPending) {
                if (selectedAudios.isNotEmpty()) {
                    for (audio in selectedAudios) {
                        if (audio.isSelected) {
                            audio.isSelected = false
                        }
                    }
                    selectedAudios.clear()
                    setActionMode(false)
                    audiosAdapter?.notifyDataSetChanged()
                    allSelected = false
                    binding.ivSelectAll.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            this.resources, R.drawable.ic_unchecked, null
                        )
                    )
                } else {
                    audios.clear()
                    val parentDir = File(currentPath).parentFile
                    // Unlike loadFiles, entries are sorted by lowercase name with folders and
                    // files mixed, and no database timestamps are read.
                    val folderContents = parentDir?.listFiles()?.sortedBy { it.name.lowercase() }
                    folderContents?.let {
                        for (file in folderContents) {
                            if (file.path != StoragePaths.excludedFolderPath()) {
                                if (file.isFile) {
                                    val fileName =
                                        FileManager.getDecodedName(file.name, 17)
                                    val extension =
                                        fileName?.substringAfterLast(".")?.lowercase(Locale.getDefault())
                                    val mimeType = MimeTypeMap.getSingleton()
                                        .getMimeTypeFromExtension(extension)
                                    val fileListItem = HiddenFiles(
                                        file.path,
                                        fileName,
                                        "",
                                        FileManager.formatSize(file.length(), 1),
                                        mimeType ?: "",
                                        0,
                                        false,
                                        true,
                                        0
                                    )
                                    audios.add(fileListItem)
                                } else {
                                    val nestedFiles = file.listFiles()
                                    val size = nestedFiles?.size
                                    if (size!! > 0) {
                                        val singleFile = nestedFiles!![0]
                                        val fileListItem = HiddenFiles(
                                            file.path,
                                            file.name,
                                            singleFile.path,
                                            "",
                                            "audio/*",
                                            0,
                                            false,
                                            false,
                                            size
                                        )
                                        audios.add(fileListItem)
                                    }
                                }
                            }
                        }
                    }
                    // currentPath becomes the parent folder, or empty when there is none.
                    currentPath = parentDir?.path ?: ""
                    // atRoot is set here only on reaching the audios path; it is never set back to
                    // false in this method.
                    if (currentPath == FileManager.getAudiosPath()) {
                        atRoot = true
                        binding.tvTitle.text = getString(R.string.hidden_audios_title)
                    } else {
                        binding.tvTitle.text = parentDir?.name
                    }
                    selectedAudios.clear()
                    setActionMode(false)
                    audiosAdapter?.audios = audios
                    audiosAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * More than 8 selected files only shows a toast; up to 8 are copied and shared on IO behind a
     * new loading dialog.
     */
    fun shareSelectedAudios() {
        if (selectedAudios.isNotEmpty()) {
            if (selectedAudios.size > 8) Toast.makeText(
                context,
                "You can share upto 8 files at a time",
                Toast.LENGTH_SHORT
            ).show()
            else {
                shareDialog = LoadingDialog(requireContext())
                shareDialog?.show()
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        shareAudiosInBackground()
                    }
                }
            }
        } else {
            Toast.makeText(context, "No files selected", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * By this point moveAudiosToFolder has already replaced audios, so the adapter is given the
     * new list after the selection is cleared.
     */
    private fun finishDirectoryMove(pdialog: VaultProgressDialog) {
        selectedAudios.clear()
        setActionMode(false)
        audiosAdapter?.audios = audios
        audiosAdapter?.notifyDataSetChanged()
    }
}
