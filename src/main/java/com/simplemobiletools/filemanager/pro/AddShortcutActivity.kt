/*
 * Shows and edits a shortcut screen made of three lists: fixed folders already added, fixed
 * folders and tools not yet added, and custom folder paths. The fixed list comes from a JSON array
 * stored under SHORTCUT_FIXED_FOLDERS_NEW2, and the custom list comes from the SHORTCUT_FOLDERS
 * string set, both in the sharedPrefFile preferences. onCreate builds both on IO threads and binds
 * them on the main thread. addFolder and mdeleteFolder then move names between the shown list and
 * the pending lists (tempNotAddedFoldersList, toolsListTemp), keeping the adapters and header
 * views in step. An ItemsListFragment placed in mfragment_holder browses storage, and pathList
 * plus fixedFolderClk decide what back does. Most taps first ask
 * RemoteConfigUtils.shouldShowInterstitial and, when it is true, run their action inside the
 * AdDisplayController.showInterstitialWithFrequency callback.
 */
package com.simplemobiletools.filemanager.pro

import helpers.NativeAdCache
import alerts.ConfirmationDialog
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import premium.PremiumChecker.Companion.isPremiumUser
import com.beldarex.hiderx.HiderUtils
import com.example.resources.AdConfig
import com.example.resources.AdDisplayController
import com.example.resources.InterstitialManager
import com.example.resources.NativeAdHolder
import com.example.resources.R as ResourcesR
import com.example.resources.RemoteConfigUtils
import folders.audioFolderColor
import com.example.resources.loadInterstitialAd
import folders.photosFolderColor
import com.example.resources.runInBackground
import com.example.resources.showInterstitialAd
import folders.videosFolderColor
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.next.gen.sdk.AsdFmEvents
import com.next.gen.sdk.loadNativeAd
import com.rajat.pdfviewer.PdfViewerActivity
import com.simplemobiletools.commons.ActivityEventListener
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.commons.R as CommonsR
import com.simplemobiletools.commons.ThemeUtils
import com.simplemobiletools.commons.ListItem
import com.simplemobiletools.commons.activities.ImageViewer
import com.simplemobiletools.commons.goToNoteApp
import app.docs.hide as hideView
import app.docs.show as showView
import com.simplemobiletools.filemanager.pro.databinding.ActivityAddShortcutBinding
import com.simplemobiletools.filemanager.pro.dialogs.CreateNewItemDialog
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.extensions.setBottomActionEnabled
import com.simplemobiletools.filemanager.pro.extensions.tryOpenPathIntent
import com.simplemobiletools.filemanager.pro.helpers.DataViewModel
import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager
import folders.apksFolderColor
import folders.docsFolderColor
import folders.downloadFolderColor
import folders.zipFolderColor
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import models.FolderItem
import org.json.JSONArray
import player.PlayerLauncher
import app.data.PdfRendererHolder
import app.data.AnalyticsHelper.logEventWithParam
import app.docs.hide as beGone
import extensions.doesFilePathExist
import fileutils.FileSizeUtils
import extensions.getFilenameFromPath
import com.example.resources.getInternalStoragePath
import extensions.toast

/**
 * The implemented interfaces are how adapters and the browsing fragment reach back into the
 * activity: addFolder, deleteFolder, mdeleteFolder, longPress, btmVisible, zipFile,
 * showOnlyShareOption and updateDatabase are all overrides called from outside this class.
 */
