/*
 * Drives a junk-cleaning screen. The view is inflated with a native ad, then five categories are
 * mapped on an IO dispatcher into an expandable list while scanJunk runs in the background. The
 * adapter reports selection changes through onSizeChanged, which keeps selectedSize and the clean
 * button in step. The back, close and primary buttons either open a stop confirmation or leave the
 * screen. Stopping clears the size counters, shows an ad and pops the back stack once that ad is
 * done. Recursive walkers collect empty folders and .tmp/.log files under external storage, and
 * deleteSelectedFiles removes each selected entry of itemMap from MediaStore and from disk.
 */
package com.example.cleanmaster

import app.data.AnalyticsHelper
import binding.DialogStopCleaningBinding
import binding.FragmentCleanBinding
import app.cleanup.JunkCategory
import app.cleanup.JunkFile
import app.cleanup.JunkViewModel
import cleanup.SizeChangeListener
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.format.Formatter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.resources.AdConfig
import com.example.resources.R
import com.example.resources.RemoteConfigUtils
import com.example.resources.showAdForId
import com.example.resources.whenAdReady
import com.simplemobiletools.commons.extensions.com.example.resources.refreshAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import util.isDisplayed
import java.io.File
import kotlin.coroutines.coroutineContext

class CleanFragment : Fragment(), SizeChangeListener {
    /**
     * Fetched from the host activity's ViewModelProvider, so it is the same instance the activity
     * and its other fragments get. It stays null when the host is not a CleanMasterMainActivity.
     */
    var viewModel: JunkViewModel? = null
        private set
    /**
     * Holds the dialog being shown so that a second stop request while it is on screen is ignored;
     * the dialog's dismiss listener clears it.
     */
    private var stopDialog: Dialog? = null
    /**
     * Set in onCreateView and cleared in onDestroyView. Code that can run after the view is gone
     * tests it for null or wraps viewBinding access in runCatching.
     */
    private var binding: FragmentCleanBinding? = null
    private var param1: String? = null
    private var param2: String? = null
    var adapter: ExpandableAdapter? = null
    val itemsList = ArrayList<JunkCategory>()
    var list = ArrayList<JunkFile>()
    val tempLogItems = ArrayList<JunkFile>()
    val tempItems = ArrayList<JunkFile>()
    private val emptyFolderItems = ArrayList<JunkFile>()
    /**
     * Running byte total of the files collected by filterTempAndLog; nothing resets it, so a
     * second walk adds on top of the first.
     */
    var logSize: Long = 0
        private set
    /**
     * Sum of File.length() of the empty folders found by filterEmptyFolder; like logSize it only
     * grows.
     */
    var folderSize: Long = 0
        private set
    var totalSize: Long = 0
    /**
     * Running sum kept by onSizeChanged. Selecting 2048 and 1024 bytes and then deselecting 2048
     * leaves 1024; zero or less disables cleaning.
     */
    var selectedSize: Long = 0
    var cleanedSize: Long = 0
    var isSelectAll = false
    var isAuto = false
    /**
     * While true, the back, close and primary buttons open the stop flow instead of cleaning or
     * leaving; every path that confirms a stop sets it to false.
     */
    var justLooking = true
    var statusText = ""
    var isChecked = false
    var formattedSelectedSize = ""
    val deletedItems = ArrayList<Any>()
    var mainActivity: CleanMasterMainActivity? = null

