/*
 * Drives the downloader home screen from one lazily inflated binding: search box, download-type
 * sheets, site grid, recent downloads, browsing history, reels shortcut and an unseen-downloads
 * badge. Setup starts in onCreateView, which calls onCreated to wire the views, start the history
 * and recent-video loads and compute the badge. History is read on an IO coroutine into
 * visitedPages and historySQLite, and loadHistoryStrip then renders it on the main thread, so it
 * needs both fields set first. The badge compares a counted total with a stored last-seen count.
 * markDownloadsAsSeen and updateDownloadBadge share three fields, so a tap made before the first
 * count finishes is saved once that count arrives.
 */
package com.velvatra.videodownloader

import android.net.Uri
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity
import com.velvatra.videodownloader.datamodel.CompletedVideos
import com.velvatra.videodownloader.viewModel.RootHelper
import app.data.AnalyticsHelper
import com.example.resources.AdDisplayController
import com.example.resources.PreferenceStore
import com.example.resources.R
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.velvatra.videodownloader.R as ResourceIds
import com.velvatra.videodownloader.activity.DownloaderSettingsActivity
import com.velvatra.videodownloader.adapters.VideoStreamingSitesList
import com.velvatra.videodownloader.databinding.LayoutVideoDownloaderHomeScreenBinding
import com.velvatra.videodownloader.datamodel.VisitedPage
import com.velvatra.videodownloader.listeners.MainFragmentInteractionListener
import com.velvatra.videodownloader.listeners.ReelsDownloadListener
import com.velvatra.videodownloader.utils.GridManagerSpacingItemDecoration
import com.velvatra.videodownloader.utils.WrappableGridLayoutManager
import com.velvatra.videodownloader.utils.createCacheFile
import com.velvatra.videodownloader.viewModel.RecentVideoViewModal
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.docs.hide
import app.docs.show
import premium.PremiumChecker
import toast.ToastFactory
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.TextUtils
import android.text.format.Formatter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.URL
import java.net.URLConnection
import java.util.HashMap

