/*
 * Runs a two-tab file transfer screen. Tab 0 is Send and tab 1 is Receive, and each tab shows a
 * list of task records through its own TaskAdapter. The hosting WebShare activity supplies the
 * lists through setTransferLists and routes each HTTP exchange to startSending or startReceiving.
 * Those calls stream bytes on the IO dispatcher and report progress back on the main thread.
 * publishProgress updates the visible row and refreshes the size, percentage and remaining-time
 * summary at most once per 250 ms, while other paths refresh the summary after each change. Once
 * every task in both lists has completed or failed, the screen is replaced by a
 * SendSummaryFragment, and this happens only once. A native ad goes to both adapters and is also
 * shown in a placeholder, but only while the selected tab has no items.
 */
package shareit.sharekar.midrop.easyshare.copydata.fragments

import app.filelist.TaskAdapter
import com.example.resources.NativeAdHolder
import app.data.AnalyticsHelper
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.webkit.MimeTypeMap
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.resources.AdConfig
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.android.material.tabs.TabLayout
import databinding.FragmentFileTransferBinding
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import httpserver.HttpExchange as Exchange
import shareit.sharekar.midrop.easyshare.copydata.R
import shareit.sharekar.midrop.easyshare.copydata.WebShare
import shareit.sharekar.midrop.easyshare.copydata.database.TransferredFilesDatabase
import shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData
import shareit.sharekar.midrop.easyshare.copydata.dataclass.TaskDataClass
import com.simplemobiletools.commons.loadNativeAd
import com.example.resources.RemoteConfigUtils
import app.media.FileSizeFormatter