    /**
     * Matched as case-insensitive substrings anywhere in the absolute path, so a folder named
     * "telegram" at any depth is skipped along with its whole subtree.
     */
    private val excludedPaths = listOf("/Android/data", "/Android/obb", "/Android/media", "WhatsApp", "Telegram", ".thumbnails")
    /**
     * The root is depth 0 and the walkers return once depth exceeds this, so directories down to
     * depth 8 are still listed.
     */
    private val maxFolderDepth = 8
    /**
     * Shared with ExpandableAdapter, which fills it; deleteSelectedFiles reads its selected
     * entries.
     */
    val itemMap: HashMap<String, CleanItem.ChildItem> = hashMapOf()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This must come first because viewBinding, used just below, throws while binding is null.
        binding = FragmentCleanBinding.inflate(inflater, container, false)
        if (activity != null && activity is CleanMasterMainActivity) {
            mainActivity = activity as CleanMasterMainActivity
            viewModel = ViewModelProvider(mainActivity!!).get(JunkViewModel::class.java)
        }
        // The callback passed to refreshAd hides the host's ad, but only while the loading screen
        // is visible.
        activity?.let { act ->
            refreshAd(act, viewBinding.nativeAdWidget) {
                hideAdIfLoaded()
            }
        }
        if (AdConfig.isNativeUiAbEnabled()) {
            viewBinding.nativeAdWidget.setBackgroundResource(com.next.gen.sdk.R.drawable.a)
        }
        return viewBinding.root
    }

    private fun hideAdIfLoaded() {
        runCatching {
            // The callback can fire after onDestroyView, when viewBinding throws, so runCatching
            // swallows that case.
            if (viewBinding.loadingScreen.isDisplayed() && isAdded) {
                val act = activity
                if (act is CleanMasterMainActivity) act.hideAd()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any viewBinding access throws until the view is created again.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = this@CleanFragment.context?.applicationContext
        if (context != null) {
            // The application context is passed so that the IO work does not hold the fragment's
            // activity.
            lifecycleScope.launch(Dispatchers.IO) {
                JunkScannerManager.initialize(context)
            }
        }
        if (binding != null) {
            itemsList.clear()
            // Five categories are built in a fixed order, and only the third gets true as its last
            // flag. The list shown follows this order.
            itemsList.add(JunkCategory(requireActivity().getString(R.string.O0), 0L, null, false, false, false))
            itemsList.add(JunkCategory(requireActivity().getString(R.string.W0), 0L, null, false, false, false))
            itemsList.add(JunkCategory(requireActivity().getString(R.string.P), 0L, null, false, false, true))
            itemsList.add(JunkCategory(requireActivity().getString(R.string.e), 0L, null, false, false, false))
            itemsList.add(JunkCategory(requireActivity().getString(R.string.j), 0L, null, false, false, false))
            // mapToParentItems switches to IO, and the adapter is then set on the main dispatcher
            // that lifecycleScope uses by default. If mapping throws, the list is left without an
            // adapter.
            lifecycleScope.launch {
                runCatching {
                    val listItems = mapToParentItems(itemsList)
                    adapter = ExpandableAdapter(listItems, lifecycleScope, this@CleanFragment, itemMap)
                    viewBinding.junkList.setAdapter(adapter)
                }
            }
        }
        // scanJunk runs on IO in lifecycleScope, so destroying the fragment cancels it.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                scanJunk()
            }
        }
        viewBinding.backButton.setOnClickListener(this::onStopClick)
        viewBinding.sizeLayout.setOnClickListener(this::onCleanClick)
        viewBinding.cleanButton.setOnClickListener(this::onPrimaryButtonClick)
        viewBinding.closeButton.setOnClickListener(this::onCloseClick)
    }

    /**
     * Throws NullPointerException outside the span from onCreateView to onDestroyView.
     */
    val viewBinding: FragmentCleanBinding get() = binding!!

    private fun onStopClick(view: View) {
        // Same rule as shouldConfirmStop: confirmation is needed while the loading screen is
        // visible or the user is still only looking.
        val canStop = binding != null && (viewBinding.loadingScreen.visibility == View.VISIBLE || justLooking)
        if (canStop) {
            requestStopCleaning()
        } else {
            activity?.onBackPressed()
        }
    }

    private fun onCleanClick(view: View) {
        // Taps are ignored when nothing is selected. The "0 B" prefix also matches the fallback
        // text that formatSize returns when formatting fails.
        if (selectedSize <= 0L || formattedSelectedSize.startsWith("0 B")) {
            return
        }
        // Routes through the clean button so that both entry points share onPrimaryButtonClick.
        viewBinding.cleanButton.performClick()
    }

    private fun onPrimaryButtonClick(view: View) {
        // Branches are checked in order: auto mode leaves the screen, just-looking logs the tap
        // and opens the stop flow, and otherwise the cleaning UI is shown and runCleanFlow runs.
        if (isAuto) {
            (activity as CleanMasterMainActivity).onBackPressed()
        } else if (justLooking) {
            AnalyticsHelper.logEventWithParam(context, "Clean_Master", "Clean_Up", "Clean_Up", false)
            requestStopCleaning()
        } else if (activity != null) {
            lifecycleScope.launch {
                // This runs before runCleanFlow so the loading screen is already visible, which
                // makes shouldConfirmStop true while cleaning is underway.
                onPrimaryAction()
                runCleanFlow()
            }
        }
    }

    private fun onPrimaryAction() {
        viewBinding.cleaningLayout.visibility = View.VISIBLE
        viewBinding.sizeLayout.visibility = View.GONE
        viewBinding.cleanButton.text = getString(R.string.dismiss)
        viewBinding.cleaningProgress.visibility = View.VISIBLE
        viewBinding.cleaningAnimation.visibility = View.VISIBLE
        viewBinding.cleanButton.visibility = View.GONE
        viewBinding.loadingScreen.visibility = View.VISIBLE
        // Scrolls the content back to the top so the cleaning views are in sight.
        viewBinding.contentScroll.scrollTo(0, 0)
    }

    private fun onCloseClick(view: View) {
        if (binding != null && (viewBinding.loadingScreen.visibility == View.VISIBLE || justLooking)) {
            requestStopCleaning()
        } else {
            // Leaving without confirmation still resets both counters before the host handles
            // back.
            cleanedSize = 0L
            selectedSize = 0L
            (activity as CleanMasterMainActivity).onBackPressed()
        }
    }

    /**
     * Lets callers outside the fragment apply the same stop-confirmation rule that onStopClick and
     * onCloseClick use.
     */
    fun shouldConfirmStop(): Boolean =
        binding != null && (viewBinding.loadingScreen.visibility == View.VISIBLE || justLooking)

    private fun requestStopCleaning() {
        showStopCleaningDialog()
    }

    fun showStopCleaningDialog() {
        lifecycleScope.launch {
            runCatching {
                // Checked inside the coroutine because the fragment may already be detached by the
                // time the coroutine runs.
                if (!isAdded) return@launch
                val ctx = context ?: return@launch
                val act = activity as? CleanMasterMainActivity
                // When remote config turns the dialog off, the stop takes effect at once, doing
                // exactly what the dialog's stop button does.
                val shouldShowDialog = RemoteConfigUtils.isShowCleanMasterExitDialog(ctx)
                if (!shouldShowDialog) {
                    cleanedSize = 0L
                    selectedSize = 0L
                    justLooking = false
                    val adId = act?.getOrFetchAdId() ?: RemoteConfigUtils.getCleanMasterInterstitialId(ctx)
                    // The block given to whenAdReady flags the activity with setAdActivity(true),
                    // and once the ad for adId is done, dismissAndResumeAd leaves the screen.
                    whenAdReady { act?.setAdActivity(true) }
                    showAdForId(act, adId) { dismissAndResumeAd(act) }
                    return@launch
                }

                try {
                    // Repeated taps do not stack dialogs while one is on screen.
                    if (stopDialog?.isShowing == true) return@launch
                    val dialog = Dialog(ctx)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    val dialogBinding = DialogStopCleaningBinding.inflate(layoutInflater)
                    dialog.setContentView(dialogBinding.root)

                    dialog.window?.apply {
                        setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                        setGravity(Gravity.CENTER)
                        // The dialog is 85% of the screen width, e.g. 1080 px gives 918 px; its
                        // height wraps the content.
                        val widthPx = (resources.displayMetrics.widthPixels * 0.85).toInt()
                        setLayout(widthPx, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                    }

                    dialogBinding.cancelButton.setOnClickListener { runCatching { dialog.dismiss() } }
                    dialogBinding.stopButton.setOnClickListener {
                        runCatching { dialog.dismiss() }
                        cleanedSize = 0L
                        selectedSize = 0L
                        justLooking = false
                        val adId = act?.getOrFetchAdId() ?: RemoteConfigUtils.getCleanMasterInterstitialId(ctx)
                        whenAdReady { act?.setAdActivity(true) }
                        showAdForId(act, adId) { dismissAndResumeAd(act) }
                    }
                    // Clearing the field on dismiss lets the next request build a fresh dialog.
                    dialog.setOnDismissListener { stopDialog = null }
                    stopDialog = dialog
                    val localActivity = activity
                    // show is skipped for a finishing or destroyed activity. stopDialog then holds
                    // a dialog that is not showing, so the next request builds a new one.
                    if (isAdded && localActivity != null && !localActivity.isFinishing && !localActivity.isDestroyed) {
                        dialog.show()
                    }
                } catch (exception: Throwable) {
                    // If building or showing the dialog throws, the screen is left by popping the
                    // back stack, which is skipped once state is saved because popBackStack would
                    // throw then.
                    runCatching {
                        val hostActivity = activity as? CleanMasterMainActivity
                        val fm = hostActivity?.supportFragmentManager
                        if (fm?.isStateSaved == false) {
                            fm.popBackStack()
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after the ad. If the activity's state is already saved, popping is skipped and
     * resumeAndShowAd waits for the next onResume. The observer removes itself first, so it fires
     * only once.
     */
    private fun dismissAndResumeAd(act: CleanMasterMainActivity?) {
        if (act == null) {
            return
        }
        runCatching {
            if (act.isFinishing || act.isDestroyed) {
                // runCatching is inline, so this return leaves dismissAndResumeAd itself.
                return
            }
            val fm = act.supportFragmentManager
            if (!fm.isStateSaved) {
                fm.popBackStack()
                act.resumeAndShowAd()
            } else {
                act.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onResume(owner: LifecycleOwner) {
                        act.lifecycle.removeObserver(this)
                        act.resumeAndShowAd()
                    }
                })
            }
        }
    }

    /**
     * Moves the mapping, done by mapToParentItems(items, this), onto the IO dispatcher.
     */
    suspend fun mapToParentItems(categories: List<JunkCategory>) = withContext(Dispatchers.IO) {
        mapToParentItemsInternal(categories)
    }

    /**
     * Walks external storage from its root twice, empty folders first and then temp and log files;
     * both walks share the depth limit and exclusions.
     */
    private suspend fun loadTempItems() {
        filterEmptyFolder(Environment.getExternalStorageDirectory(), 0)
        filterTempAndLog(Environment.getExternalStorageDirectory(), 0)
    }

    suspend fun filterEmptyFolder(directory: File, depth: Int) {
        if (depth > maxFolderDepth) return
        val path = directory.absolutePath
        if (isExcludedPath(path)) return
        // A directory whose listing is null or throws is skipped.
        val files = try { directory.listFiles() } catch (e: Exception) { null } ?: return
        for (file in files) {
            // ensureActive throws once the scope is cancelled, and yield lets other coroutines run
            // between files, so long walks stay cancellable.
            coroutineContext.ensureActive()
            yield()
            if (file.isDirectory) {
                val children = try { file.listFiles() } catch (e: Exception) { null }
                // Only directories with zero entries are recorded. An unreadable one goes to the
                // recursion, where its null listing returns at once.
                if (children != null && children.isEmpty()) {
                    runCatching {
                        tempItems.add(JunkFile(file.absolutePath, file.name, file.length(), file.lastModified(), false, formatSize(file.length().toDouble())))
                        folderSize += file.length()
                    }
                } else {
                    // Non-empty directories are descended, so a folder that holds only empty
                    // folders is not itself recorded; its children are.
                    filterEmptyFolder(file, depth + 1)
                }
            }
        }
    }

    suspend fun filterTempAndLog(directory: File, depth: Int) {
        // runCatching is inline, so the returns inside it leave the whole function.
        runCatching {
            if (depth > maxFolderDepth) return
            val path = directory.absolutePath
            if (isExcludedPath(path)) return
            val files = try { directory.listFiles() } catch (e: Exception) { null } ?: return
            for (file in files) {
                coroutineContext.ensureActive()
                yield()
                if (file.isDirectory) {
                    filterTempAndLog(file, depth + 1)
                } else {
                    // The suffix test ignores case: "APP.LOG" and "a.Tmp" match, while "log.txt"
                    // does not.
                    if (file.name.endsWith(".tmp", ignoreCase = true) || file.name.endsWith(".log", ignoreCase = true)) {
                        tempLogItems.add(JunkFile(file.absolutePath, file.name, file.length(), file.lastModified(), false, formatSize(file.length().toDouble())))
                        logSize += file.length()
                    }
                }
            }
        }
    }

    /**
     * For example, "/storage/emulated/0/Android/data/x" contains "/Android/data" and is excluded.
     */
    private fun isExcludedPath(path: String): Boolean = excludedPaths.any { path.contains(it, ignoreCase = true) }

    private fun mapToParentItemsInternal(items: List<JunkCategory>) = mapToParentItems(items, this)

    override fun onSizeChanged(isSelected: Boolean, size: Long) {
        if (binding != null) {
            // The adapter reports each change as a delta, so the total is adjusted in place rather
            // than recomputed from itemMap.
            if (isSelected) selectedSize += size else selectedSize -= size
            formattedSelectedSize = formatSize(selectedSize.toDouble())
            viewBinding.selectedSizeText.text = formattedSelectedSize
            viewBinding.selectedLabel.text = getString(R.string.v)
            // A zero selection is detected from selectedSize or from the formatted text. Both
            // this check and onCleanClick also accept the "0 B" prefix.
            if (selectedSize <= 0L || formattedSelectedSize.startsWith("0 B")) {
                viewBinding.cleanButton.isEnabled = false
                viewBinding.cleanButton.setBackgroundResource(com.example.cleanmaster.R.drawable.i)
            } else {
                viewBinding.cleanButton.isEnabled = true
                viewBinding.cleanButton.setBackgroundResource(com.example.cleanmaster.R.drawable.h)
            }
        }
    }

    /**
     * Each selected item is added to deletedItems before its deletion is attempted, so the list
     * records attempts rather than confirmed removals.
     */
    fun deleteSelectedFiles(callback: () -> Unit) {
        runCatching {
            itemMap.values.forEach { item ->
                if (item.isSelected) {
                    try {
                        deletedItems.add(item.toDisplayItem())
                        val paths = arrayOf(item.path)
                        val resolver = activity?.contentResolver
                        // The MediaStore row is removed by its _data path, then the file itself is
                        // deleted, even when the index refuses. A failure on one item is swallowed
                        // so the rest still run.
                        val filesUri = MediaStore.Files.getContentUri("external")
                        runCatching { resolver?.delete(filesUri, "_data = ?", paths) }
                        val file = File(item.path)
                        // File.delete returns false for missing files and non-empty directories,
                        // and that result is ignored.
                        file.delete()
                    } catch (e: Exception) {
                    }
                }
            }
            for (item in emptyFolderItems) {
            }
        }
        // Runs after the whole pass, even if the iteration threw, on the caller's thread.
        callback()
    }

    /**
     * Returns "0 B" when the formatter throws, which onSizeChanged and onCleanClick treat as an
     * empty selection.
     */
    fun formatSize(bytes: Double) = runCatching { Formatter.formatFileSize(context, bytes.toLong()) }.getOrNull() ?: "0 B"
}
