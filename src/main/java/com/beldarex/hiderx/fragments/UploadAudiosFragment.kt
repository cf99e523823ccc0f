/*
 * Shows the user's audio files, lets them select several, and moves the selected files into a
 * folder under the audios path, recording each move in the hidden-files database. The shared
 * DataViewModel feeds three LiveData observers that fill audioList, folders and audioFolderMap.
 * folderNames and folderKeys are built from that map so that picker tab positions line up with map
 * entries. The adapter reports taps through onAudioSelected and onAudioDeselected, which keep
 * selectedAudios and each item's isSelected flag in step. The hide button or a folder choice calls
 * hideTheItems. It moves the files on the IO dispatcher inside the fragment's MainScope, then pops
 * the back stack.
 */
package com.beldarex.hiderx.fragments

import app.adapters.FolderListAdapter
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
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.hiderx.BaseParentFragmentHiderx
import com.beldarex.hiderx.DataViewModel
import com.beldarex.hiderx.R
import com.beldarex.hiderx.activity.AudiosActivity
import com.beldarex.hiderx.adapters.AdapterForAudios
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import com.beldarex.hiderx.dataclass.SimpleDataClass
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.data.AnalyticsHelper
import dialogs.VaultProgressDialog
import databinding.AudioFragmentBinding
import databinding.DialogCreateFolderBinding
import databinding.DialogFolderChooserBinding
import utils.FileManager
import utils.FolderAdapter
import utils.FolderPickerCallback
import app.docs.hide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.FolderChooserListener
import listeners.AudioItemListener
import java.io.File
import kotlin.coroutines.CoroutineContext

class UploadAudiosFragment : BaseParentFragmentHiderx(), AudioItemListener, CoroutineScope, FolderPickerCallback, FolderChooserListener {

    private var folderDialog: BottomSheetDialog? = null
    private var audioAdapter: AdapterForAudios? = null
    private var dataViewModel: DataViewModel? = null
    private var attachedContext: Context? = null
    /**
     * Folder paths from the view model's foldersData, handed to the move sheet's adapter and
     * appended to when a folder is created here.
     */
    private var folders: ArrayList<String>? = null
    /**
     * Snapshot of audioFolderMap's keys in the map's iteration order; picker position pos maps to
     * keys[pos - 1] because position 0 is the all-audios tab.
     */
    private var folderKeys: Array<SimpleDataClass>? = null
    private var folderPickerDialog: BottomSheetDialog? = null
    private var folderAdapter: FolderAdapter? = null
    private var folderRecyclerView: RecyclerView? = null
    /**
     * Every launch in this fragment runs here through coroutineContext, on the main dispatcher
     * unless switched; onDestroy cancels it, which also stops any move still running.
     */
    private val scope = MainScope()
    private val rootPath  = ""
    private var audioList = listOf<HiddenFiles>()
    private var audioFolderMap = HashMap<SimpleDataClass, ArrayList<HiddenFiles>>()
    /**
     * Holds at most one entry per path, because onAudioSelected checks paths before adding.
     */
    val selectedAudios = arrayListOf<HiddenFiles>()
    /**
     * Destination directory that hideTheItems moves files into; set from the fragment argument in
     * onCreate and replaced when a folder is picked or created.
     */
    var currentFolder = ""
        private set
    private var selectedFolderPath  = "Default"
    private var defaultFolderName = ""
    /**
     * Index 0 is the default name and each later index is one folderKeys entry in the same order,
     * so a picker position indexes both lists consistently.
     */
    private val folderNames = ArrayList<String>()


    /**
     * First touched in onCreate, before onCreateView, and onCreateView returns this same root, so
     * the fragment keeps one inflated view for its lifetime.
     */
    val binding by lazy {
        AudioFragmentBinding.inflate(layoutInflater)
    }

    companion object FragmentFactory {

        /**
         * The directory is stored under the key that onCreate reads back into currentFolder.
         */
        fun newInstance(hiderDirectory: String): UploadAudiosFragment {
            return UploadAudiosFragment().apply {
                arguments = Bundle().apply {
                    putString("PARAM_HIDER_DIRECTORY", hiderDirectory)
                }
            }
        }
    }