class FileTransferFragment : Fragment() {
    /**
     * Other classes can read this but not replace it. It is created in onViewCreated only when a
     * context is available, and showTab creates it later if it is still missing.
     */
    var sendAdapter: TaskAdapter? = null
        private set
    var receiveAdapter: TaskAdapter? = null
        private set
    /**
     * Holds the latest ad, taken from the preload holder or a fresh load. It stays null until one
     * arrives and is copied into both adapters before each full refresh.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Non-null only between onCreateView and onDestroyView. Transfers can outlive the view, so
     * every background-driven UI update checks it before touching views.
     */
    private var binding: FragmentFileTransferBinding? = null
    /**
     * Set just before the summary fragment is committed. Later calls to showResultIfDone then
     * return at once instead of replacing the screen again.
     */
    private var resultShown = false
    /**
     * Time of the first progress callback in elapsedRealtime milliseconds. Zero means no bytes
     * have moved yet, and estimateRemainingTime then shows "--". Nothing in this class resets it.
     */
    private var startTime: Long = 0
    /**
     * Time of the last throttled summary refresh, read and written only on the main thread inside
     * publishProgress.
     */
    private var lastUpdateTime: Long = 0
    private var lastTabPosition: Int? = -1
    private var pendingTab = -1
    /**
     * setTransferLists replaces both lists with shallow copies. The fragment owns the lists, but
     * the task objects are shared with the caller, so the progress and state fields written here
     * can be seen through the caller's own lists.
     */
    var sentItems: ArrayList<TaskDataClass>? = ArrayList()
    var receivedItems: ArrayList<TaskDataClass>? = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without attaching it; the fragment manager attaches the returned
        // root.
        binding = FragmentFileTransferBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Tells the hosting WebShare activity that this fragment is being destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as? WebShare)?.onFileTransferDetached(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed views from being held. After this point, the
        // only view access is through null checks or requireBinding, which would throw.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding().backButton.setOnClickListener { v: View -> onBackClick(v) }
        // Tab order matters: showTab, updateProgressSummary and selectReceiveTab all treat
        // position 0 as Send and position 1 as Receive.
        requireBinding().tabLayout.addTab(requireBinding().tabLayout.newTab().setText(R.string.tab_send))
        requireBinding().tabLayout.addTab(requireBinding().tabLayout.newTab().setText(R.string.tab_receive))

        // If nativeAd is already set, the adapters start with it. Without a context, both adapters
        // stay null until showTab creates them.
        context?.let { ctx: Context ->
            sendAdapter = TaskAdapter(sentItems, ctx, true, nativeAd)
            receiveAdapter = TaskAdapter(receivedItems, ctx, false, nativeAd)
        }

        requireBinding().sendRecyclerView.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        requireBinding().sendRecyclerView.adapter = sendAdapter

        requireBinding().receiveRecyclerView.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        requireBinding().receiveRecyclerView.adapter = receiveAdapter

        requireBinding().actionButton.setOnClickListener { v: View -> onActionClick(v) }

        // A reselected tab also goes through showTab, so tapping the current tab again rebuilds
        // its list and summary.
        requireBinding().tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showTab(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                showTab(tab.position)
            }
        })

        // refreshAd uses viewLifecycleOwner, so it can only run from this point in the view
        // lifecycle onward.
        refreshAd()

        // Receive is chosen when any received task is still running (neither completed nor
        // failed), or when only received items exist. Example: no sent items and two finished
        // received items gives tab 1. In every other case the screen opens on Send.
        var initialTab = 0
        val received = receivedItems
        val hasReceivingPending = received != null && received.any { !it.isCompleted && it.isFailed != true }
        if (hasReceivingPending) {
            initialTab = 1
        } else if (!received.isNullOrEmpty() && sentItems.isNullOrEmpty()) {
            initialTab = 1
        }

        // When the wanted tab is already selected, showTab is called directly rather than relying
        // on a selection callback.
        if (requireBinding().tabLayout.selectedTabPosition != initialTab) {
            requireBinding().tabLayout.getTabAt(initialTab)?.select()
        } else {
            showTab(initialTab)
        }
    }

    /**
     * Called from the IO transfer loops. The task's byte count and size text are written on the
     * calling thread, and only the view work moves to the main thread. A null task, which can
     * happen on receive, reports nothing.
     */
    private suspend fun publishProgress(task: TaskDataClass?, isSent: Boolean, index: Int, movedBytes: Long) {
        if (task == null) return
        task.transferredBytes = movedBytes
        task.transferredSizeText = FileSizeFormatter.format(movedBytes, 1)
        withContext(Dispatchers.Main) {
            if (startTime == 0L) {
                startTime = SystemClock.elapsedRealtime()
            }
            // If the view is gone, the task fields above are still updated, so the next summary
            // after the view is recreated is correct.
            val b = binding ?: return@withContext
            val adapter = if (isSent) sendAdapter else receiveAdapter
            var position = index
            // When the adapter holds an ad, task indexes above 0 are shifted by one to find the
            // adapter position. For example, task 3 is looked up at position 4, while task 0 stays
            // at 0.
            if (adapter?.nativeAd != null && position > 0) {
                position++
            }
            val recyclerView = if (isSent) b.sendRecyclerView else b.receiveRecyclerView
            // Rows that are off screen have no holder. They are not touched here and show new
            // values only when rebound.
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            if (holder is TaskAdapter.TaskHolder) {
                holder.size?.text = task.transferredSizeText + " / " + task.fileSizeText
                holder.progressBar?.progress = task.progress
            }
            val now = SystemClock.elapsedRealtime()
            // Limits the full summary refresh to once per 250 ms. For example, callbacks arriving
            // 100, 200 and 300 ms after the last refresh trigger only the third one.
            if (now - lastUpdateTime >= 250) {
                lastUpdateTime = now
                updateProgressSummary()
            }
        }
    }

    /**
     * A preloaded ad, if any, is applied immediately. A new load is then always started in the
     * view lifecycle scope, and its result replaces the current ad when it arrives.
     */
    fun refreshAd() {
        val preloadedAd = NativeAdHolder.getInstance().getPreloadedAd()
        if (preloadedAd != null) {
            nativeAd = preloadedAd
            refreshAdapters()
        }
        loadNativeAd(viewLifecycleOwner.lifecycleScope, requireActivity(), AdConfig.getNativeInSessionAdId()) { ad: NativeAd ->
            this.onAdLoaded(ad)
        }
    }

    private fun onAdLoaded(ad: NativeAd) {
        nativeAd = ad
        refreshAdapters()
    }

    /**
     * Lists passed as null become empty lists. If the view does not exist yet, only the lists are
     * stored: the adapter, binding and summary calls all skip, and onViewCreated later builds the
     * adapters from these lists.
     */
    fun setTransferLists(sent: ArrayList<TaskDataClass>?, received: ArrayList<TaskDataClass>?, showSent: Boolean) {
        sentItems = ArrayList(sent ?: emptyList())
        receivedItems = ArrayList(received ?: emptyList())
        sendAdapter?.nativeAd = nativeAd
        receiveAdapter?.nativeAd = nativeAd
        sendAdapter?.tasks = sentItems
        receiveAdapter?.tasks = receivedItems
        sendAdapter?.notifyDataSetChanged()
        receiveAdapter?.notifyDataSetChanged()

        // showSent selects tab 0; otherwise tab 1 is selected. A tab that is already selected is
        // redrawn through showTab because select() would not report a change.
        val tabToShow = if (showSent) 0 else 1
        binding?.let { b ->
            if (b.tabLayout.selectedTabPosition == tabToShow) {
                showTab(tabToShow)
            } else {
                b.tabLayout.getTabAt(tabToShow)?.select()
            }
        }
        updateNativeAdPlaceholder()
        updateProgressSummary()
    }

    fun selectReceiveTabLater() {
        // The selection is posted so that it runs after work already queued on the tab layout.
        // Nothing happens when there is no view.
        binding?.tabLayout?.post { selectReceiveTab() }
    }

    private fun selectReceiveTab() {
        binding?.tabLayout?.getTabAt(1)?.select()
    }

    /**
     * Rebinds both lists with the current ad and rebuilds the placeholder. It is skipped when
     * there is no view.
     */
    fun refreshAdapters() {
        if (binding == null) return
        sendAdapter?.nativeAd = nativeAd
        receiveAdapter?.nativeAd = nativeAd
        sendAdapter?.notifyDataSetChanged()
        receiveAdapter?.notifyDataSetChanged()

        updateNativeAdPlaceholder()
    }

    /**
     * The placeholder is always cleared and hidden first, then refilled only if the current tab is
     * empty and an ad exists.
     */
    fun updateNativeAdPlaceholder() {
        val b = binding ?: return
        val container = b.nativeAdWebsharePlaceholder
        container.removeAllViews()
        container.visibility = View.GONE

        // The ad is only shown while the current tab has no items
        val shouldShow = if (b.tabLayout.selectedTabPosition <= 0) sentItems.isNullOrEmpty() else receivedItems.isNullOrEmpty()
        if (!shouldShow) return

        val ad = nativeAd ?: return
        val adView = layoutInflater.inflate(R.layout.native_ad_web_share, container, false) as NativeAdView
        // If filling the ad view throws, the view is not added and the placeholder stays hidden.
        val populated = runCatching { RemoteConfigUtils.populateNativeAdView(ad, adView) }.isSuccess
        if (populated) {
            container.addView(adView)
            container.visibility = View.VISIBLE
        }
    }

    /**
     * Shows one list and hides the other, or shows the empty view when the tab's list is empty.
     * Each call logs an analytics event for the tab. The placeholder and summary are recomputed
     * for the new tab.
     */
    private fun showTab(position: Int) {
        val b = binding ?: return
        if (position == 0) {
            AnalyticsHelper.logEventWithParam(context, "web_share", "selected_tab", "send", false)
            b.receiveRecyclerView.visibility = View.GONE
            if (!sentItems.isNullOrEmpty()) {
                b.emptyView.visibility = View.GONE
                b.sendRecyclerView.visibility = View.VISIBLE
                // Creates the adapter on demand if onViewCreated had no context. Otherwise the
                // existing adapter is reloaded with the current list and ad.
                if (sendAdapter == null && context != null) {
                    sendAdapter = TaskAdapter(sentItems, requireContext(), true, nativeAd)
                } else {
                    sendAdapter?.nativeAd = nativeAd
                    sendAdapter?.tasks = sentItems
                    sendAdapter?.notifyDataSetChanged()
                }
                b.sendRecyclerView.adapter = sendAdapter
                b.actionButton.visibility = View.VISIBLE
            } else {
                b.emptyView.visibility = View.VISIBLE
                b.sendRecyclerView.visibility = View.GONE
                b.actionButton.visibility = View.VISIBLE
                updateNativeAdPlaceholder()
            }
        } else if (position == 1) {
            AnalyticsHelper.logEventWithParam(context, "web_share", "selected_tab", "receive", false)
            b.sendRecyclerView.visibility = View.GONE
            if (!receivedItems.isNullOrEmpty()) {
                b.emptyView.visibility = View.GONE
                b.receiveRecyclerView.visibility = View.VISIBLE
                if (receiveAdapter == null && context != null) {
                    receiveAdapter = TaskAdapter(receivedItems, requireContext(), false, nativeAd)
                } else {
                    receiveAdapter?.nativeAd = nativeAd
                    receiveAdapter?.tasks = receivedItems
                    receiveAdapter?.notifyDataSetChanged()
                }
                b.receiveRecyclerView.adapter = receiveAdapter
                // With more than one received item, the list scrolls to the last one. For example,
                // 5 items scrolls to position 4.
                if ((receivedItems?.size ?: 0) > 1) {
                    b.receiveRecyclerView.smoothScrollToPosition((receivedItems?.size ?: 1) - 1)
                }
            } else {
                b.emptyView.visibility = View.VISIBLE
                b.receiveRecyclerView.visibility = View.GONE
                updateNativeAdPlaceholder()
            }
            b.actionButton.visibility = View.VISIBLE
        }
        updateNativeAdPlaceholder()
        updateProgressSummary()
    }

    /**
     * Summarises the selected tab. A completed task counts its full size, and any other task
     * counts its transferredBytes. doneCount includes failed tasks. Example: a completed task of
     * 100 bytes plus a running task of 300 bytes with 150 moved gives 400 total and 250 moved, so
     * progress is 25000 / 400 = 62 with integer division.
     */
    fun updateProgressSummary() {
        val b = binding ?: return
        val isSendTab = b.tabLayout.selectedTabPosition <= 0
        val items = if (isSendTab) sentItems else receivedItems
        val totalCount = items?.size ?: 0
        val totalLabel = getString(if (isSendTab) R.string.files_sent_count else R.string.files_received_count, totalCount)
        b.fileCountText.text = totalLabel
        b.titleText.text = getString(if (isSendTab) R.string.sending_title else R.string.receiving_title)
        b.subtitleText.text = getString(if (isSendTab) R.string.sent_label else R.string.received_label)
        var totalBytes: Long = 0
        var movedBytesTotal: Long = 0
        for (task in items.orEmpty()) {
            totalBytes += task.fileSize
            movedBytesTotal += if (task.isCompleted) {
                task.fileSize
            } else {
                task.transferredBytes
            }
        }
        b.totalSizeText.text = FileSizeFormatter.format(totalBytes, 2)
        var doneCount = 0
        for (task in items.orEmpty()) {
            if (task.isCompleted || task.isFailed == true) {
                doneCount++
            }
        }
        if (totalCount > 0) {
            // Failed tasks contribute only their partial bytes, so a batch that is finished but
            // has failures can show less than 100. A zero total size shows 0.
            val progress = if (totalBytes > 0) (100 * movedBytesTotal / totalBytes).toInt().coerceIn(0, 100) else 0
            b.progressBar.progress = progress
            b.timeLabelText.text = getString(R.string.time_remaining)
            // Once every task is completed or failed, the remaining time shows 0.0 seconds and the
            // switch to the result screen is attempted.
            if (doneCount == totalCount) {
                // Numbers use the first configured locale, falling back to the default locale.
                val locale = ConfigurationCompat.getLocales(resources.configuration)[0] ?: Locale.getDefault()
                b.timeValueText.text = String.format(locale, "%.1f", 0.0)
                b.timeUnitText.text = getString(R.string.unit_seconds)
                showResultIfDone()
            } else {
                val remainingBytes = totalBytes - movedBytesTotal
                val (value, unit) = estimateRemainingTime(remainingBytes, movedBytesTotal)
                b.timeValueText.text = value
                b.timeUnitText.text = unit
            }
        } else {
            b.progressBar.progress = 0
            val locale = ConfigurationCompat.getLocales(resources.configuration)[0] ?: Locale.getDefault()
            b.timeValueText.text = String.format(locale, "%.1f", 0.0)
            b.timeUnitText.text = getString(R.string.unit_seconds)
            b.timeLabelText.text = getString(R.string.time_remaining)
        }
    }

    /**
     * Leaves the screen only when no task in either list is still running, and only if the
     * selected tab's list is non-empty and the fragment is still attached.
     */
    fun showResultIfDone() {
        if (resultShown) return
        val all = ArrayList<TaskDataClass>()
        all.addAll(sentItems.orEmpty())
        all.addAll(receivedItems.orEmpty())
        for (task in all) {
            if (!task.isCompleted && task.isFailed != true) {
                return
            }
        }
        val b = binding ?: return
        val isSendTab = b.tabLayout.selectedTabPosition <= 0
        val items = if (isSendTab) sentItems else receivedItems
        if (items.isNullOrEmpty()) return
        if (items.any { !it.isCompleted && it.isFailed != true }) return
        if (!isAdded || context == null || activity == null) return
        // Only completed files go into the metadata list, while totalSize adds up the sizes of all
        // tasks on the tab, including failed ones.
        val completedFiles = items.filter { it.isCompleted }
        val metaList = ArrayList(completedFiles.map { FileMetaData(it.path, it.name, it.uri, null, it.type) })
        var totalSize: Long = 0
        for (task in items) {
            totalSize += task.fileSize
        }
        // The flag is set before the transaction so that progress callbacks arriving during the
        // switch cannot start a second one.
        resultShown = true
        val fragment = SendSummaryFragment.newInstance(isSendTab, totalSize, ArrayList(metaList))
        fragment.setFiles(metaList, totalSize)
        // commitAllowingStateLoss lets the replacement go through even after the activity has
        // saved its state.
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.fragment_container, fragment)
            ?.commitAllowingStateLoss()
    }

    /**
     * The rate is bytes per millisecond since the first progress callback. Example: 5,000,000
     * bytes moved in 10,000 ms gives 500 bytes/ms. With 90,000,000 bytes left, that is 180,000 ms,
     * or 180 s, which is at least 60 and so shows as "3.0" minutes.
     */
    fun estimateRemainingTime(remainingBytes: Long, movedBytes: Long): Pair<String, String> {
        // "--" is returned until some bytes have moved and at least one second has passed, because
        // earlier rates are not estimated.
        if (startTime == 0L || movedBytes <= 0) {
            return Pair("--", getString(R.string.unit_seconds))
        }
        val elapsed = SystemClock.elapsedRealtime() - startTime
        if (elapsed < 1000) {
            return Pair("--", getString(R.string.unit_seconds))
        }
        val rate = movedBytes.toDouble() / elapsed.toDouble()
        if (rate <= 0.0) {
            return Pair("--", getString(R.string.unit_seconds))
        }
        val seconds = remainingBytes / rate / 1000.0
        val locale = ConfigurationCompat.getLocales(resources.configuration)[0] ?: Locale.getDefault()
        return when {
            seconds >= 3600 -> Pair(String.format(locale, "%.1f", seconds / 3600), getString(R.string.unit_hours))
            seconds >= 60 -> Pair(String.format(locale, "%.1f", seconds / 60), getString(R.string.unit_minutes))
            else -> Pair(String.format(locale, "%.1f", seconds), getString(R.string.unit_seconds))
        }
    }

    /**
     * The application context is captured on the calling thread, so the IO work can still reach
     * the database and resolver after the fragment detaches. requireContext throws if the fragment
     * is not attached. Only the first file (index 0) shows the toast.
     */
    fun startReceiving(exchange: Exchange, index: Int) {
        val appContext = requireContext().applicationContext
        if (index == 0) runCatching { Toast.makeText(context, getString(R.string.receiving_toast_message), Toast.LENGTH_SHORT).show() }
        lifecycleScope.launch(Dispatchers.IO) {
            receiveFiles(exchange, index, appContext)
        }
    }

    /**
     * If this fragment has no received list yet, the list is taken from the activity. The task is
     * then looked up by index, falling back to the activity's list. With no task, the file is
     * still stored but no progress is reported.
     */
    private suspend fun receiveFiles(exchange: Exchange, index: Int, appContext: Context) {
        if (receivedItems.isNullOrEmpty()) {
            val list = (activity as? WebShare)?.getReceivedItems()
            if (!list.isNullOrEmpty()) {
                receivedItems = ArrayList(list)
            }
        }
        val task = receivedItems?.getOrNull(index)
            ?: (activity as? WebShare)?.getReceivedItems()?.getOrNull(index)
        var fileName = task?.name
        // The extension check ignores case, so "APP.APK" is refused the same way as "app.apk".
        if (fileName != null && (fileName.endsWith(".apk", true) || fileName.endsWith(".so", true) || fileName.endsWith(".dex", true) || fileName.endsWith(".jar", true) || fileName.endsWith(".aab", true))) {
            // Executable and library files are refused
            runCatching {
                task?.isFailed = true
            }
            withContext(Dispatchers.Main) {
                receiveAdapter?.notifyDataSetChanged()
                updateProgressSummary()
            }
            try {
                exchange.sendResponseHeaders(403, -1L)
                exchange.close()
            } catch (_: Exception) {
            }
            return
        }
        var filePath = task?.path
        // A task without a path is stored in a folder on external storage. The folder is created
        // if it is missing, and the name falls back to a timestamp when the task has no name.
        if (filePath == null || filePath.isBlank()) {
            val folder = File(Environment.getExternalStorageDirectory(), "ShareOn")
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val safeName = fileName ?: ("file_" + System.currentTimeMillis())
            // File(...).name keeps only the last path segment, so "a/b.txt" becomes "b.txt". If
            // the canonical parent is still not the folder, as with "..", a timestamp name is used
            // instead.
            var file = File(folder, File(safeName).name)
            if (file.canonicalFile.parentFile != folder.canonicalFile) {
                file = File(folder, "file_" + System.currentTimeMillis())
            }
            filePath = file.absolutePath
            // The chosen path is written back to the task, so the summary metadata and later
            // transfers see where the file went.
            task?.path = filePath
        }
        val out = File(filePath)
        out.parentFile?.mkdirs()
        // Both flags are reset so that a task which previously failed starts this attempt clean.
        task?.isCompleted = false
        task?.isFailed = false
        var transferred = false
        var inputStream: BufferedInputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            try {
                val input = BufferedInputStream(exchange.getRequestBody())
                inputStream = input
                val output = FileOutputStream(out)
                outputStream = output
                // Without a task, the length is read after FileOutputStream has already truncated
                // the file, so any byte count passes the completeness check.
                val expectedSize = task?.fileSize ?: out.length()
                val fileType = task?.type ?: ""
                // The buffer is 512 KiB (524288 bytes), the same size the send path uses.
                val buffer = ByteArray(524288)
                if (fileName == null) {
                    fileName = out.name
                }
                var totalRead: Long = 0
                var len: Int
                // For these types, the first chunk has its first headerSize bytes dropped before
                // writing. Example: "photo.jpg" has 9 characters, so headerSize = 128 + 9 = 137. A
                // first chunk of 1000 bytes then writes 863. A first chunk of 137 bytes or fewer
                // is written whole.
                if (fileType == "video" || fileType == "image" || fileType == "apk" || fileType == "audio" || fileName.endsWith(".odt", true)) {
                    // Number of leading bytes of the first chunk that are not part of the file
                    var headerSize = 128
                    if (fileName.endsWith("3gp", true) || fileName.endsWith("jpg", true) || fileName.endsWith("jpeg", true)) {
                        headerSize = 128 + fileName.length
                    } else if (fileName.endsWith("mp3", true)) {
                        headerSize = 128 + fileName.length
                    } else if (fileName.endsWith("docx", true)) {
                        headerSize = fileName.length + 167
                    } else if (fileName.endsWith("pdf", true)) {
                        headerSize = fileName.length + 132
                    } else if (fileName.endsWith("flvte", true) || fileName.endsWith("m4a", true)) {
                        headerSize = fileName.length + 129
                    } else if (fileName.endsWith("mp4", true) || fileName.endsWith("gif", true) || fileName.endsWith("png", true)) {
                        headerSize = fileName.length + 127
                    } else if (fileName.endsWith("avi", true)) {
                        headerSize = fileName.length + 133
                    } else if (fileName.endsWith(".odt", true)) {
                        headerSize = fileName.length + 142
                    }
                    len = input.read(buffer)
                    while (len != -1) {
                        // The loop blocks here while the task is paused, before the chunk just
                        // read is written.
                        awaitWhilePaused(task)
                        if (totalRead == 0L) {
                            if (len > headerSize) {
                                output.write(buffer, headerSize, len - headerSize)
                                totalRead += (len - headerSize).toLong()
                            } else {
                                output.write(buffer, 0, len)
                                totalRead += len.toLong()
                            }
                        } else {
                            totalRead += len.toLong()
                            output.write(buffer, 0, len)
                        }
                        publishProgress(task, false, index, totalRead)
                        len = input.read(buffer)
                    }
                    // The dropped prefix is not counted, so completion compares only the bytes
                    // actually written against the task size.
                    if (totalRead >= expectedSize) {
                        transferred = true
                    } else {
                        task?.isFailed = true
                    }
                } else {
                    len = input.read(buffer)
                    while (len != -1) {
                        awaitWhilePaused(task)
                        totalRead += len.toLong()
                        output.write(buffer, 0, len)
                        publishProgress(task, false, index, totalRead)
                        len = input.read(buffer)
                    }
                    if (totalRead < expectedSize) {
                        task?.isFailed = true
                    } else {
                        transferred = true
                    }
                }
            } catch (_: Exception) {
                task?.isFailed = true
            } finally {
                // A failure to close the output counts the file as not received.
                if (runCatching { outputStream?.close() }.exceptionOrNull() != null) {
                    transferred = false
                }
                runCatching { inputStream?.close() }
                // The database record and the completed state require a successful copy with no
                // failure flag. With a null task, the file is recorded, but the response below is
                // still 500.
                if (transferred && (task == null || task.isFailed != true)) {
                    val db = TransferredFilesDatabase.getInstance(appContext).transferredFilesDao()
                    db.insertTransferredFile(out.absolutePath, out.name, true)
                    if (task != null) {
                        task.isCompleted = true
                        task.transferredBytes = task.fileSize
                    }
                } else {
                    task?.isFailed = true
                    task?.isCompleted = false
                }
                // The media scan runs whether or not the copy succeeded.
                scanFile(out)
                // The sender expects "pong" once the file is stored
                if (task != null && task.isCompleted) {
                    // The declared body length of 4 matches the "pong" bytes written next. Any
                    // task that is not completed gets 500 with no body.
                    exchange.sendResponseHeaders(200, 4L)
                    val body = exchange.getResponseBody()
                    body.write("pong".toByteArray(Charsets.UTF_8))
                } else {
                    exchange.sendResponseHeaders(500, -1L)
                }
            }
            // If the finally block throws, for example while sending the response, this close is
            // skipped and the outer catch swallows the error.
            try {
                exchange.close()
            } catch (_: Exception) {
            }
        } catch (_: Exception) {
        }
        // After each file, the whole receive list and the summary are refreshed on the main
        // thread, whatever the outcome.
        withContext(Dispatchers.Main) {
            receiveAdapter?.notifyDataSetChanged()
            updateProgressSummary()
        }
    }

    /**
     * The MIME type comes from the lowercased extension and can be null for unknown extensions.
     * The scan needs the fragment's context and is skipped when detached. Errors are ignored.
     */
    private fun scanFile(file: File) {
        try {
            val path = file.path
            val mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(file.extension.lowercase(Locale.getDefault()))
            val ctx = context ?: return
            MediaScannerConnection.scanFile(ctx, arrayOf(path), arrayOf(mimeType), null)
        } catch (_: Exception) {
        }
    }

    /**
     * The application context is captured before the coroutine starts. The coroutine is launched
     * on the main thread and moves to IO for the transfer, so it is cancelled along with the
     * fragment's lifecycle.
     */
    fun startSending(index: Int, exchange: Exchange) {
        val appContext = requireContext().applicationContext
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                sendFiles(index, appContext, exchange)
            }
        }
    }

    /**
     * A missing task or a blank path is answered with 404 and no body.
     */
    private suspend fun sendFiles(index: Int, appContext: Context, exchange: Exchange) {
        val task = sentItems?.getOrNull(index)
        val path = task?.path
        if (task == null || path.isNullOrBlank()) {
            try {
                exchange.sendResponseHeaders(404, -1L)
                exchange.close()
            } catch (_: Exception) {
            }
            return
        }
        task.isCompleted = false
        task.isFailed = false
        var sentBytes: Long = 0
        try {
            val input = if (path.startsWith("content://")) {
                appContext.contentResolver.openInputStream(Uri.parse(path))
            } else {
                FileInputStream(File(path))
            } ?: throw FileNotFoundException(path)
            input.use { stream ->
                exchange.sendResponseHeaders(200, task.fileSize)
                val output = exchange.getResponseBody()
                val buffer = ByteArray(524288)
                var len = stream.read(buffer)
                while (len != -1) {
                    awaitWhilePaused(task)
                    output.write(buffer, 0, len)
                    sentBytes += len.toLong()
                    publishProgress(task, true, index, sentBytes)
                    len = stream.read(buffer)
                }
                output.flush()
            }
            // A send counts as complete once the bytes sent reach the recorded size. The database
            // record uses the path and its last segment as the name.
            if (sentBytes >= task.fileSize) {
                task.isCompleted = true
                TransferredFilesDatabase.getInstance(appContext).transferredFilesDao().insertTransferredFile(path, File(path).name, false)
            } else {
                task.isFailed = true
            }
        } catch (_: Exception) {
            task.isFailed = true
        } finally {
            // The exchange is closed after every outcome; close errors are ignored.
            try {
                exchange.close()
            } catch (_: Exception) {
            }
        }
        withContext(Dispatchers.Main) {
            sendAdapter?.notifyDataSetChanged()
            updateProgressSummary()
        }
    }

    /**
     * Throws when called outside the view lifetime. Only onViewCreated uses it; all other paths
     * check binding for null.
     */
    fun requireBinding(): FragmentFileTransferBinding {
        return binding!!
    }

    /**
     * Polls every 150 ms while the task is paused and neither failed nor completed. A null task
     * never waits, and cancelling the coroutine ends the wait at the delay.
     */
    private suspend fun awaitWhilePaused(task: TaskDataClass?) {
        while (task != null && task.isPaused && task.isFailed != true && !task.isCompleted) {
            delay(150)
        }
    }

    /**
     * The action button hands control to the hosting WebShare activity.
     */
    private fun onActionClick(view: View) {
        (activity as? WebShare)?.startShareOnMain()
    }

    /**
     * The back button triggers the activity's normal back handling.
     */
    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }
}