class NewHomePageFragment : Fragment(), ReelsDownloadListener,
    VideoStreamingSitesList.ItemClickListener, MainFragmentInteractionListener, CoroutineScope by MainScope() {

    companion object {
        @JvmStatic
        fun newInstance(): NewHomePageFragment {
            return NewHomePageFragment()
        }
        /**
         * Stores both values in the arguments Bundle under the keys that onCreate reads back, so
         * they survive recreation of the fragment.
         */
        @JvmStatic
        fun newInstance(deepLinkUrl: String?, isFromHam : Boolean): NewHomePageFragment {
            val fragment = NewHomePageFragment()
            val args = Bundle()
            args.putString("DEEP_LINK", deepLinkUrl)
            args.putBoolean("IS_FROM_HAM", isFromHam)
            fragment.arguments = args
            return fragment
        }
    }

    var clipboard: ClipboardManager? = null
    /**
     * Taken from the attached context in onAttach when it implements the interface, otherwise
     * null, and cleared in onDestroy; calls through it do nothing while it is null.
     */
    private var mListener: MainFragmentInteractionListener? = null
    /**
     * Public listener separate from mListener; the view-all and downloads taps forward to it and
     * do nothing while it is null.
     */
    var listener: MainFragmentInteractionListener? = null
    /**
     * When true, onCreated requests the downloads list right after setup, so it must be set before
     * the view is created.
     */
    var isFromMeFragment = false
    /**
     * Written by loadHistory on an IO thread and read by loadHistoryStrip on the main thread,
     * together with visitedPages.
     */
    private var historySQLite: HistorySQLite? = null
    private var mVideoViewModel: RecentVideoViewModal? = null
    private var recentVideoAdapter: RecentDownloadedVideoAdapter? = null
    private var visitedPages: List<VisitedPage?>? = null
    var visitedPagesAdapter: VisitedPagesAdapter? = null
    var mVideoDetailsModel: VideoDetailsModel? = null
    var pasteData: String = ""

    var deepLinkUrl = ""
    var isFromHam = false
    // --- UI Elements state ---
    private var currentTotalDownloadCount = 0
    /**
     * Becomes true once updateDownloadBadge has counted; until then markDownloadsAsSeen cannot
     * store a count and only sets markSeenPending.
     */
    private var downloadCountLoaded = false
    private var markSeenPending = false
    /**
     * Inflated on first access without a parent and then held for the fragment's whole life;
     * onCreated and every click handler read this one instance.
     */
    val binding by lazy { LayoutVideoDownloaderHomeScreenBinding.inflate(layoutInflater) }
    /**
     * Runs last in onCreated, so its handler on recentViewAll replaces the one initView set,
     * because a view keeps only one click listener.
     */
    private fun setListener() {
        binding.imgDownloads.setOnClickListener {
            markDownloadsAsSeen()
            listener?.onRecentViewAllClicked()
        }

        binding.downloadsContainerLayout.setOnClickListener {
            markDownloadsAsSeen()
            listener?.onRecentViewAllClicked()
        }

        binding.imgVideoDownloaderSetting.setOnClickListener {
            if (activity != null) {
                // With the remote flag on, settings opens only from the interstitial controller's
                // callback; otherwise it opens at once. Both paths go through settingsLauncher,
                // whose result reloads history.
                if (!RemoteConfigUtils.isPlaceholderEnabled(requireActivity())) {
                    settingsLauncher.launch(
                        Intent(
                            context,
                            DownloaderSettingsActivity::class.java
                        )
                    )
                } else {
                    AdDisplayController.showInterstitialWithFrequency(
                        requireActivity()
                    ) { settingsLauncher.launch(Intent(context, DownloaderSettingsActivity::class.java)) }
                }
            }
        }

        binding.historyViewAll.setOnClickListener {
            listener?.onHistoryViewAllClicked()
        }

        binding.recentViewAll.setOnClickListener {
            markDownloadsAsSeen()
            listener?.onRecentViewAllClicked()
        }
    }


    /**
     * Turns a millisecond duration string into H:MM:SS, M:SS or 0:SS. Example: "3725000" is 3725
     * s, so 1 h, 2 min, 5 s, giving 1:02:05; "65000" gives 1:05. Anything under one whole second
     * gives an empty string, and hours wrap at 24 through the modulo 86400. A non-numeric string
     * makes toLong throw.
     */
    private fun getFileDurationInDetail(duration: String): String {
        val time_deu = duration.toLong()
        if (time_deu < 1) return ""
        // Truncating after the float division drops the leftover milliseconds, so 1999 ms becomes
        // 1 s.
        var videoTotalDuration: Long = (time_deu / 1000.0f).toLong()
        val videoSeconds = videoTotalDuration % 60
        val videoMinutes = videoTotalDuration % 3600 / 60
        val videoHours = videoTotalDuration % 86400 / 3600
        if (videoHours > 0) {
            return if(videoSeconds < 10)
            {
                if (videoMinutes < 10){
                    videoHours.toString()  + ':' +'0' + videoMinutes + ':' + '0' +  videoSeconds
                }else {
                    videoHours.toString()  + ':' + videoMinutes + ':' + '0' +  videoSeconds
                }
            }else if (videoSeconds > 9)
            {
                if (videoMinutes < 10){
                    videoHours.toString()  + ':' +'0' + videoMinutes + ':' +  videoSeconds
                }else {
                    videoHours.toString()  + ':' + videoMinutes + ':' +  videoSeconds
                }
            }else{
                videoHours.toString()  + ':' + videoMinutes + ':' + videoSeconds
            }
        } else if (videoMinutes > 0) {
            return if (videoSeconds < 10) {
                videoMinutes.toString() + ':' + '0' + videoSeconds
            } else {
                videoMinutes.toString() + ':' + videoSeconds
            }
        }
        else if (videoSeconds > 0) {
            if(videoSeconds < 10)
            {
                return "0"+ ":" + '0' + videoSeconds
            }
            else{
                return "0"+ ":" + videoSeconds
            }
        }
        return ""
    }
    /**
     * Fills mVideoDetailsModel for a remote video URL with a first frame scaled to fit 406x406 and
     * saved to a cache file, plus the title, the formatted duration and the bitrate. The size then
     * comes from the content-length header of a second connection. A missing header makes the !!
     * throw NullPointerException, which is caught, and size stays unset. The retriever is released
     * in finally on every path.
     */
    private fun getVideoDetails(url: String) {
        var retriever: MediaMetadataRetriever? = null
        try {
            retriever = MediaMetadataRetriever()
            mVideoDetailsModel = VideoDetailsModel()
            // setDataSource throws IllegalArgumentException when it cannot use the source; that
            // case goes to the first outer catch.
            retriever.setDataSource(url, HashMap())
            mVideoDetailsModel?.bitmap =
                retriever.getScaledFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST, 406, 406)
            if (mVideoDetailsModel?.bitmap != null) {
                mVideoDetailsModel?.bitmapPath =
                    createCacheFile(mVideoDetailsModel?.bitmap, activity)
            }
            val title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            val duration =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            if (title != null) {
                mVideoDetailsModel?.title = title
            }
            if (duration != null) {
                mVideoDetailsModel?.duration = getFileDurationInDetail(duration)
            }
            if (bitrate != null) {
                mVideoDetailsModel?.bitrate = bitrate
            }
            try {
                val urlConnection: URLConnection = URL(url).openConnection()
                urlConnection.connect()
                val contentLength = urlConnection.getHeaderField("content-length")
                val size = Formatter.formatShortFileSize(activity,contentLength!!.toLong())

                if (!TextUtils.isEmpty(size)) {
                    mVideoDetailsModel?.size = contentLength
                    mVideoDetailsModel?.formatedsize = size
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
            catch (_: NullPointerException){

            }
        } catch (ex: IllegalArgumentException) {
            // When the source cannot be opened, a fresh model gets an empty duration, a
            // timestamped title and, if the header can be read, the size.
            val model = VideoDetailsModel()
            model.duration = ""
            model.title = "Facebook_" + System.currentTimeMillis()
            try {
                val urlConnection: URLConnection = URL(url).openConnection()
                urlConnection.connect()
                val contentLength = urlConnection.getHeaderField("content-length")
                val size = Formatter.formatShortFileSize(activity,contentLength!!.toLong())

                if (!TextUtils.isEmpty(size)) {
                    model.size = contentLength
                    model.formatedsize = size
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
            } catch (_: Exception){

            }
        } catch (e: Exception) {
            val model = VideoDetailsModel()
            model.title = "Facebook_" + System.currentTimeMillis()
            try {
                val urlConnection: URLConnection = URL(url).openConnection()
                urlConnection.connect()
                val contentLength = urlConnection.getHeaderField("content-length")
                val size = Formatter.formatShortFileSize(activity,contentLength!!.toLong())

                if (!TextUtils.isEmpty(size)) {
                    model.size = contentLength
                    model.formatedsize = size
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
            } catch (_: Exception){

            }
        } finally {
            if (retriever != null) {
                retriever.release()
            }
        }
    }


    /**
     * Opens the search text in the host browser through mListener, but only with a live activity,
     * a focused view and non-empty text. Empty text shows a toast instead, falling back to a plain
     * Toast if ToastFactory throws. The analytics event is logged on every call, whether or not a
     * URL was opened.
     */
    private fun goToUrl() {
        // Focus is requested first because the next checks need the activity to have a current
        // focus; initView had made the box non-focusable.
        binding.webBox.isFocusable = true
        binding.webBox.requestFocus()
        if (ThemeUtils.isActivityAlive(activity)) {
            if (requireActivity().currentFocus != null) {
                if (!TextUtils.isEmpty(binding.webBox.text.toString())) {
                    if (activity != null) {
                        if (!RemoteConfigUtils.isPlaceholderEnabled(requireActivity())) {
                            mListener?.openUrlInBrowser(
                                binding.webBox.text.toString()
                            )
                        } else {
                            AdDisplayController.showInterstitialWithFrequency(
                                requireActivity()
                            ) { mListener?.openUrlInBrowser(binding.webBox.text.toString()) }
                        }
                    }
                } else {
                    try {
                        ToastFactory.makeToast(requireContext(),getString(ResourceIds.string.please_enter_the_text_or_valid_url)).show()
                    } catch (e: Exception) {
                        if (context != null) {
                            Toast.makeText(
                                context,
                                getString(ResourceIds.string.please_enter_the_text_or_valid_url),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }
        AnalyticsHelper.logEventWithParam(
            context,
            "VideoDownloader_SearchBar" ,
            "VideoDownloader_SearchBar" ,
            "VideoDownloader_SearchBar",
            false
        )
    }


    /**
     * Wires back navigation, the download-type rows, the premium icon, the reels button, the IME
     * search action and the search-box tap. The box is made non-focusable, so a tap opens the
     * history screen through the host activity rather than the keyboard.
     */
    private fun initView() {
        // Handle Back Navigation
        binding.imgBack.setOnClickListener {
            activity?.onBackPressed()
        }

        setupDownloadTypeViews()

        binding.premiumiconVd.setOnClickListener {
            if (!ThemeUtils.isNetworkAvailable(context)) {
                ThemeUtils.showLayoutDialog(context,  R.layout.no_internet_premium)
                return@setOnClickListener
            }

            // Runs on a new IO coroutine that is not tied to the fragment lifecycle;
            // launchIapBilling checks for an attached activity itself.
            CoroutineScope(Dispatchers.IO).launch {
                launchIapBilling()
            }
        }
        // The reels button shows only when the remote reels flag is on and a context exists.
        if (context != null && RemoteConfigUtils.isInstaReelsEnabled(context!!)) {
            binding.reels.visibility = View.VISIBLE
        } else {
            binding.reels.visibility = View.GONE
        }
        binding.reels.setOnClickListener {
            // checkInstagramReels suspends for preference IO, so it runs in lifecycleScope, which
            // is cancelled when the fragment is destroyed.
            lifecycleScope.launch {
                checkInstagramReels()
            }
        }

        // Handle Search Action
        binding.webBox.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                // Only the search action is consumed by returning true; any other action returns
                // false, so default handling proceeds.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (ThemeUtils.isActivityAlive(activity)) {
                        if (ThemeUtils.isNetworkAvailable(activity)) {
                            goToUrl()
                        } else {
                            ThemeUtils.showLayoutDialog(activity,  R.layout.no_internet)
                        }
                    }
                    return true
                }
                return false
            }

        })
        binding.webBox.isFocusable = false
        binding.webBox.setOnClickListener{
            val activity = activity as? RocksDownloaderMainScreen
            activity?.openHistoryViewAllFragment(true)
        }

        binding.recentViewAll.setOnClickListener {
            // Opens a video list activity, looked up by class name, for the public download folder
            // with request code 80, which onActivityResult answers by reloading recent videos; any
            // Throwable, including a missing class, is swallowed.
            try {
                AnalyticsHelper.logItemEvent(
                    activity,
                    "NEW_HOME_PAGE_CLICK",
                    "RECENT_VIEW_ALL",
                    false
                )
                val intent = Intent(
                    activity,
                    Class.forName("com.ixrovel.music.videoplayer.VideoActivity")
                )
                intent.putExtra("Path", StorageUtils.getPublicDownloadedVideoStorageDir().absolutePath)
                val resources = requireContext().resources
                intent.putExtra("Title", resources?.getString(ResourceIds.string.recent_download))
                startActivityForResult(intent, 80)

            } catch (_: Throwable) {

            }
        }
    }

    /**
     * Loads recent videos from the download folder, with the path resolved on IO, and then
     * observes recentVideos with the fragment as owner. Each non-empty emission builds a new
     * horizontal adapter wired to resultLauncher and submits the list; an empty one hides the
     * header and the row. Each call registers one more observer.
     */
    private fun loadRecentDownloaded(){
        lifecycleScope.launch {
            try {
                mVideoViewModel?.let { viewModel ->
                    val dirPath = withContext(Dispatchers.IO) { recentDownloadedPath() }
                    viewModel.getRecentVideoFile(dirPath)
                }
                mVideoViewModel?.recentVideos?.observe(this@NewHomePageFragment) { videoFiles ->
                    if (videoFiles?.size!! > 0) {
                        binding.recentHeader.show()
                        binding.rvRecent.show()
                        recentVideoAdapter = null
                        recentVideoAdapter = RecentDownloadedVideoAdapter(false,resultLauncher,null)
                        binding.rvRecent.layoutManager = LinearLayoutManager(
                            context, LinearLayoutManager.HORIZONTAL,
                            false
                        )
                        binding.rvRecent.adapter = recentVideoAdapter
                        recentVideoAdapter?.submitList(videoFiles)
                    } else {
                        binding.recentHeader.hide()
                        binding.rvRecent.hide()

                    }
                }
            } catch (_: Throwable) { }
        }

    }



    /**
     * Sets up the four-column site grid only once: the adapter null check stops repeated calls
     * from stacking another spacing decoration.
     */
    private fun loadRecommendedLinkAdapter() {
        if (binding.homeSites.adapter == null) {
            val spacing = resources.getDimensionPixelSize(ResourceIds.dimen.spacing12)
            val includeEdge = true
            binding.homeSites.addItemDecoration(GridManagerSpacingItemDecoration(4, spacing, includeEdge))
            binding.homeSites.layoutManager = WrappableGridLayoutManager(context, 4)
            binding.homeSites.adapter = VideoStreamingSitesList(requireActivity(),this,false,listener)
        }
    }


    // =================================================================================
    //  Download Badge Logic
    // =================================================================================

    var settingsLauncher : ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) { loadHistory() }

    /**
     * Registered during construction, as the result API requires before the fragment is created,
     * and handed to each recent-video adapter. On RESULT_OK it reloads recent videos from the
     * download folder; any other result code changes nothing.
     */
    val resultLauncher : ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            lifecycleScope.launch {
                mVideoViewModel?.let { viewModel ->
                    val dirPath = withContext(Dispatchers.IO) { recentDownloadedPath() }
                    viewModel.getRecentVideoFile(dirPath)
                }
            }
        }
    }



    /**
     * Saves whatever the latest updateDownloadBadge run stored. Until a run has finished, the
     * save is deferred to that run.
     */
    private fun markDownloadsAsSeen() {
        // Save the current count so future checks start from here
        if (downloadCountLoaded) {
            // Example: with 12 counted downloads, 12 is stored, so the next updateDownloadBadge
            // computes 12 - 12 = 0 unseen and keeps the badge hidden.
            context?.let { PreferenceStore.putLong(it, "last_seen_download_count", currentTotalDownloadCount.toLong()) }
        } else {
            markSeenPending = true
        }

        // Instantly hide the badge
        binding.tvDownloadBadge.hide()
    }



    /**
     * Order matters here. The view model is created before loadRecentDownloaded, which does
     * nothing without it, and setListener runs after initView so its header handlers are the ones
     * kept. The native ad refresh repeats each time the fragment reaches RESUMED, inside the
     * view's lifecycle scope.
     */
    private fun onCreated() {
        initView()
        if(PremiumChecker.isPremiumUser()) {
            binding.premiumiconVd.hide()
        }
        loadHistory()
        loadRecommendedLinkAdapter()
        mVideoViewModel = ViewModelProvider(this)[RecentVideoViewModal::class.java]
        loadRecentDownloaded()
        binding.recentHistory.isVerticalScrollBarEnabled = false
        updateDownloadBadge()
        setListener()
        if (isFromMeFragment) { listener?.onRecentViewAllClicked() }

        viewLifecycleOwner.lifecycleScope.launch {
            this@NewHomePageFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                refreshNativeAd()
            }
        }
    }

    /**
     * Acts only for a page with a non-empty title. It shows the link, opens it in the host browser
     * on tap (or the offline dialog without network) and routes the tabs button to mListener. An
     * untitled page leaves the strip and its handlers as they were.
     */
    private fun setHistoryStripData(mVisitedPage: VisitedPage){
        if (!TextUtils.isEmpty(mVisitedPage.title)) {
            binding.visitedPageUrl.text = mVisitedPage.link
            binding.historyStrip.setOnClickListener {
               val activity = activity
                if (ThemeUtils.isActivityAlive(activity)) {
                    if (ThemeUtils.isNetworkAvailable(activity)) {
                        openUrlInBrowser(mVisitedPage.link)
                    } else {
                       ThemeUtils.showLayoutDialog(activity, R.layout.no_internet)
                    }
                }
            }
            binding.tabs.setOnClickListener { mListener?.tabClicked() }
        }
    }

    /**
     * When the included block is present, each of its four rows opens a DownloadTypeBottomSheet
     * while online, shown with the fragment-manager tag Video, Audio, Reel or Photo, and the
     * connection sheet while offline. Any exception during lookup is printed and the rows stay
     * unwired.
     */
    private fun setupDownloadTypeViews() {
        try {
            val includeView = binding.root.findViewById<View>(ResourceIds.id.include_download_type)

            if (includeView != null) {
                val videoTypeLayout = includeView.findViewById<LinearLayout>(ResourceIds.id.video_type)
                val audioTypeLayout = includeView.findViewById<LinearLayout>(ResourceIds.id.audio_type)
                val reelTypeLayout = includeView.findViewById<LinearLayout>(ResourceIds.id.reels_type)
                val photoTypeLayout = includeView.findViewById<LinearLayout>(ResourceIds.id.photo_type)

                videoTypeLayout.setOnClickListener {
                    if (ThemeUtils.isNetworkAvailable(requireContext())) {
                        val bottomSheet = DownloadTypeBottomSheet()
                        bottomSheet.show(childFragmentManager, "Video")
                    } else {
                        BottomSheetUtility.showConnectionBottomSheet(requireActivity())
                    }
                }

                audioTypeLayout.setOnClickListener {
                    if (ThemeUtils.isNetworkAvailable(requireContext())) {
                        val bottomSheet = DownloadTypeBottomSheet()
                        bottomSheet.show(childFragmentManager, "Audio")
                    } else {
                        BottomSheetUtility.showConnectionBottomSheet(requireActivity())
                    }
                }

                reelTypeLayout.setOnClickListener {
                    if (ThemeUtils.isNetworkAvailable(requireContext())) {
                        val bottomSheet = DownloadTypeBottomSheet()
                        bottomSheet.show(childFragmentManager, "Reel")
                    } else {
                        BottomSheetUtility.showConnectionBottomSheet(requireActivity())
                    }
                }

                photoTypeLayout.setOnClickListener {
                    if (ThemeUtils.isNetworkAvailable(requireContext())) {
                        val bottomSheet = DownloadTypeBottomSheet()
                        bottomSheet.show(childFragmentManager, "Photo")
                    } else {
                        BottomSheetUtility.showConnectionBottomSheet(requireActivity())
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    override fun bookmarksClicked() {
    }

    override fun optionsClicked() {
    }

    override fun tabClicked() {
    }

    /**
     * Reloads history on an IO coroutine. It creates a new HistorySQLite and reads all visited
     * pages; if the read fails, the previous list is kept. It then counts the saved browser tabs
     * and passes the count to loadHistoryStrip on the main thread. Without an activity nothing is
     * rendered. It is called from onCreated, from the settings result and by
     * HistoryDeleteListener.
     */
    fun loadHistory() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                historySQLite = HistorySQLite(activity)
                try {
                    visitedPages = historySQLite?.allVisitedPages
                } catch (_: Exception) {}
                val activityRef = activity
                val noOfTabs: Int? =
                    activityRef?.let { BrowserTabsDatabase.getInstance(it).browserTabsDao().getAllTabData().size }
                // The activity's scope is used, so rendering can still run after this fragment's
                // scope is cancelled, as long as the activity lives.
                activityRef?.lifecycleScope?.launch(Dispatchers.Main) { loadHistoryStrip(noOfTabs) }
            }catch (_: Throwable){}
        }
    }

    /**
     * Codes 78, 79 and 80 refresh recent downloads only while the activity is alive and the
     * fragment is attached; other codes, including 420 from the reels launch, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            78, 79, 80 -> {
                if (ThemeUtils.isActivityAlive(
                        activity
                    ) && isAdded()
                ) {
                    loadRecentDownloaded()
                }
            }
            else -> {

            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mListener = context as? MainFragmentInteractionListener
    }

    /**
     * Missing keys fall back to an empty URL and false; without arguments the field defaults stay.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            deepLinkUrl = it.getString("DEEP_LINK", "")
            isFromHam = it.getBoolean("IS_FROM_HAM", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        }catch (_: Throwable){
        }
        // All view setup happens here, before the root is returned, so it runs once per
        // onCreateView call.
        onCreated()

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        mListener = null
        listener = null
        mVideoDetailsModel = null
        mVideoViewModel = null
    }



    override fun onDownloadButtonClicked() {
    }

    /**
     * Called when a reel lookup ends. It stops the loader and restores the reels icon; then, if
     * the activity is alive, it shows a toast for an already-downloaded item, a login sheet for a
     * private one, or the reels download sheet when videoData is non-null. A new public item with
     * null videoData shows nothing more.
     */
    override fun onFetch(
        videoData: String?,
        videoDetailsModel: VideoDetailsModel?,
        fileName: String?,
        isPrivate: Boolean,
        isAlreadyDownloaded: Boolean,
        instaUrl: String?
    ) {
        binding.loader.stopSpinning()
        binding.loader.setVisibility(View.GONE)
        binding.reelsIcon.setVisibility(View.VISIBLE)
        if (ThemeUtils.isActivityAlive(activity)) {
            if (!isAlreadyDownloaded) {
                if (isPrivate) {
                    if (activity == null) {
                        return
                    } else if (ThemeUtils.isActivityAlive(activity)) {
                        // Inflate the bottom sheet layout
                        val bottomSheetView: View = LayoutInflater.from(activity).inflate(ResourceIds.layout.login_bottom_sheet_view, null)

                        // Create and configure the bottom sheet
                        val bottomSheetDialog: BottomSheetDialog = BottomSheetUtility.createBottomSheet(activity)
                        bottomSheetDialog.setContentView(bottomSheetView)

                        // Setup button click listeners if needed
                        if (bottomSheetView != null) {
                            val loginButton: View? = bottomSheetView.findViewById(ResourceIds.id.log_in_to_download_button)
                            if (loginButton != null) {
                                // Opens instaUrl in the host browser while online, or shows the
                                // offline dialog, and dismisses the sheet in both cases.
                                loginButton.setOnClickListener {
                                    if (ThemeUtils.isActivityAlive(activity)) {
                                        if (ThemeUtils.isNetworkAvailable(activity)) {
                                            mListener?.openUrlInBrowser(instaUrl)
                                        } else {
                                            ThemeUtils.showLayoutDialog(activity,  R.layout.no_internet)
                                        }
                                    }
                                    bottomSheetDialog.dismiss()
                                }
                            }
                        }

                        // Show the bottom sheet
                        bottomSheetDialog.show()
                    }
                } else {
                    if (activity == null) {
                        return
                    } else {
                        if (videoData != null) {
                            BottomSheetUtility.showInstaReelsBottomSheet(requireActivity(),
                                videoData,
                                videoDetailsModel, fileName, instaUrl
                            )
                        }
                    }
                }
            } else {
                Toast.makeText(activity, "Already downloaded", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onHiderButtonClicked() {
    }

    override fun onHistoryViewAllClicked() {
        listener?.onHistoryViewAllClicked()
    }

    /**
     * Site-grid taps reach the host through mListener, unlike the view-all forwards around it,
     * which use listener.
     */
    override fun onItemClickFromSites() {
        mListener?.onDownloadButtonClicked()
    }

    override fun onRecentViewAllClicked() {
        listener?.onRecentViewAllClicked()
    }

    /**
     * Recounts on every resume, so downloads finished while the fragment was in the background are
     * reflected in the badge.
     */
    override fun onResume() {
        super.onResume()
        updateDownloadBadge()
    }

    override fun openGame() {
        // Returns without action when there is no activity; otherwise the host must be
        // RocksDownloaderMainScreen for the cast to succeed.
        val activity = activity as RocksDownloaderMainScreen? ?: return
        activity.openGame()
    }

    override fun openHowToUseScreen() {

    }

    override fun openUrlInBrowser(urlOrText: String?) {
        val activity = activity as RocksDownloaderMainScreen? ?: return
        activity.openUrlInBrowser(urlOrText)
    }

    /**
     * Reloads recent videos from the download folder and then recounts the badge, in that order,
     * within one coroutine.
     */
    fun refreshRecentDownloads() {
        lifecycleScope.launch {
            // Refresh the recent videos in the ViewModel
            mVideoViewModel?.let { viewModel ->
                val dirPath = withContext(Dispatchers.IO) { recentDownloadedPath() }
                viewModel.getRecentVideoFile(dirPath)
            }
            updateDownloadBadge()
        }
    }
    override fun showStatusSaverBottomSheet() {
    }


    /**
     * Counts downloads on IO, records the count and sets downloadCountLoaded, saves any pending
     * mark-as-seen, then compares the count with the stored last-seen mark. Example: 15 downloads
     * against a mark of 10 shows 5; 150 against 20 shows 99+; 8 against 10 lowers the mark to 8
     * and hides the badge. Any Throwable, including cancellation, is swallowed and leaves the
     * badge as it was.
     */
    fun updateDownloadBadge() {
        lifecycleScope.launch {
            try {
                // Get local count
                val count = withContext(Dispatchers.IO) { countDownloadedVideos() }.also {
                    currentTotalDownloadCount = it
                    downloadCountLoaded = true
                }
                if (markSeenPending) {
                    markSeenPending = false
                    context?.let { PreferenceStore.putLong(it, "last_seen_download_count", count.toLong()) }
                }


                // With no context the mark reads as 0, so every counted download counts as unseen.
                val lastSeenCount = context?.let { PreferenceStore.getLong(it, "last_seen_download_count") } ?: 0L

                // If the total count dropped below the last seen mark, move the mark down to it
                if (count < lastSeenCount) {
                    // The local lastSeenCount keeps its old value here; that is harmless because
                    // unseen is clamped to zero below.
                    context?.let { PreferenceStore.putLong(it, "last_seen_download_count", count.toLong()) }
                }

                // Calculate unseen, never below 0
                val unseenCount = (count - lastSeenCount.toInt()).coerceAtLeast(0)

                // UI Logic
                if (unseenCount > 0) {
                    binding.tvDownloadBadge.text = if(unseenCount > 99) "99+" else unseenCount.toString()
                    binding.tvDownloadBadge.show()
                } else {
                    binding.tvDownloadBadge.hide()
                }
            } catch (_: Throwable) { }
        }
    }

    /**
     * Renders the fields that loadHistory set. With pages, it shows the strip for the first entry,
     * the tab count and a fresh adapter whose delete callback reloads history. With none, the
     * strip points at a built-in Google entry and the list is hidden. A null noOfTabs shows as the
     * text null, and any Throwable stops rendering silently.
     */
    fun loadHistoryStrip(noOfTabs: Int?) {
        try {
            val items = visitedPages
            if (items != null && items.isNotEmpty()) {
                binding.historyViewAllHolder.show()
                binding.recentHistory.show()
                binding.historyStrip.show()
                binding.tabs.show()

                binding.noOfTabs.text = noOfTabs.toString()
                // The first stored page drives the strip; a null first entry throws, and the catch
                // below leaves the views already shown in place.
                setHistoryStripData(visitedPages!![0]!!)

                // Set up the adapter for the RecyclerView
                visitedPagesAdapter = VisitedPagesAdapter(
                    visitedPages, getActivity() as RocksDownloaderMainScreen,
                    historySQLite!!, true, this
                )
                binding.recentHistory.adapter = visitedPagesAdapter
                binding.recentHistory.layoutManager = LinearLayoutManager(getActivity())
                visitedPagesAdapter?.setABTestingFlag(true)
                visitedPagesAdapter?.setDeleteListener(HistoryDeleteListener(this))
            } else {
                val googleHomePage = VisitedPage()
                googleHomePage.title = "Google"
                googleHomePage.link = "https://google.com"
                setHistoryStripData(googleHomePage)
                binding.historyViewAllHolder.hide()
                binding.recentHistory.hide()
            }
        } catch (eHistory: Throwable) {
        }
    }



    /**
     * Asks the host to refresh the ad into nativeAdDownloader; with any other host type this does
     * nothing.
     */
    fun refreshNativeAd() {
        (getActivity() as? RocksDownloaderMainScreen)?.refreshAd(false, binding.nativeAdDownloader)
    }


    fun recentDownloadedPath(): String {
        return StorageUtils.getPublicDownloadedVideoStorageDir().absolutePath
    }

    /**
     * Reads the stored paywall data string and starts IapBillingActivity with request code 10000.
     * It is skipped without an activity and is called from an IO coroutine.
     */
    fun launchIapBilling() {
        if (activity != null) {
            //Data of Presented Product
            val paywallDataString =
                PremiumChecker.getString(requireActivity(),
                    "DefaultPackJsonData")

            IapBillingActivity.launch(
                requireActivity(),
                10000,
                IapBillingActivity.Params(paywallDataString)
            )
        }
    }

    /**
     * Does nothing without a live activity and shows the no-internet dialog when offline. On first
     * use (the flag defaults to true) it opens ReelsHelpScreen. Afterwards it launches the
     * installed Instagram app with request code 420, or, when the app has no launch intent, a
     * sheet offering the website, the store page or cancel. If resolving the launch throws, the
     * store page opens directly.
     */
    suspend fun checkInstagramReels() {
        if (!ThemeUtils.isActivityAlive(getActivity())) {
            return
        }
        // When offline, the no-internet dialog is shown and the call returns, so the event is
        // logged here because the final log below is skipped.
        if (!ThemeUtils.isNetworkAvailable(getActivity())) {
            ThemeUtils.showLayoutDialog(getActivity(), R.layout.no_internet)
            AnalyticsHelper.logEventWithParam(
                getContext(),
                "BTN_InstaReels",
                "Coming_From",
                "VideoDownloader",
                false
            )
            return
        }
        val isReelHelpShow: Boolean = withContext(Dispatchers.IO) {
            PreferenceStore.getBoolean(
                requireActivity(),
                "IS_REELS_HELP_SHOW",
                true
            )
        }
        if (isReelHelpShow) {
            if (activity != null) {
                val reelsHelpScreen = Intent(
                    activity,
                    ReelsHelpScreen::class.java
                )
                activity!!.startActivity(reelsHelpScreen)
            }
            // The flag is cleared after the help screen starts, so the next tap takes the
            // app-launch path.
            withContext(Dispatchers.IO) {
                PreferenceStore.putBoolean(
                    requireContext(),
                    "IS_REELS_HELP_SHOW",
                    false
                )
            }
        } else {
            try {
                val instaIntent = activity?.packageManager?.getLaunchIntentForPackage("com.instagram.android")

                if (instaIntent != null) {
                    startActivityForResult(instaIntent, 420)
                } else {
                    // Instagram is not installed, show Bottom Sheet
                    if (context != null) {
                        val bottomSheetDialog = BottomSheetDialog(requireContext())
                        bottomSheetDialog.setContentView(R.layout.dialog_open_instagram)

                        // 1. Handle Text Link (Open Browser)
                        val openBrowser: View? = bottomSheetDialog.findViewById(R.id.open_browser)
                        openBrowser?.setOnClickListener {
                            if (ThemeUtils.isActivityAlive(activity) && activity is RocksDownloaderMainScreen) {
                                (activity as RocksDownloaderMainScreen).openUrlInBrowser("https://www.instagram.com")
                            }
                            bottomSheetDialog.dismiss()
                        }

                        // 2. Handle Cancel Button
                        val cancel: View? = bottomSheetDialog.findViewById(R.id.insta_cancel)
                        cancel?.setOnClickListener {
                            bottomSheetDialog.dismiss()
                        }

                        // 3. Handle Go to PlayStore Button
                        val openPlayStore: View? = bottomSheetDialog.findViewById(R.id.open_play_store)
                        openPlayStore?.setOnClickListener {
                            try {
                                val marketIntent =
                                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android"))
                                startActivity(marketIntent)
                            } catch (ignored: Throwable) {
                                // Play Store not available
                            }
                            bottomSheetDialog.dismiss()
                        }

                        bottomSheetDialog.show()
                    }
                }
            } catch (unused: Exception) {
                // Fall back to the Play Store page
                try {
                    val playStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android"))
                    startActivity(playStoreIntent)
                } catch (ignored: Throwable) {
                    // Play Store not available
                }
            }
        }

        AnalyticsHelper.logEventWithParam(
            getContext(),
            "BTN_InstaReels",
            "Coming_From",
            "VideoDownloader",
            false
        )
    }

    /**
     * Counts completed videos loaded for the current context after RootHelper's deleted-file
     * filter; it returns 0 when there is no context or the filter yields null.
     */
    suspend fun countDownloadedVideos(): Int {
        return RootHelper.filterDeletedVideos(context?.let { CompletedVideos.load(it) }?.videos1)?.size
            ?: 0
    }

    suspend fun refreshRecentVideoFile() {
        // Nothing runs while the view model is null, since the safe call skips evaluating its
        // argument.
        mVideoViewModel?.getRecentVideoFile(withContext(Dispatchers.IO) { loadDownloadedVideoDirPath() })
    }
}