    /**
     * Creates a folder under the audios path and then hides the current selection into it through
     * onFolderSelected; if the folder already exists, only the error text is shown and the dialog
     * stays open.
     */
    override fun onAddFolderClicked() {
        AnalyticsHelper.logEventWithParam(context,"CreateNewFolder_Hiderx","Coming_from","Audios",false)
        dismissDialog()
        val bindingForCreateDialog = DialogCreateFolderBinding.inflate(layoutInflater)
        val dialogView = bindingForCreateDialog.root
        var dialog: AlertDialog? = null
        val builder = AlertDialog.Builder(context)

        bindingForCreateDialog.btnCreate.setOnClickListener {
            // The typed name is appended directly, e.g. "Podcasts" becomes "<audios
            // path>/Podcasts".
            val newDir = File("${FileManager.getAudiosPath()}/${bindingForCreateDialog.etFolderName.text?.toString()}")

            if (newDir.exists()) {
                bindingForCreateDialog.tvError.visibility = View.VISIBLE
            } else {
                newDir.mkdir()
                currentFolder = newDir.path
                folders?.add(newDir.path)
                // dialog is assigned by builder.show() below, and a button can only be clicked
                // after the dialog is shown, so it is set by the time this runs.
                dialog?.dismiss()
                onFolderSelected(newDir.path, 0)
            }
        }
        bindingForCreateDialog.etFolderName.addTextChangedListener(object : TextWatcher {
            // Typing into the folder name field needs no handling
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        bindingForCreateDialog.btnCancel.setOnClickListener {
            dialog?.dismiss()
        }

        builder.setView(dialogView)
        dialog = builder.show()
    }





    /**
     * Deduplicates the selection by path, logs an analytics event, moves each file, then closes
     * the screen. Returns early with nothing to move.
     */
    fun hideTheItems() {
        val uniqueList = HashSet<String>() // Set to track unique file paths
        val uniqueAudios = ArrayList<HiddenFiles>() // List to hold unique audio files

        for (audio in selectedAudios) {
            // For example, two selected entries with path /music/a.mp3 produce one move.
            if (uniqueList.add(audio.path)) { // Adds to uniqueList only if it's a new path
                uniqueAudios.add(audio)
            }
        }
        if (uniqueAudios.isEmpty()) return

        var progressDialog = VaultProgressDialog(activity)
        progressDialog.setMessage(getString(R.string.hide_progress_message))
        var currentIndex = 0
        val totalSize = uniqueAudios.size

        // The analytics parameter depends on whether the host activity reports it was opened from
        // the home screen; other hosts log nothing.
        if(activity != null && activity is AudiosActivity){

            if((activity as AudiosActivity).isFromHomeScreen){

                AnalyticsHelper.logEventWithParam(context,"BTN_Hide","Coming_From","Callock_Upload_Audios",false)
            }else{

                AnalyticsHelper.logEventWithParam(context,"BTN_Hide","Coming_From","Callock_Audio",false)
            }
        }


        // Moves run one after another off the main thread; the dialog is dismissed back on the
        // main dispatcher. currentIndex counts loop passes rather than successful moves, since
        // moveFileToFolder returns nothing.
        launch {
            withContext(Dispatchers.IO) {
                for (audio in uniqueAudios) {
                    moveFileToFolder(audio, currentFolder)
                    currentIndex++
                }
            }
            progressDialog.dismiss()
            if (currentIndex == totalSize) {
                destroyFragment()
            }
        }
    }



    /**
     * position is not used. folderPath must be non-null or the !! throws. A missing directory is
     * created before the selection is hidden into it.
     */
    override fun onFolderSelected(folderPath: String?, position: Int?) {
        val directory = File(folderPath!!)
        if (!directory.exists()) directory.mkdir()

        currentFolder = directory.path
        selectedFolderPath = currentFolder
        hideTheItems()
        dismissDialog()
    }

    /**
     * Moves one file into xhiderDirectory under a transformed name. The MediaStore and database
     * updates happen only when FileManager.moveFile reports success. Any exception ends the work
     * for that file without being rethrown.
     */
    fun moveFileToFolder(
        filesx: HiddenFiles,
        xhiderDirectory: String
    ) {
        val fileName = getFileName(filesx.path)
        // Only the file name is transformed by toHiddenName; the target folder is used as given.
        val destinationPath = "$xhiderDirectory/${FileManager.toHiddenName(fileName, 17)}"
        try {
            val ctx = context?.applicationContext
            val success =
                if (ctx != null) FileManager.moveFile(
                    filesx.path,
                    destinationPath,
                    null,
                    ctx
                ) else false
            if (success) {
                // Delete system entry and add DB
                deleteMediaEntry(File(filesx.path))
                scanMediaFile(File(destinationPath))

                val hiddenFile = HiddenFiles(
                    destinationPath,
                    fileName,
                    filesx.path,
                    filesx.size,
                    "audio/*",
                    System.currentTimeMillis(),
                    false,
                    true,
                    0
                )
                // ctx cannot be null here, because success is false whenever ctx is null.
                HiddenFilesDatabase.getDatabase(ctx!!).dao.insert(
                    hiddenFile
                )
            }
        } catch (exception: Exception) {

        }
    }

    /**
     * Removes the MediaStore audio row whose DATA column equals the file's absolute path; without
     * a context nothing happens.
     */
    private fun deleteMediaEntry(file: File) {
        context?.contentResolver?.delete(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            "${MediaStore.Audio.Media.DATA}=?",
            arrayOf(file.absolutePath)
        )
    }

    /**
     * Asks the media scanner, by broadcast, to pick up the file at its new location.
     */
    private fun scanMediaFile(file: File) {
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanIntent.data = Uri.fromFile(file)
        context?.sendBroadcast(scanIntent)
    }

    /**
     * Clears isSelected on every item in audioList and in every folder list of audioFolderMap.
     */
    private fun resetHiddenFlags() {
        audioList.forEach { it.isSelected = false }
        audioFolderMap.keys.forEach { key ->
            audioFolderMap[key]?.forEach { it.isSelected = false }
        }
    }


    /**
     * The pop is forced onto the main dispatcher because fragment transactions must run on the
     * main thread.
     */
    private fun destroyFragment() {
        launch {
            withContext(Dispatchers.Main) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    /**Bindings Start**/
    private fun bindButtons() {
        // click listeners
        binding.selectionBar.hideButton.setOnClickListener {
            // Hides into currentFolder, which is the argument directory unless a folder was picked
            // or created.
            hideTheItems()
        }


        //call the move bottom sheet
        binding.selectionBar.moveButton.setOnClickListener {
            // The move sheet lists folders with this fragment as listener, so its choices come
            // back through this fragment's folder callbacks.
            context?.let {
                val dialogBinding = DialogFolderChooserBinding.inflate(layoutInflater)

                dialogBinding.rvFolders.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                val folderAdapter =
                    FolderListAdapter(FileManager.getAudiosPath(), folders, this@UploadAudiosFragment)
                dialogBinding.rvFolders.adapter = folderAdapter

                dialogBinding.btnClose.setOnClickListener {
                    dismissDialog()

                }


                // Kept in a field so dismissDialog can close it from those callbacks.
                folderDialog = BottomSheetDialog(requireContext())
                folderDialog?.setContentView(dialogBinding.root)
                folderDialog?.setCanceledOnTouchOutside(true)
                folderDialog?.show()
            }
        }

        binding.selectionBar.cancelButton.setOnClickListener {
            cancelSelection()
        }


    }

    /**
     * Only sets the destination to the audios root and closes the sheet; unlike onFolderSelected
     * it does not start hiding.
     */
    override fun onDefaultFolderSelected() {
        currentFolder = FileManager.getAudiosPath()
        dismissDialog()
        selectedFolderPath = currentFolder

    }

    /**
     * Adds the item unless its path is already selected. It then shows the selection bar, hides
     * the ad and refreshes both count labels. Finally it flags every copy of that path in
     * audioList and audioFolderMap.
     */
    override fun onAudioSelected(audio: HiddenFiles) {

        if (selectedAudios.none { it.path == audio.path }) {
            selectedAudios.add(audio)
        }

        binding.selectionBar.root.visibility = View.VISIBLE
        hideAd()
        binding.selectedCountText.text = "${selectedAudios.size} ${getString(shareit.sharekar.midrop.easyshare.copydata.R.string.selected_label)}"
        binding.selectionBar.selectionTitle.text = getString(R.string.selected_count_format, selectedAudios.size)

       // The flags are set in a coroutine on the main scope, so they change after the labels above
       // are updated.
       launch {
           audioList.forEach { if (it.path == audio.path) it.isSelected = true }
           audioFolderMap.values.forEach { list ->
               list.forEach { if (it.path == audio.path) it.isSelected = true }
           }
       }
    }


    override fun dismissDialog() {
        folderDialog?.dismiss()
    }

    /**
     * Position 0 shows all audios. Another position takes its title from folderNames[pos] and its
     * list from audioFolderMap[folderKeys[pos - 1]]. For example, pos 2 shows folderNames[2] and
     * the list for keys[1]. Out-of-range positions leave the title or list unchanged.
     */
    override fun onFolderTabSelected(path: String?, pos: Int) {

        if (pos == 0) {
            binding.folderNameText.text = getString(R.string.all_audios)
            audioAdapter?.audios = audioList
        } else {
            // Update tab name with folderNames list
            if (pos >= 0 && pos < folderNames.size) {
                binding.folderNameText.text = folderNames[pos]
            }

            // Use audioFolderMap for audio filtering
            folderKeys?.let { keys ->
                if (pos - 1 in keys.indices) {
                    audioAdapter?.audios = audioFolderMap[keys[pos - 1]] ?: emptyList()
                }
            }
        }
        audioAdapter?.notifyDataSetChanged()
        folderPickerDialog?.dismiss()
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Removes the last selected entry with the same path. When the selection becomes empty, the
     * bar is hidden and the ad resumes. The labels are refreshed, and the matching items are
     * unflagged as in onAudioSelected.
     */
    override fun onAudioDeselected(audio: HiddenFiles) {

        var removeIndex = -1
        for (index in 0 until selectedAudios.size) {
            if (selectedAudios[index].path == audio.path) {
                removeIndex = index
            }
        }
        if (removeIndex >= 0) {
            selectedAudios.removeAt(removeIndex)
        }
        if (selectedAudios.isEmpty()) {
            binding.selectionBar.root.hide()
            resumeAndShowAd()
        }
        binding.selectedCountText.text = "${selectedAudios.size} ${getString(shareit.sharekar.midrop.easyshare.copydata.R.string.selected_label)}"
        binding.selectionBar.selectionTitle.text = getString(R.string.selected_count_format, selectedAudios.size)


        launch {
            audioList.forEach { if (it.path == audio.path) it.isSelected = false }
            audioFolderMap.values.forEach { list ->
                list.forEach { if (it.path == audio.path) it.isSelected = false }
            }
        }

    }

    override fun openAudios(audio: List<HiddenFiles>, adapterPosition: Int) {
    }

    //getters
    override fun getCurrentPath(): String? = this.selectedFolderPath

    /**
     * Returns the text after the last slash, e.g. "/storage/music/a.mp3" gives "a.mp3"; a path
     * with no slash has lastIndexOf -1, so the whole path is returned.
     */
    fun getFileName(path: String): String {
        return try {
            path.substring(path.lastIndexOf("/") + 1)
        } catch (exception: Exception) {
            "audio_file" + System.currentTimeMillis()
        }
    }

    //lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps the first context attached; later attaches do not replace it.
        if (attachedContext == null) {
            attachedContext = context
        }
    }

    /**
     * The view model is scoped to the activity, so its data is shared with the host, and all three
     * loads start before the view exists. currentFolder falls back to the audios path only when
     * the key is missing; with no arguments bundle at all the !! throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultFolderName = getString(R.string.all_audios)
        val activity: FragmentActivity = requireActivity()
        dataViewModel = ViewModelProvider(activity).get(DataViewModel::class.java)
        dataViewModel?.loadAudios()
        dataViewModel?.loadFolders()
        dataViewModel?.loadAudioFolders()

        val args = arguments
        currentFolder = args?.getString(
            "PARAM_HIDER_DIRECTORY",
            FileManager.getAudiosPath()
        )!!
        selectedFolderPath = currentFolder

        // The progress bar stays visible until the first audiosData emission.
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroy() {
        // Cancelling here stops pending moves and flag updates once the fragment is destroyed.
        scope.cancel()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Position 0 of the picker is always the default "all audios" name.
        folderNames.add(defaultFolderName)
        binding.folderSelector.setOnClickListener {

            // A new sheet and adapter are built on each click, so they reflect folderNames as it
            // is at that moment.
            val folderBinding = layoutInflater.inflate(R.layout.folder_picker_sheet, null)
            folderRecyclerView = folderBinding.findViewById(R.id.folder_recycler_view)
            folderRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            folderAdapter = FolderAdapter(folderNames, this)

            folderRecyclerView?.adapter = folderAdapter

            folderPickerDialog = BottomSheetDialog(requireContext())
            folderPickerDialog?.setContentView(folderBinding)
            folderPickerDialog?.setCanceledOnTouchOutside(true)
            folderPickerDialog?.show()


        }

        binding.audioRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        audioAdapter = AdapterForAudios(audioList, requireContext(), this@UploadAudiosFragment, null, false)
        binding.audioRecyclerView.adapter = audioAdapter
        binding.selectionBar.selectionTitle.text = getString(R.string.selection_title)

        binding.backButton.setOnClickListener {
            destroyFragment()
        }
        // Any emission hides the progress bar, but a null or empty list leaves the previous
        // audioList and adapter contents in place.
        dataViewModel?.audiosData?.observe(viewLifecycleOwner) { items ->
            binding.progressBar.visibility = View.GONE
            if (!items.isNullOrEmpty()) {
                audioList = items
                audioAdapter?.audios = items
                audioAdapter?.notifyDataSetChanged()
            }

        }
        dataViewModel?.foldersData?.observe(viewLifecycleOwner) { items ->
            folders = items
        }
        // Only runs while a context has been attached. A non-empty map rebuilds folderNames in key
        // order, and an empty one shows the empty view.
        dataViewModel?.audioFolderData?.observe(viewLifecycleOwner) { data ->
            attachedContext?.let {
                audioFolderMap = data
                folderKeys = data.keys.toTypedArray()

                if (folderKeys?.isNotEmpty() == true) {
                    // Add folder names to track
                    folderNames.clear()
                    folderNames.add(defaultFolderName)
                    folderKeys?.forEach { folder ->
                        folderNames.add(folder.name?:"")
                    }

                    // Refresh the folder picker with the new folder names
                    if (attachedContext != null) {
                        // Rebinds the open picker's list, if one was created, so it shows the new
                        // names.
                        folderAdapter = FolderAdapter(folderNames, this)
                        folderRecyclerView?.adapter = folderAdapter
                    }
                }

                if (folderKeys?.isEmpty() == true) {
                    binding.emptyView.visibility = View.VISIBLE
                }
            }
        }

        bindButtons()
    }

    /**
     * Ends selection mode by hiding the bar, resuming the ad, clearing the adapter state, the
     * selected list and every item flag, then showing a count of zero.
     */
    fun cancelSelection() {
        binding.selectionBar.root.hide()
        resumeAndShowAd()
        audioAdapter?.unhideAllFiles()
        selectedAudios.clear()
        resetHiddenFlags()
        binding.selectedCountText.text = "${selectedAudios.size} ${getString(shareit.sharekar.midrop.easyshare.copydata.R.string.selected_label)}"
    }
}