class AddShortcutActivity : BaseParentActivityFileManager(), CallbacksFromFragmentToMainActivity,
    DeleteShortcutFolders, ActivityEventListener, ActivityListener, CommonsCallback,
    LongPressOnShortcut {
    /**
     * One preferences file holds both stores this screen reads: the fixed-folder JSON array under
     * SHORTCUT_FIXED_FOLDERS_NEW2 and the custom path set under SHORTCUT_FOLDERS.
     */
    internal val sharedPrefFile = "com.example.new_file_manager"
    var showAdd = false
    var darktheme = false
    var nightmode = false
    /**
     * True while edit mode is on; onBackPressed uses it to close edit mode instead of leaving the
     * screen when no browsing fragment is in the holder.
     */
    var isSelecting = false
    var listener: DeleteShortcutFolders? = null
    /**
     * Items shown by mainAdapter, in display order. createFolderListFirst and addItemInList append
     * to it; rearrangeLauncher swaps in a new list before rebuilding, so code that kept the old
     * reference no longer sees updates.
     */
    var folderItems = ArrayList<FolderItem>()
    /**
     * Only ever appended to, by createFolderListSecond; each mdeleteFolder call adds one more
     * item, so it grows as shortcuts are removed.
     */
    var folderItemsSecondList = ArrayList<FolderItem>()
    var tools_ShortcutList = ArrayList<FolderItem>()
    /**
     * Names waiting to become FolderItems in folderItemsSecondList. createFolderListFirst fills it
     * with every missing fixed folder, while mdeleteFolder cuts it down to the single removed name
     * before calling createFolderListSecond.
     */
    var folderListSecond = ArrayList<String>()
    /**
     * Fixed-folder names (never the two tools) currently not on the main list; when it empties,
     * addFolder hides the more view, and mdeleteFolder shows it again once it has an entry.
     */
    var tempNotAddedFoldersList = ArrayList<String>()
    /**
     * Tool names (Notes, Transfer Files) currently not on the main list; createToolsList turns
     * them into items, and when it empties addFolder hides headlineTxt.
     */
    var toolsListTemp = ArrayList<String>()
    /**
     * Every name the stored array may hold; createFolderListFirst skips stored names not in this
     * list, and the second loop there walks it in this order to find missing folders. It holds 11
     * names, the two tools included.
     */
    var folderListFirst = arrayListOf(
        "Videos", "Photos", "Audio", "Apks",
        "Zip files", "Documents", "Download", "PDF Reader", "InstalledApps",
        "Notes", "Transfer Files"
    )
    /**
     * The names handled as tools. createFolderListFirst searches the raw JSON text for each one,
     * so a name counts as stored if it appears anywhere in that text.
     */
    var toolsListToCheck = arrayListOf("Notes", "Transfer Files")

    /**
     * Appends the FolderItem for one name to folderItems, with the same arguments
     * createFolderListFirst uses, so a shortcut added now matches one loaded at startup. A null or
     * unknown name matches no branch and adds nothing.
     */
    private fun addItemInList(item: String?) {
        when (item) {
            "Notes" -> {
                folderItems.add(
                    FolderItem(
                        99,
                        "Notes",
                        ResourcesR.drawable.notes,
                        getDrawable(CommonsR.drawable.ic_folder_ab)!!,
                        this.resources.getColor(CommonsR.color.darkmode_highlight3),
                        photosFolderColor(),
                        0,
                        null,
                        false,
                        0,
                        "Notes"
                    )
                )
            }

            "Transfer Files" -> {
                folderItems.add(
                    FolderItem(
                        100,
                        "Transfer Files",
                        ResourcesR.drawable.transfer,
                        getDrawable(CommonsR.drawable.ic_folder_ab)!!,
                        this.resources.getColor(CommonsR.color.darkmode_highlight3),
                        photosFolderColor(),
                        0,
                        null,
                        false,
                        0,
                        "Transfer Files"
                    )
                )
            }

            "PDF Reader" -> {
                folderItems.add(
                    FolderItem(
                        98,
                        "PDF Reader",
                        ResourcesR.drawable.ic_pdr_logo,
                        getDrawable(CommonsR.drawable.ic_folder_ab)!!,
                        this.resources.getColor(CommonsR.color.darkmode_highlight3),
                        photosFolderColor(),
                        0,
                        null,
                        false,
                        0,
                        getString(ResourcesR.string.pdf)
                    )
                )
            }

            "Videos" -> {
                // Folder labels come from string resources, while Notes, Transfer Files and
                // InstalledApps use the literal texts "Notes", "Transfer Files" and "Apps" in this
                // method.
                folderItems.add(
                    FolderItem(
                        2,
                        "Videos",
                        ResourcesR.drawable.video_folder_new,
                        getDrawable(CommonsR.drawable.ic_folder_vc)!!,
                        this.resources.getColor(CommonsR.color.darkmode_highlight3),
                        videosFolderColor(),
                        0,
                        null,
                        false,
                        0,
                        getString(ResourcesR.string.videos)
                    )
                )
            }

            "Photos" -> {
                folderItems.add(
                    FolderItem(
                        1,
                        "Photos",
                        ResourcesR.drawable.photos_folder_new,
                        getDrawable(CommonsR.drawable.ic_folder_ab)!!,
                        this.resources.getColor(CommonsR.color.darkmode_highlight3),
                        photosFolderColor(),
                        0,
                        null,
                        false,
                        0,
                        getString(ResourcesR.string.photos)
                    )
                )
            }

            "Audio" -> {
                folderItems.add(
                    FolderItem(
                        3,
                        "Audio",
                        ResourcesR.drawable.audio_folder_new,
                        getDrawable(CommonsR.drawable.audio_vc)!!,
                        this.resources.getColor(CommonsR.color.darkmode_highlight3),
                        audioFolderColor(),
                        0,
                        null,
                        false,
                        0,
                        getString(ResourcesR.string.audio)
                    )
                )
            }

            "Apks" -> {
                folderItems.add(
                    FolderItem(
                        5,
                        "Apks",
                        R.drawable.ic_file_manager_app,
                        getDrawable(CommonsR.drawable.ic_folder_fc)!!,
                        this.resources.getColor(CommonsR.color.darkmode_highlight3),
                        apksFolderColor(),
                        0,
                        null,
                        false,
                        0,
                        getString(ResourcesR.string.apks)
                    )
                )
            }

            "Zip files" -> {
                folderItems.add(
                    FolderItem(
                        6,
                        "Zip files",
                        R.drawable.ic_file_manager_zip,
                        getDrawable(CommonsR.drawable.ic_folder_files)!!,
                        this.resources.getColor(CommonsR.color.darkmode_highlight3),
                        zipFolderColor(),
                        0,
                        null,
                        false,
                        0,
                        getString(ResourcesR.string.zip_files)
                    )
                )
            }

            "Documents" -> {
                folderItems.add(
                    FolderItem(
                        7,
                        "Documents",
                        R.drawable.ic_file_manager_doc,
                        getDrawable(CommonsR.drawable.ic_folder_files)!!,
                        this.resources.getColor(CommonsR.color.darkmode_highlight3),
                        docsFolderColor(),
                        0,
                        null,
                        false,
                        0,
                        getString(ResourcesR.string.document)
                    )
                )
            }

            "Download" -> {
                folderItems.add(
                    FolderItem(
                        8,
                        "Download",
                        R.drawable.ic_file_manager_download,
                        getDrawable(CommonsR.drawable.ic_folder_files)!!,
                        this.resources.getColor(CommonsR.color.darkmode_highlight3),
                        downloadFolderColor(),
                        0,
                        null,
                        false,
                        0,
                        getString(ResourcesR.string.download)
                    )
                )
            }

            "InstalledApps" -> {
                folderItems.add(
                    FolderItem(
                        196,
                        "InstalledApps",
                        ResourcesR.drawable.insta_app,
                        getDrawable(CommonsR.drawable.ic_folder_files)!!,
                        this.resources.getColor(CommonsR.color.darkmode_highlight3),
                        downloadFolderColor(),
                        0,
                        null,
                        false,
                        0,
                        "Apps"
                    )
                )
            }
        }
    }

    /**
     * Appends a tool item to tools_ShortcutList for the exact names "Notes" or "Transfer Files"
     * and ignores every other name, so mdeleteFolder can call it for any removed item without
     * first checking its kind.
     */
    private fun addTool(item: String?) {
        if (item == "Notes") {
            tools_ShortcutList.add(
                FolderItem(
                    99,
                    "Notes",
                    ResourcesR.drawable.notes,
                    getDrawable(CommonsR.drawable.ic_folder_ab)!!,
                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                    photosFolderColor(),
                    0,
                    null,
                    false,
                    0,
                    "Notes"
                )
            )
        } else if (item == "Transfer Files") {
            tools_ShortcutList.add(
                FolderItem(
                    100,
                    "Transfer Files",
                    ResourcesR.drawable.transfer,
                    getDrawable(CommonsR.drawable.ic_folder_ab)!!,
                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                    photosFolderColor(),
                    0,
                    null,
                    false,
                    0,
                    "Transfer Files"
                )
            )
        }
    }

    /**
     * Set when a fixed folder opens the browser. onBackPressed then only resets it and lets the
     * back stack pop, skipping the pathList handling used for the plus-button browser.
     */
    var fixedFolderClk = false
    /**
     * ListItems for the custom folders that still exist on disk, filled by createFolderListThird.
     */
    var finalAdapterList = ArrayList<ListItem>()
    /**
     * Every stored custom path, including missing ones; deleteFolder removes entries and shows the
     * empty state when the count reaches zero.
     */
    var tempListFinalFolders = ArrayList<String>()
    var mainAdapter: AdapterForShortcutFolders? = null
    var secondAdapter: AdapterForShortcutFolders? = null
    var toolsShortcutAdapter: AdapterForTools? = null
    var thirdAdapter: FinalAdapter? = null
    /**
     * The storage browser. It stays null until the plus button or a fixed folder creates it, and
     * every bottom-bar action and openPath call uses a safe call, so those do nothing while it is
     * null.
     */
    var itemsListFragtment: ItemsListFragment? = null
    var viewModel: DataViewModel? = null
    /**
     * Navigation stack of browsed paths, whose last entry is the current folder. onBackPressed
     * pops it, and createNewItem, resultLauncher and setupShowHidden reopen its last entry.
     */
    var pathList = ArrayList<String>()
    /**
     * Compared against "Documents", "Internal Storage", "SD Card" and "Download" to choose between
     * reopening a path and refreshing category data.
     */
    var pathText: String? = ""

    /**
     * Inflated on first access; onCreate touches it in setContentView before any listener uses it,
     * so every view reference points into this one layout.
     */
    val binding by lazy {
        ActivityAddShortcutBinding.inflate(layoutInflater)
    }
    /**
     * Tracks whether the second row of bottom actions is open; btmVisible(false) resets it
     * together with the icon so the bar reopens collapsed.
     */
    var isBottomMoreExpanded = false

    /**
     * Wires the bottom bar. bottomMore toggles the extra row and its icon, and each other button
     * forwards straight to the matching method of itemsListFragtment, so the fragment decides what
     * acts on the selection.
     */
    private fun bottomSheetClickListener() {

        binding.bottomnavigation.bottomMore.setOnClickListener {
            isBottomMoreExpanded = !isBottomMoreExpanded
            if (isBottomMoreExpanded) {
                binding.bottomnavigation.bottomMoreImg.setImageDrawable(getDrawable(R.drawable.ic_sheet_more_expanded))
                binding.bottomnavigation.firstlayerBtmsheet.showView()
            } else {
                binding.bottomnavigation.bottomMoreImg.setImageDrawable(getDrawable(R.drawable.ic_sheet_more))
                binding.bottomnavigation.firstlayerBtmsheet.hideView()
            }

        }

        binding.bottomnavigation.bottomSend.setOnClickListener {
            itemsListFragtment?.send()
        }
        binding.bottomnavigation.bottomMove.setOnClickListener {
            itemsListFragtment?.move()
        }
        binding.bottomnavigation.bottomRename.setOnClickListener {
            itemsListFragtment?.rename()
        }
        binding.bottomnavigation.bottomCopyto.setOnClickListener {
            itemsListFragtment?.copy_to()
        }
        binding.bottomnavigation.bottomCopyPath.setOnClickListener {
            itemsListFragtment?.copy_path()
        }
        binding.bottomnavigation.bottomHide.setOnClickListener {
            itemsListFragtment?.hide()
        }
        binding.bottomnavigation.bottomUnhide.setOnClickListener {
            itemsListFragtment?.unhide()
        }
        binding.bottomnavigation.bottomCompress.setOnClickListener {
            itemsListFragtment?.compress()
        }
        binding.bottomnavigation.bottomDecompress.setOnClickListener {
            itemsListFragtment?.decompress()
        }
        binding.bottomnavigation.bottomOpenwith.setOnClickListener {
            itemsListFragtment?.openWith()
        }
        binding.bottomnavigation.bottomDelete.setOnClickListener {
            itemsListFragtment?.delete()
        }
        binding.bottomnavigation.bottomDetails.setOnClickListener {
            itemsListFragtment?.details()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, so the layout inflated below is created
        // under whatever theme it applies.
        ThemeUtils.applyThemeOnCreate(this)
        window.decorView
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The native ad container is set up first, so a cached ad can show while the lists are
        // still loading.
        setupShortcutNativeAd()
        resumeAndShowAd()

        showDialog()
        binding.mProgressDialog?.setVisibility(View.VISIBLE)
        // Preloads an interstitial only when remote config enables them and none is loaded yet, so
        // reopening the screen does not request a second one. Both remote config reads run on IO.
        lifecycleScope.launch {
            val interstitialEnabled = withContext(Dispatchers.IO) {
                RemoteConfigUtils.shouldShowInterstitial(this@AddShortcutActivity)
            }
            if (interstitialEnabled && InterstitialManager.getOrCreateInstance()
                    .interstitialAd == null
            ) {
                val adUnitId = withContext(Dispatchers.IO) {
                    RemoteConfigUtils.getInterstitialAdId(this@AddShortcutActivity)
                }
                loadInterstitialAd(this@AddShortcutActivity, adUnitId, null)
            }
        }
        // Scoped to this activity, so the same DataViewModel instance survives configuration
        // changes.
        viewModel = ViewModelProvider(this)[DataViewModel::class.java]
        bottomSheetClickListener()
        // The two builders run in parallel. The first touches folderItems and the pending lists,
        // the second finalAdapterList and tempListFinalFolders, so neither depends on the other
        // finishing first. Each binds only after switching to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            createFolderListFirst()
            withContext(Dispatchers.Main) {
                bindMainFolderListAndLoadRest(this@AddShortcutActivity)
            }
        }
        lifecycleScope.launch(Dispatchers.IO) {
            createFolderListThird()
            withContext(Dispatchers.Main) {
                setUpThirdList()
            }
        }

        // Enters edit mode by setting isSelextClicked on all four adapters and redrawing them,
        // either at once or inside the interstitial callback. If the ad path never calls back,
        // edit mode does not open.
        binding.editTxt.setOnClickListener {
            logEventWithParam(
                this,
                "BTN_Shortcut_Plus_Edit",
                "BTN_Shortcut_Plus_Edit",
                "BTN_Shortcut_Plus_Edit",
                false
            )

            if (!RemoteConfigUtils.shouldShowInterstitial(this)) {
                isSelecting = true
                binding.textSortcut.text = getString(R.string.edit)
                binding.backkIcon.visibility = View.GONE
                binding.closeCross.visibility = View.VISIBLE
                binding.editRearrangeView.visibility = View.GONE
                binding.done.visibility = View.VISIBLE

                mainAdapter?.isSelextClicked = true
                secondAdapter?.isSelextClicked = true
                thirdAdapter?.isSelextClicked = true
                toolsShortcutAdapter?.isSelextClicked = true
                toolsShortcutAdapter?.notifyDataSetChanged()
                mainAdapter?.notifyDataSetChanged()
                secondAdapter?.notifyDataSetChanged()
                thirdAdapter?.notifyDataSetChanged()
            } else {
                AdDisplayController.showInterstitialWithFrequency(this) {
                    isSelecting = true
                    binding.textSortcut.text = getString(R.string.edit)
                    binding.backkIcon.visibility = View.GONE
                    binding.closeCross.visibility = View.VISIBLE
                    binding.editRearrangeView.visibility = View.GONE
                    binding.done.visibility = View.VISIBLE

                    mainAdapter?.isSelextClicked = true
                    secondAdapter?.isSelextClicked = true
                    thirdAdapter?.isSelextClicked = true
                    toolsShortcutAdapter?.isSelextClicked = true
                    toolsShortcutAdapter?.notifyDataSetChanged()
                    mainAdapter?.notifyDataSetChanged()
                    secondAdapter?.notifyDataSetChanged()
                    thirdAdapter?.notifyDataSetChanged()
                }
            }
        }



        // Opens RearrangeActivity through rearrangeLauncher, so the main list is rebuilt when it
        // returns. The toast shows only when the adapter exists and its list is empty; a null
        // adapter or list fails the == true test and the screen opens anyway.
        binding.rearrangeTxt.setOnClickListener {
            logEventWithParam(
                this,
                "BTN_Shortcut_Plus_Rearrange",
                "BTN_Shortcut_Plus_Rearrange",
                "BTN_Shortcut_Plus_Rearrange",
                false
            )
            if (mainAdapter?.folderList?.isEmpty() == true) {
                Toast.makeText(this, getString(R.string.no_shortcut_added), Toast.LENGTH_SHORT)
                    .show()
            } else if (!RemoteConfigUtils.shouldShowInterstitial(this)) {
                val intent = Intent(this, RearrangeActivity::class.java)
                rearrangeLauncher.launch(intent)
            } else {
                AdDisplayController.showInterstitialWithFrequency(this) {
                    val intent = Intent(this, RearrangeActivity::class.java)
                    rearrangeLauncher.launch(intent)
                }
            }

        }

        // Routes the header back arrow through onBackPressed, so it follows the same fragment,
        // edit-mode and exit rules as the system back key.
        binding.backk.setOnClickListener {
            onBackPressed()
        }
        binding.done.setOnClickListener {
            // The edit is saved and edit mode closed only after showInterstitialAd calls back.
            showInterstitialAd(this) {
                logEventWithParam(
                    this,
                    "BTN_Shortcut_Plus_Done",
                    "BTN_Shortcut_Plus_Done",
                    "BTN_Shortcut_Plus_Done",
                    false
                )
                saveShortcutFolders()
            }
        }
        // Leaves edit mode without saving: the header goes back to the shortcuts title and every
        // adapter is redrawn with isSelextClicked false.
        binding.closeCross.setOnClickListener {

            binding.backkIcon.visibility = View.VISIBLE
            binding.closeCross.visibility = View.GONE
            binding.textSortcut.text = getString(R.string.shortcuts)
            binding.done.visibility = View.GONE
            binding.editRearrangeView.visibility = View.VISIBLE

            mainAdapter?.isSelextClicked = false
            secondAdapter?.isSelextClicked = false
            thirdAdapter?.isSelextClicked = false
            toolsShortcutAdapter?.isSelextClicked = false
            mainAdapter?.notifyDataSetChanged()
            secondAdapter?.notifyDataSetChanged()
            thirdAdapter?.notifyDataSetChanged()
            toolsShortcutAdapter?.notifyDataSetChanged()

        }

        binding.adddSortcut.setOnClickListener {

            logEventWithParam(
                this,
                "BTN_Shortcut_Plus_Plus",
                "BTN_Shortcut_Plus_Plus",
                "BTN_Shortcut_Plus_Plus",
                false
            )
            if (!RemoteConfigUtils.shouldShowInterstitial(this)) {
                val supportFragmentManager: FragmentManager = supportFragmentManager
                // A new browser is created only when none is currently added. It always starts at
                // internal storage. replace with addToBackStack means back pops it and shows
                // the shortcut list again.
                if (itemsListFragtment == null || (itemsListFragtment?.isAdded == false)) {
                    itemsListFragtment = ItemsListFragment.newInstance(
                        0, getInternalStoragePath()
                    )
                    if (itemsListFragtment?.isAdded == false) {
                        try {
                            val transaction = supportFragmentManager.beginTransaction()
                            transaction.replace(R.id.mfragment_holder, itemsListFragtment!!)
                                .addToBackStack("")
                            transaction.commit()
                        } catch (e: Exception) {
                            // A failed commit is only logged; the screen stays on the shortcut
                            // list and itemsListFragtment keeps the new, unattached fragment.
                            Logger.getInstance().log(e.toString())
                        }
                    }
                }
            } else {
                // Same steps as the branch above, run inside the interstitial callback.
                AdDisplayController.showInterstitialWithFrequency(this) {
                    val supportFragmentManager: FragmentManager = supportFragmentManager

                    if (itemsListFragtment == null || (itemsListFragtment?.isAdded == false)) {
                        itemsListFragtment = ItemsListFragment.newInstance(
                            0, getInternalStoragePath()
                        )
                        if (itemsListFragtment?.isAdded == false) {

                            try {
                                val transaction = supportFragmentManager.beginTransaction()
                                transaction.replace(R.id.mfragment_holder, itemsListFragtment!!)
                                    .addToBackStack("")
                                transaction.commit()

                            } catch (e: Exception) {
                                Logger.getInstance().log(e.toString())
                            }

                        }
                    }
                }
            }
        }

        // The flag is set before onBackPressed on purpose: onBackPressed reads
        // isTempFolderSelected to put the screen back into edit mode once the browser closes.
        // addShortcut runs while the fragment is still attached.
        binding.addTheFolder.setOnClickListener {
            logEventWithParam(
                this,
                "BTN_Shortcut_Add",
                "BTN_Shortcut_Add",
                "BTN_Shortcut_Add",
                false
            )
            isTempFolderSelected = true
            itemsListFragtment?.addShortcut()
            binding.addTheFolder.visibility = View.GONE
            onBackPressed()
        }

    }

    /**
     * Set only by addTheFolder; while true, leaving the browser through onBackPressed reopens edit
     * mode instead of calling selectingClosed.
     */
    var isTempFolderSelected = false

    /**
     * Runs on a background thread from onCreate and rearrangeLauncher. With a stored array, items
     * are appended in stored order, so a saved rearrangement shows as saved. For example,
     * ["Photos","Notes","Videos"] gives folderItems Photos, Notes, Videos; toolsListTemp gets
     * Transfer Files; folderListSecond gets Audio, Apks, Zip files, Documents, Download, PDF
     * Reader, InstalledApps.
     */
    fun createFolderListFirst() {
        val sharedPreferences = this.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
        val jsonArrayString = sharedPreferences.getString("SHORTCUT_FIXED_FOLDERS_NEW2", null)
        if (jsonArrayString != null) {
            val jsonArray = JSONArray(jsonArrayString)
            for (i in 0 until jsonArray.length()) {
                // Stored names missing from folderListFirst are skipped, and a name stored twice
                // is appended twice.
                if (folderListFirst.contains(jsonArray[i])) {
                    val item = jsonArray[i]
                    when (item) {
                        "Videos" -> {
                            folderItems.add(
                                FolderItem(
                                    2,
                                    "Videos",
                                    ResourcesR.drawable.video_folder_new,
                                    getDrawable(CommonsR.drawable.ic_folder_vc)!!,
                                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                                    videosFolderColor(),
                                    0,
                                    null,
                                    false,
                                    0,
                                    getString(ResourcesR.string.videos)
                                )
                            )
                        }

                        "Photos" -> {
                            folderItems.add(
                                FolderItem(
                                    1,
                                    "Photos",
                                    ResourcesR.drawable.photos_folder_new,
                                    getDrawable(CommonsR.drawable.ic_folder_ab)!!,
                                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                                    photosFolderColor(),
                                    0,
                                    null,
                                    false,
                                    0,
                                    getString(ResourcesR.string.photos)
                                )
                            )
                        }

                        "Audio" -> {
                            folderItems.add(
                                FolderItem(
                                    3,
                                    "Audio",
                                    ResourcesR.drawable.audio_folder_new,
                                    getDrawable(CommonsR.drawable.audio_vc)!!,
                                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                                    audioFolderColor(),
                                    0,
                                    null,
                                    false,
                                    0,
                                    getString(ResourcesR.string.audio)
                                )
                            )
                        }

                        "Apks" -> {
                            folderItems.add(
                                FolderItem(
                                    5,
                                    "Apks",
                                    R.drawable.ic_file_manager_app,
                                    getDrawable(CommonsR.drawable.ic_folder_fc)!!,
                                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                                    apksFolderColor(),
                                    0,
                                    null,
                                    false,
                                    0,
                                    getString(ResourcesR.string.apks)
                                )
                            )
                        }

                        "Zip files" -> {
                            folderItems.add(
                                FolderItem(
                                    6,
                                    "Zip files",
                                    R.drawable.ic_file_manager_zip,
                                    getDrawable(CommonsR.drawable.ic_folder_files)!!,
                                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                                    zipFolderColor(),
                                    0,
                                    null,
                                    false,
                                    0,
                                    getString(ResourcesR.string.zip_files)
                                )
                            )
                        }

                        "Documents" -> {
                            folderItems.add(
                                FolderItem(
                                    7,
                                    "Documents",
                                    R.drawable.ic_file_manager_doc,
                                    getDrawable(CommonsR.drawable.ic_folder_files)!!,
                                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                                    docsFolderColor(),
                                    0,
                                    null,
                                    false,
                                    0,
                                    getString(ResourcesR.string.document)
                                )
                            )
                        }

                        "Download" -> {
                            folderItems.add(
                                FolderItem(
                                    8,
                                    "Download",
                                    R.drawable.ic_file_manager_download,
                                    getDrawable(CommonsR.drawable.ic_folder_files)!!,
                                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                                    downloadFolderColor(),
                                    0,
                                    null,
                                    false,
                                    0,
                                    getString(ResourcesR.string.download)
                                )
                            )
                        }

                        "PDF Reader" -> {
                            folderItems.add(
                                FolderItem(
                                    98,
                                    "PDF Reader",
                                    ResourcesR.drawable.ic_pdr_logo,
                                    getDrawable(CommonsR.drawable.ic_folder_ab)!!,
                                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                                    photosFolderColor(),
                                    0,
                                    null,
                                    false,
                                    0,
                                    getString(ResourcesR.string.pdf)
                                )
                            )
                        }

                        "Transfer Files" -> {
                            folderItems.add(
                                FolderItem(
                                    100,
                                    "Transfer Files",
                                    ResourcesR.drawable.transfer,
                                    getDrawable(CommonsR.drawable.ic_folder_ab)!!,
                                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                                    photosFolderColor(),
                                    0,
                                    null,
                                    false,
                                    0,
                                    "Transfer Files"
                                )
                            )
                        }

                        "Notes" -> {
                            folderItems.add(
                                FolderItem(
                                    99,
                                    "Notes",
                                    ResourcesR.drawable.notes,
                                    getDrawable(CommonsR.drawable.ic_folder_ab)!!,
                                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                                    photosFolderColor(),
                                    0,
                                    null,
                                    false,
                                    0,
                                    "Notes"
                                )
                            )
                        }

                        "InstalledApps" -> {
                            folderItems.add(
                                FolderItem(
                                    196,
                                    "InstalledApps",
                                    ResourcesR.drawable.insta_app,
                                    getDrawable(CommonsR.drawable.ic_folder_files)!!,
                                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                                    downloadFolderColor(),
                                    0,
                                    null,
                                    false,
                                    0,
                                    "Apps"
                                )
                            )
                        }

                    }
                }

            }
            // A plain substring search on the JSON text: any stored name containing "Notes" marks
            // Notes as added, so it is left out of toolsListTemp.
            for(i in toolsListToCheck) {
                if (!jsonArrayString.contains(i)) {
                    toolsListTemp.add(i)
                }
            }
            // Builds folderListSecond from the folderListFirst names missing from the stored
            // array, keeping folderListFirst order. Notes and Transfer Files are skipped because
            // toolsListTemp tracks them. The skip is set after the inner loop, so it also holds
            // when the stored array is empty.
            for (folder in folderListFirst) {
                var isAlreadyAdded = false
                for (i in 0 until jsonArray.length()) {
                    if (jsonArray[i] == folder) {
                        isAlreadyAdded = true
                    }
                }
                if (folder == "Transfer Files" || folder == "Notes") isAlreadyAdded =
                    true
                if (!isAlreadyAdded) {
                    folderListSecond.add(folder)
                }
            }
            // tempNotAddedFoldersList keeps its own copy, because mdeleteFolder later clears
            // folderListSecond down to one name while this list must still hold every pending
            // folder.
            tempNotAddedFoldersList.addAll(folderListSecond)

        } else {
            // First start: store the default fixed folders and show them all
            val sharedPref = getSharedPreferences(sharedPrefFile, MODE_PRIVATE)

            // The first-start default (defaultFolders) holds no tools, so both tools are marked as
            // not yet added just below. folderListSecond and tempNotAddedFoldersList stay empty on
            // this path because every fixed folder is shown.
            toolsListTemp.add("Notes")
            toolsListTemp.add("Transfer Files")

            // The stored array follows defaultFolders order, so from the next start PDF Reader
            // comes after Download, while the items appended below show it third on this first
            // start.
            val jsonArray = JSONArray(defaultFolders)

            with(sharedPref.edit()) {
                putString("SHORTCUT_FIXED_FOLDERS_NEW2", jsonArray.toString())
                apply()
            }
            folderItems.add(
                FolderItem(
                    2,
                    "Videos",
                    ResourcesR.drawable.video_folder_new,
                    getDrawable(CommonsR.drawable.ic_folder_vc)!!,
                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                    videosFolderColor(),
                    0,
                    null,
                    false,
                    0,
                    getString(ResourcesR.string.videos)
                )
            )
            folderItems.add(
                FolderItem(
                    1,
                    "Photos",
                    ResourcesR.drawable.photos_folder_new,
                    getDrawable(CommonsR.drawable.ic_folder_ab)!!,
                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                    photosFolderColor(),
                    0,
                    null,
                    false,
                    0,
                    getString(ResourcesR.string.photos)
                )
            )
            folderItems.add(
                FolderItem(
                    98,
                    "PDF Reader",
                    ResourcesR.drawable.ic_pdr_logo,
                    getDrawable(CommonsR.drawable.ic_folder_ab)!!,
                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                    photosFolderColor(),
                    0,
                    null,
                    false,
                    0,
                    getString(ResourcesR.string.pdf)
                )
            )
            folderItems.add(
                FolderItem(
                    3,
                    "Audio",
                    ResourcesR.drawable.audio_folder_new,
                    getDrawable(CommonsR.drawable.audio_vc)!!,
                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                    audioFolderColor(),
                    0,
                    null,
                    false,
                    0,
                    getString(ResourcesR.string.audio)
                )
            )
            folderItems.add(
                FolderItem(
                    5,
                    "Apks",
                    R.drawable.ic_file_manager_app,
                    getDrawable(CommonsR.drawable.ic_folder_fc)!!,
                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                    apksFolderColor(),
                    0,
                    null,
                    false,
                    0,
                    getString(ResourcesR.string.apks)
                )
            )
            folderItems.add(
                FolderItem(
                    6,
                    "Zip files",
                    R.drawable.ic_file_manager_zip,
                    getDrawable(CommonsR.drawable.ic_folder_files)!!,
                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                    zipFolderColor(),
                    0,
                    null,
                    false,
                    0,
                    getString(ResourcesR.string.zip_files)
                )
            )

            folderItems.add(
                FolderItem(
                    7,
                    "Documents",
                    R.drawable.ic_file_manager_doc,
                    getDrawable(CommonsR.drawable.ic_folder_files)!!,
                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                    docsFolderColor(),
                    0,
                    null,
                    false,
                    0,
                    getString(ResourcesR.string.document)
                )
            )

            folderItems.add(
                FolderItem(
                    8,
                    "Download",
                    R.drawable.ic_file_manager_download,
                    getDrawable(CommonsR.drawable.ic_folder_files)!!,
                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                    downloadFolderColor(),
                    0,
                    null,
                    false,
                    0,
                    getString(ResourcesR.string.download)
                )
            )
            folderItems.add(
                FolderItem(
                    196,
                    "InstalledApps",
                    ResourcesR.drawable.insta_app,
                    getDrawable(CommonsR.drawable.ic_folder_files)!!,
                    this.resources.getColor(CommonsR.color.darkmode_highlight3),
                    downloadFolderColor(),
                    0,
                    null,
                    false,
                    0,
                    "Apps"
                )
            )
        }
    }

    /**
     * Appends a FolderItem to folderItemsSecondList for each name in folderListSecond, in that
     * order. Notes and Transfer Files have no branch here and are dropped; tools reach their own
     * list through createToolsList or addTool.
     */
    fun createFolderListSecond() {
        for (folder in folderListSecond) {
            when (folder) {
                "Videos" -> {
                    folderItemsSecondList.add(
                        FolderItem(
                            2,
                            "Videos",
                            ResourcesR.drawable.video_folder_new,
                            getDrawable(CommonsR.drawable.ic_folder_vc)!!,
                            this.resources.getColor(CommonsR.color.darkmode_highlight3),
                            videosFolderColor(),
                            0,
                            null,
                            false,
                            0,
                            getString(ResourcesR.string.videos)
                        )
                    )
                }

                "Photos" -> {
                    folderItemsSecondList.add(
                        FolderItem(
                            1,
                            "Photos",
                            ResourcesR.drawable.photos_folder_new,
                            getDrawable(CommonsR.drawable.ic_folder_ab)!!,
                            this.resources.getColor(CommonsR.color.darkmode_highlight3),
                            photosFolderColor(),
                            0,
                            null,
                            false,
                            0,
                            getString(ResourcesR.string.photos)
                        )
                    )
                }

                "Audio" -> {
                    folderItemsSecondList.add(
                        FolderItem(
                            3,
                            "Audio",
                            ResourcesR.drawable.audio_folder_new,
                            getDrawable(CommonsR.drawable.audio_vc)!!,
                            this.resources.getColor(CommonsR.color.darkmode_highlight3),
                            audioFolderColor(),
                            0,
                            null,
                            false,
                            0,
                            getString(ResourcesR.string.audio)
                        )
                    )
                }

                "Apks" -> {
                    folderItemsSecondList.add(
                        FolderItem(
                            5,
                            "Apks",
                            R.drawable.ic_file_manager_app,
                            getDrawable(CommonsR.drawable.ic_folder_fc)!!,
                            this.resources.getColor(CommonsR.color.darkmode_highlight3),
                            apksFolderColor(),
                            0,
                            null,
                            false,
                            0,
                            getString(ResourcesR.string.apks)
                        )
                    )
                }

                "Zip files" -> {
                    folderItemsSecondList.add(
                        FolderItem(
                            6,
                            "Zip files",
                            R.drawable.ic_file_manager_zip,
                            getDrawable(CommonsR.drawable.ic_folder_files)!!,
                            this.resources.getColor(CommonsR.color.darkmode_highlight3),
                            zipFolderColor(),
                            0,
                            null,
                            false,
                            0,
                            getString(ResourcesR.string.zip_files)
                        )
                    )
                }

                "PDF Reader" -> {
                    folderItemsSecondList.add(
                        FolderItem(
                            98,
                            "PDF Reader",
                            ResourcesR.drawable.ic_pdr_logo,
                            getDrawable(CommonsR.drawable.ic_folder_ab)!!,
                            this.resources.getColor(CommonsR.color.darkmode_highlight3),
                            photosFolderColor(),
                            0,
                            null,
                            false,
                            0,
                            getString(ResourcesR.string.pdf)
                        )
                    )
                }

                "Documents" -> {
                    folderItemsSecondList.add(
                        FolderItem(
                            7,
                            "Documents",
                            R.drawable.ic_file_manager_doc,
                            getDrawable(CommonsR.drawable.ic_folder_files)!!,
                            this.resources.getColor(CommonsR.color.darkmode_highlight3),
                            docsFolderColor(),
                            0,
                            null,
                            false,
                            0,
                            getString(ResourcesR.string.document)
                        )
                    )
                }

                "Download" -> {
                    folderItemsSecondList.add(
                        FolderItem(
                            8,
                            "Download",
                            R.drawable.ic_file_manager_download,
                            getDrawable(CommonsR.drawable.ic_folder_files)!!,
                            this.resources.getColor(CommonsR.color.darkmode_highlight3),
                            downloadFolderColor(),
                            0,
                            null,
                            false,
                            0,
                            getString(ResourcesR.string.download)
                        )
                    )
                }

                "InstalledApps" -> {
                    // Here the InstalledApps label comes from the apps string resource, while
                    // addItemInList and createFolderListFirst use the literal "Apps".
                    folderItemsSecondList.add(
                        FolderItem(
                            196,
                            "InstalledApps",
                            ResourcesR.drawable.insta_app,
                            getDrawable(CommonsR.drawable.ic_folder_files)!!,
                            this.resources.getColor(CommonsR.color.darkmode_highlight3),
                            downloadFolderColor(),
                            0,
                            null,
                            false,
                            0,
                            getString(ResourcesR.string.apps)
                        )
                    )
                }
            }
        }
    }

    /**
     * Turns each pending tool name in toolsListTemp into an item in tools_ShortcutList; labels
     * come from string resources, and names other than the two tools are skipped.
     */
    fun createToolsList() {
        for(item in toolsListTemp) {
            if(item == "Notes") {
                tools_ShortcutList.add(
                    FolderItem(
                        99,
                        "Notes",
                        ResourcesR.drawable.notes,
                        getDrawable(CommonsR.drawable.ic_folder_ab)!!,
                        this.resources.getColor(CommonsR.color.darkmode_highlight3),
                        photosFolderColor(),
                        0,
                        null,
                        false,
                        0,
                        getString(ResourcesR.string.notes)
                    )
                )
            } else if(item == "Transfer Files") {
                tools_ShortcutList.add(
                    FolderItem(
                        100,
                        "Transfer Files",
                        ResourcesR.drawable.transfer,
                        getDrawable(CommonsR.drawable.ic_folder_ab)!!,
                        this.resources.getColor(CommonsR.color.darkmode_highlight3),
                        photosFolderColor(),
                        0,
                        null,
                        false,
                        0,
                        getString(R.string.transfer_file)
                    )
                )
            }
        }
    }

    /**
     * Every stored path is kept in tempListFinalFolders, including paths whose folder no longer
     * exists. Only existing folders become ListItem entries. As a result the empty-state check
     * in onCreate, which looks at tempListFinalFolders, stays hidden while stale paths are stored.
     */
    fun createFolderListThird() {
        val sharedPref = getSharedPreferences(sharedPrefFile, MODE_PRIVATE)
        // getStringSet returns an unordered Set, so the custom folders appear in the set's
        // iteration order, not the order they were added.
        val dataFolders: Set<String>? = sharedPref.getStringSet("SHORTCUT_FOLDERS", null)

        dataFolders?.let {
            for (i in it) {
                tempListFinalFolders.add(i)
            }
        }

        if (dataFolders != null) {

            for (i in dataFolders) {
                val folder = File(i)

                // Item count and size are computed here for each existing folder, on the
                // background thread that onCreate runs this method on; missing paths make no
                // ListItem.
                if (folder.exists()) {
                    finalAdapterList.add(
                        ListItem(
                            i,
                            i.getFilenameFromPath(),
                            true,
                            FileSizeUtils.countItems(folder, false),
                            FileSizeUtils.getFolderSize(folder, false),
                            folder.lastModified(), false, Uri.EMPTY, "", "", null,
                            false, null, null, false
                        ).apply {
                            loadDetails()
                        }
                    )
                }
            }
        }
    }

    /**
     * Receives the result of the PDF viewer started by launchPdf. Only RESULT_OK does anything: it
     * clears the shared renderer, then reopens the last browsed path, or, when pathText is
     * "Documents" or pathList is empty, refreshes the category data and hidden documents. Finally
     * it starts a file scan.
     */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            // Clears the renderer kept in the shared PdfRendererHolder before the listing reloads.
            PdfRendererHolder.getOrCreateInstance().renderer = null
            if (pathText != "Documents" && pathList.size > 0) {
                itemsListFragtment?.openPath(pathList[pathList.size - 1])
            } else {
                itemsListFragtment?.refreshCategoryData()
                viewModel?.fetchHiddenDocuments(this)
            }
            this.updateDatabase(true)
        }
    }

    /**
     * The result code is never read, so the main list is rebuilt from the stored array after any
     * return from RearrangeActivity, whether or not the user saved.
     */
    var rearrangeLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // folderItems and the pending lists are reset before the rebuild, because
        // createFolderListFirst appends to folderListSecond, toolsListTemp and
        // tempNotAddedFoldersList. folderItems is replaced by a fresh list on the main thread
        // before the background rebuild starts, so the adapter is handed the new list only after
        // it is complete.
        folderItems = ArrayList()
        folderListSecond.clear()
        toolsListTemp.clear()
        tempNotAddedFoldersList.clear()
        runInBackground {
            createFolderListFirst()
            runOnUiThread {
                mainAdapter?.folderList = folderItems
                mainAdapter?.notifyDataSetChanged()
            }
        }
    }

    internal fun dismissDialog() {}
    /**
     * Enables or disables Move, Rename, Copy to, Copy path, Hide, Unhide, Compress, Decompress,
     * Open with and Delete together. Send and Details are not touched, so they stay usable when
     * only sharing is allowed.
     */
    private fun doOtherOptionWork(workOtherOption: Boolean) {
        binding.bottomnavigation.bottomMove.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomRename.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomCopyto.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomCopyPath.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomHide.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomUnhide.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomCompress.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomDecompress.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomOpenwith.setBottomActionEnabled(workOtherOption)
        binding.bottomnavigation.bottomDelete.setBottomActionEnabled(workOtherOption)
    }

    private fun showDialog() {}

    /**
     * Turns a path that cannot be listed into one that can. An existing file is replaced by its
     * parent folder; for example, /storage/emulated/0/a.pdf opens /storage/emulated/0. A path
     * missing both as a File and through doesFilePathExist falls back to internal storage. The OTG
     * path is passed through unchanged, and trimEnd lets "/otg/" match "/otg".
     */
    private fun openPath(path: String, forceRefresh: Boolean = false) {
        var newPath = path
        val file = File(path)
        if (config.OTGPath.isEmpty() || config.OTGPath != path.trimEnd('/')) {
            if (file.exists() && !file.isDirectory) {
                newPath = file.parent
            } else if (!file.exists() && !doesFilePathExist(path)) {
                newPath = getInternalStoragePath()
            }
        }
        itemsListFragtment?.openPath(newPath)
    }

    /**
     * Each tool is matched by substring with its own if, so a name containing both texts would run
     * both actions. Notes may pass through an interstitial first; Transfer Files starts its
     * activity directly, with no ad check.
     */
    internal fun openTools(folder: String) {
        if (folder.contains("Notes")) {
            logEventWithParam(this, "Notes_app", "from_shortcutscreen", "shown", false)
            if (!RemoteConfigUtils.shouldShowInterstitial(this)) {
                goToNoteApp()
            } else {
                AdDisplayController.showInterstitialWithFrequency(this) {
                    goToNoteApp()
                }
            }
        }
        if (folder.contains("Transfer Files")) {
            logEventWithParam(this, "BTN_ShareOn", "action", "from_shortcutscreen", false)
            startActivity(Intent(this, shareit.sharekar.midrop.easyshare.copydata.HomeActivity::class.java))
        }
    }

    /**
     * Premium users get no container at all. Otherwise a cached ad (NativeAdCache first, then
     * NativeAdHolder) is shown at once, and a fresh ad is always requested; on success it is
     * stored in both caches and replaces the shown one.
     */
    private fun setupShortcutNativeAd() {
        if (isPremiumUser()) {
            binding.shortcutNativeAdContainer.visibility = View.GONE
            return
        }
        var ad = NativeAdCache.getInstance().getNativeAd()
        if (ad == null) {
            ad = NativeAdHolder.getInstance().nativeAd
        }
        if (ad != null) {
            showShortcutNativeAd(ad)
        }
        // Kept in a val because the failure callback must know whether a cached ad was already on
        // screen when the request started.
        val cachedAd = ad
        loadNativeAd(AdConfig.getNativeInSessionAdId(), { nativeAd ->
            NativeAdHolder.getInstance().nativeAd = nativeAd
            NativeAdCache.getInstance().setNativeAd(nativeAd)
            runOnUiThread {
                showShortcutNativeAd(nativeAd)
            }
        }) {
            // Hide the container only when no cached ad is already shown
            if (cachedAd == null) {
                runOnUiThread {
                    binding.shortcutNativeAdContainer.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The checks stop a late ad callback from touching views after the activity is finishing or
     * destroyed, or after the user became premium. removeAllViews makes a second call replace the
     * first ad rather than stack under it.
     */
    private fun showShortcutNativeAd(nativeAd: NativeAd) {
        if (!isFinishing && !isDestroyed && !isPremiumUser()) {
            val view = layoutInflater.inflate(
                R.layout.item_native_ad_list,
                binding.shortcutNativeAdContainer,
                false
            ) as NativeAdView
            RemoteConfigUtils.populateNativeAdView(nativeAd, view)
            binding.shortcutNativeAdContainer.removeAllViews()
            binding.shortcutNativeAdContainer.addView(view)
            binding.shortcutNativeAdContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Sends a shortcut_created event whose shortcut_type parameter carries the given text;
     * addFolder passes "tool" or "fixed_folder".
     */
    internal fun trackShortcutCreated(shortcutType: String) {
        AsdFmEvents.track(this, "shortcut_created", mapOf("shortcut_type" to shortcutType))
    }

    /**
     * Does nothing unless the browser exists and has a currentPath. The dialog's parent folder is
     * the last entry of pathList, not currentPath; an empty pathList is first seeded with
     * /storage/emulated/0, which then stays on the stack. On success the folder is reopened and
     * the empty view is swapped for the list.
     */
    fun createNewItem() {
        logEventWithParam(
            this,
            "BTN_Create_NewFolder",
            "BTN_Create_NewFolder",
            "BTN_Create_NewFolder",
            false
        )
        itemsListFragtment?.let { fragment ->

            fragment.currentPath?.let {

                if (pathList.isEmpty()) {
                    pathList.add("/storage/emulated/0")
                }
                CreateNewItemDialog(this, pathList[pathList.size - 1].toString()) { success, _ ->
                    if (success) {
                        itemsListFragtment?.openPath(pathList[pathList.size - 1])
                        itemsListFragtment?.binding?.zrpFile?.let {
                            if (it.visibility == View.VISIBLE) {
                                itemsListFragtment?.binding?.zrpFile?.beGone()
                                itemsListFragtment?.binding?.itemListRv?.showView()
                            }
                        }
                        updateDatabase(true)
                        this@AddShortcutActivity.toast(R.string.folder_created)
                    } else {
                        this@AddShortcutActivity.toast(ResourcesR.string.Failed_new_folder)
                    }
                }
            }
        }
    }

    /**
     * Moves a name from a pending list onto the main list. Tools are told apart by substring. For
     * example, with toolsListTemp ["Notes"], adding "Notes" empties it and hides headlineTxt; with
     * tempNotAddedFoldersList ["Audio"], adding "Audio" hides more.
     */
    override fun addFolder(item: String) {
        addItemInList(item)

        // Track the add shortcut event
        val shortcutType = when {
            item?.contains("Notes") == true ||
                    item?.contains("Transfer Files") == true -> "tool"
            else -> "fixed_folder"
        }
        trackShortcutCreated(shortcutType)

        // Reassigning the same folderItems reference and calling notifyDataSetChanged makes the
        // adapter redraw with the new item.
        mainAdapter?.folderList = folderItems

        mainAdapter?.notifyDataSetChanged()

        if (item?.contains("Notes")==true ||
            item?.contains("Transfer Files")==true) {
                toolsListTemp.remove(item)
            } else {
                tempNotAddedFoldersList.remove(item)
            }
        if(toolsListTemp.isEmpty()) {
            binding.headlineTxt.hideView()
        }
        if(tempNotAddedFoldersList.isEmpty()) {
            binding.more.hideView()
        }

    }

    /**
     * Removes one custom path. The empty state is shown when the count reaches zero; for example,
     * two stored paths need two calls. Nothing here hides it again.
     */
    override fun deleteFolder(item: String?) {
        tempListFinalFolders.remove(item)
        if (tempListFinalFolders.size == 0)
            binding.emptyShortcutState.visibility = View.VISIBLE
    }
    /**
     * Reverse of addFolder. folderListSecond is cut down to the removed name so
     * createFolderListSecond appends only that item. Because createFolderListSecond skips tools
     * and addTool skips folders, each name lands in one list: "Audio" joins folderItemsSecondList
     * and tempNotAddedFoldersList, while "Notes" joins tools_ShortcutList and toolsListTemp.
     */
    override fun mdeleteFolder(item: String) {
        folderListSecond.clear()
        folderListSecond.add(item!!)
        createFolderListSecond()

        if(item.contains("Notes") || item.contains("Transfer Files")) {
            toolsListTemp.add(item)
        } else {
            tempNotAddedFoldersList.add(item)
        }
        addTool(item)
        toolsShortcutAdapter?.folderList = tools_ShortcutList
        toolsShortcutAdapter?.notifyDataSetChanged()

        secondAdapter?.folderList = folderItemsSecondList
        secondAdapter?.notifyDataSetChanged()

        // Shows the headers again once there is something pending, undoing what addFolder hid.
        if(!toolsListTemp.isEmpty()) {
            binding.headlineTxt.showView()
        }
        if(!tempNotAddedFoldersList.isEmpty()) {
            binding.more.showView()
        }
    }

    /**
     * Tools act as in openTools. Other folders open the browser at folder.path with folder.id,
     * register this activity as listener and listenerUpdate, and set fixedFolderClk first, so back
     * then simply pops the fragment. A failed commit is dropped silently.
     */
    fun fixedFolderClick(folder: FolderItem) {
        if(folder.name.contains("Notes")) {
            logEventWithParam(this, "Notes_app", "from_shortcutscreen", "shown", false)
            if (!RemoteConfigUtils.shouldShowInterstitial(this)) {

                goToNoteApp()
            } else {
                AdDisplayController.showInterstitialWithFrequency(this) {
                    goToNoteApp()
                }
            }
        } else if(folder.name.contains("Transfer Files")) {
            logEventWithParam(this, "BTN_ShareOn", "action", "from_shortcutscreen", false)
            startActivity(Intent(this, shareit.sharekar.midrop.easyshare.copydata.HomeActivity::class.java))
        } else {
            if (!RemoteConfigUtils.shouldShowInterstitial(this)) {
                fixedFolderClk = true

                val supportFragmentManager: FragmentManager = supportFragmentManager

                if (itemsListFragtment == null || (itemsListFragtment?.isAdded == false)
                ) {
                    itemsListFragtment =
                        ItemsListFragment.newInstance(folder.id, folder.path)
                    itemsListFragtment?.listener = this
                    itemsListFragtment?.listenerUpdate = this
                    itemsListFragtment?.comingFromFixedFoldersAddActivity = true
                    if (itemsListFragtment?.isAdded == false) {
                        try {
                            val transaction = supportFragmentManager.beginTransaction()
                            transaction.replace(R.id.mfragment_holder, itemsListFragtment!!)
                                .addToBackStack("")
                            transaction.commit()
                        } catch (e: Exception) {

                        }
                    }
                }
            } else {
                AdDisplayController.showInterstitialWithFrequency(this) {
                    fixedFolderClk = true
                    val supportFragmentManager: FragmentManager = supportFragmentManager

                    if (itemsListFragtment == null || (itemsListFragtment?.isAdded == false)
                    ) {
                        itemsListFragtment = ItemsListFragment.newInstance(
                            folder.id, folder.path
                        )
                        itemsListFragtment?.listener = this
                        itemsListFragtment?.listenerUpdate = this
                        itemsListFragtment?.comingFromFixedFoldersAddActivity = true
                        if (itemsListFragtment?.isAdded == false) {

                            try {
                                val transaction = supportFragmentManager.beginTransaction()
                                transaction.replace(R.id.mfragment_holder, itemsListFragtment!!)
                                    .addToBackStack("")
                                transaction.commit()

                            } catch (e: Exception) {

                            }

                        }
                    }
                }
            }
        }
    }

    override fun changeLayout(isVisible: Boolean) {

    }


    /**
     * Three cases. If fixedFolderClk is set, it is cleared and the back stack pops. If the browser
     * is in the holder, a pathList of at most one entry is cleared and the fragment popped;
     * otherwise the last path is removed and the new last one opened, e.g. [A, A/B, A/B/C] opens
     * A/B. Without the browser, back closes edit mode if it is on, or else leaves.
     */
    override fun onBackPressed() {

        if (!fixedFolderClk) {
            if (supportFragmentManager.findFragmentById(R.id.mfragment_holder) is ItemsListFragment) {
                if (pathList.size <= 1) {
                    pathList.clear()
                    binding.addTheFolder.visibility = View.GONE
                    itemsListFragtment?.hideOnlyZrp()

                    super.onBackPressed()
                } else {

                    pathList.removeAt(pathList.size - 1)

                    val pathToOpen = pathList[pathList.size - 1]
                    itemsListFragtment?.hideZrp()
                    // Goes through openPath, so a stack entry that is now a file opens its parent
                    // folder and one that has vanished opens internal storage.
                    openPath(pathToOpen, false)
                }
                binding.addTheFolder.visibility = View.GONE
                itemsListFragtment?.hideSelectAllIcon()
                // Runs after either browser case, even when back only went up one folder and the
                // browser is still shown.
                if (isTempFolderSelected) {
                    binding.editRearrangeView.visibility = View.GONE
                    binding.done.visibility = View.VISIBLE
                    isSelecting = true
                    binding.textSortcut.text = getString(R.string.edit)
                    binding.backkIcon.visibility = View.GONE
                    binding.closeCross.visibility = View.VISIBLE

                    mainAdapter?.isSelextClicked = true
                    secondAdapter?.isSelextClicked = true
                    thirdAdapter?.isSelextClicked = true
                    toolsShortcutAdapter?.isSelextClicked = true
                    mainAdapter?.notifyDataSetChanged()
                    secondAdapter?.notifyDataSetChanged()
                    thirdAdapter?.notifyDataSetChanged()
                    toolsShortcutAdapter?.notifyDataSetChanged()

                }else {
                    selectingClosed()
                }


            } else if(isSelecting) {

                selectingClosed()
            } else {
                super.onBackPressed()
            }
        } else {
            fixedFolderClk = false
            super.onBackPressed()
        }
    }

    /**
     * Leaves edit mode: restores the header and back arrow and redraws all four adapters with
     * isSelextClicked false.
     */
    fun selectingClosed() {
        isSelecting = false
        binding.backkIcon.visibility = View.VISIBLE
        binding.closeCross.visibility = View.GONE
        binding.textSortcut.text = getString(R.string.shortcuts)
        binding.done.visibility = View.GONE
        binding.editRearrangeView.visibility = View.VISIBLE

        mainAdapter?.isSelextClicked = false
        secondAdapter?.isSelextClicked = false
        thirdAdapter?.isSelextClicked = false
        toolsShortcutAdapter?.isSelextClicked = false
        mainAdapter?.notifyDataSetChanged()
        secondAdapter?.notifyDataSetChanged()
        thirdAdapter?.notifyDataSetChanged()
        toolsShortcutAdapter?.notifyDataSetChanged()
    }

    /**
     * Flips the stored showHidden setting and the menu check mark. For ordinary categories the
     * fragment applies it in place; for "Internal Storage", "SD Card" and "Download" it sets
     * showHidInternal and reopens the last path, and with an empty pathList nothing is reopened.
     */
    fun setupShowHidden(item: MenuItem) {
        logEventWithParam(
            this,
            "BTN_Show_Hidden_Items",
            "BTN_Show_Hidden_Items",
            "BTN_Show_Hidden_Items",
            false
        )
        val showHidden = config.showHidden
        item.isChecked = !showHidden
        config.showHidden = !showHidden
        if (pathText != "Internal Storage" && pathText != "SD Card" && pathText != "Download") {
            itemsListFragtment?.applyShowHidden(!showHidden)
        } else {
            itemsListFragtment?.showHidInternal = true
            if (pathList.size > 0) {
                itemsListFragtment?.openPath(pathList[pathList.size - 1])
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {

        super.onActivityResult(requestCode, resultCode, resultData)
        // 1069 is the request code loadPhotoViewerFragment uses for ImageViewer. The fragment
        // check only confirms a browser is in the holder; renamedone is then called through
        // itemsListFragtment.
        if (requestCode == 1069 &&
            resultCode == Activity.RESULT_OK
        ) {
            val myFragment =
                supportFragmentManager.findFragmentById(R.id.mfragment_holder)
            if (myFragment is ItemsListFragment) {
                itemsListFragtment?.renamedone()
            }
        }
    }

    /**
     * A null list is ignored. At least one path hides the empty state. Existing folders not yet
     * listed are added (on IO) to the custom folders, then the list is refreshed.
     */
    fun onAddShortcutClicked(folderPaths: ArrayList<String>?, delete: String?) {
        if (folderPaths != null) {
            if (folderPaths.size >= 1) {
                binding.emptyShortcutState.visibility = View.GONE
            }
            // lifecycleScope cancels this work if the activity is destroyed before it finishes.
            lifecycleScope.launch {
                onAddShortcutClickedLaunch(folderPaths, this@AddShortcutActivity)
            }
        }
    }

    /**
     * true disables every action except Send and Details; false enables them again.
     */
    override fun showOnlyShareOption(onlyShare: Boolean) {
        if (onlyShare) {
            doOtherOptionWork(false)
        } else {
            doOtherOptionWork(true)
        }
    }

    override fun sortByVisibility(isVisible: Boolean) {
    }

    override fun threedotVisibility(isVisible: Boolean) {
    }

    /**
     * Hiding also collapses the extra row and resets its icon and flag, so the bar always reopens
     * in its collapsed state.
     */
    override fun btmVisible(yes: Boolean, showDownload: Boolean) {
        if (yes) {
            binding.bottomnavigation.root.visibility = View.VISIBLE
        } else {
            isBottomMoreExpanded = false
            binding.bottomnavigation.bottomMoreImg.setImageDrawable(getDrawable(R.drawable.ic_sheet_more))
            binding.bottomnavigation.firstlayerBtmsheet.hideView()
            binding.bottomnavigation.root.visibility = View.GONE
        }
    }

    /**
     * Decompress is shown only when the fragment reports a zip; the other bottom actions are not
     * changed here.
     */
    override fun zipFile(yes: Boolean) {
        if (yes) {

            binding.bottomnavigation.bottomDecompress.visibility = View.VISIBLE


        } else {
            binding.bottomnavigation.bottomDecompress.visibility = View.GONE
        }
    }

    /**
     * Same edit-mode switch as the edit button, with no ad check, and it also shows the more view
     * whether or not any folder is pending.
     */
    public override fun longPress() {
        isSelecting = true
        binding.textSortcut.text = getString(R.string.edit)
        binding.backkIcon.visibility = View.GONE
        binding.more.showView()
        binding.closeCross.visibility = View.VISIBLE
        binding.editRearrangeView.visibility = View.GONE
        binding.done.visibility = View.VISIBLE
        mainAdapter?.isSelextClicked = true
        secondAdapter?.isSelextClicked = true
        toolsShortcutAdapter?.isSelextClicked = true
        thirdAdapter?.isSelextClicked = true
        mainAdapter?.notifyDataSetChanged()
        secondAdapter?.notifyDataSetChanged()
        thirdAdapter?.notifyDataSetChanged()
        toolsShortcutAdapter?.notifyDataSetChanged()
    }

    /**
     * Starts FileScanWorker only when something changed; false does nothing.
     */
    override fun updateDatabase(isChanged: Boolean) {
        if (isChanged) {
            FileScanWorker.start(applicationContext)
        }
    }

    /**
     * A missing file only shows a toast. An existing one opens in PdfViewerActivity through
     * resultLauncher, possibly after an interstitial, so returning with RESULT_OK refreshes the
     * listing. A SecurityException asks for permission and then opens the path with
     * tryOpenPathIntent; every exception is printed.
     */
    fun launchPdf(item: ListItem) {
        try {
            val fileToDownload = File(item.path)
            if (fileToDownload.exists()) {
                if (!RemoteConfigUtils.shouldShowInterstitial(this)) {
                    val intent = PdfViewerActivity.launchPdfFromPath(
                        this,
                        item.getDisplayPath(),
                        item.name,
                        "dir",
                        true
                    )
                    resultLauncher.launch(intent)
                } else {

                    AdDisplayController.showInterstitialWithFrequency(this) {
                        resultLauncher.launch(
                            PdfViewerActivity.launchPdfFromPath(
                                this,
                                item.getDisplayPath(),
                                item.name,
                                "dir",
                                true
                            )
                        )
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.file_does_not_exist), Toast.LENGTH_LONG)
                    .show()
            }
        } catch (e: Exception) {
            if (e is SecurityException) {
                ConfirmationDialog(
                    this,
                    "",
                    ResourcesR.string.permission_required,
                    ResourcesR.string.grant_permission
                ) {
                    runOnUiThread {
                        this.tryOpenPathIntent(item.path, false)
                    }
                }
            }
            e.printStackTrace()
        }
    }

    /**
     * Opens ImageViewer at the given position with request code 1069, so onActivityResult can
     * finish a rename on return. Any failure, including one from the interstitial call, is caught
     * and dropped.
     */
    fun loadPhotoViewerFragment(position: Int) {
        lifecycleScope.launch(Dispatchers.Main
        ) {
            try {
                val intent = Intent(this@AddShortcutActivity, ImageViewer::class.java)
                intent.putExtra("pos", position)
                if (!RemoteConfigUtils.shouldShowInterstitial(this@AddShortcutActivity)) {
                    startActivityForResult(intent, 1069)
                } else {
                    AdDisplayController.showInterstitialWithFrequency(this@AddShortcutActivity) {
                        startActivityForResult(intent, 1069)
                    }
                }
            } catch (e: Throwable) {


            }
        }

    }

    /**
     * Starts the player at the given position through PlayerLauncher; any Throwable from the
     * launch is caught and dropped.
     */
    fun startVideoPlayer(position: Int) {

        lifecycleScope.launch(Dispatchers.Main) {
            try {
                if (!RemoteConfigUtils.shouldShowInterstitial(this@AddShortcutActivity)) {
                    PlayerLauncher.launch(
                        this@AddShortcutActivity,
                        0L,
                        position,
                        1293
                    )
                } else {
                    PlayerLauncher.launch(
                        this@AddShortcutActivity,
                        0L,
                        position,
                        1293
                    )
                }
            } catch (innerException: Throwable) {


            }
        }

    }

    /**
     * defaultFolders holds nine names, all of folderListFirst except the two tools, which is why
     * the first-start branch of createFolderListFirst marks both tools as not added.
     */
    companion object {
        /** The fixed folders a first start stores, and the home's tiles until the shortcut screen has stored some. */
        val defaultFolders = arrayListOf(
            "Videos",
            "Photos",
            "Audio",
            "Apks",
            "Zip files",
            "Documents",
            "Download",
            "PDF Reader",
            "InstalledApps"
        )
    }
}
