/*
 * Runs one browser tab: a web view that loads the tab's address, adds Download buttons to Facebook
 * and Instagram pages by running injected scripts, and for other non-YouTube pages passes each
 * loaded resource to a background video search. onCreate reads the start URL and picks the site
 * flags first. onViewCreated then starts the extraction thread, builds the found-videos bottom
 * sheet and the draggable floating button, configures the web view and exposes this fragment to
 * page scripts. Found videos go into FoundVideosAdapter and are downloaded from the sheet. Script
 * bridge calls start downloads through DownloadHelper, gated by mayRunForPage. Tab screenshots and
 * favicons are written to app files and recorded in BrowserTabsDatabase.
 */
package com.velvatra.videodownloader.fragments

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintJob
import android.print.PrintManager
import android.text.TextUtils
import android.text.format.Formatter
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.videodownloader.BrowserActivity
import com.velvatra.videodownloader.BrowserTabEntity
import com.velvatra.videodownloader.BrowserTabsDatabase
import com.velvatra.videodownloader.DownloadManager
import com.velvatra.videodownloader.listeners.BrowserActivityFragmentListener
import com.downloader.core.R
import com.velvatra.videodownloader.datamodel.CompletedVideos
import com.velvatra.videodownloader.datamodel.DownloadVideo
import com.velvatra.videodownloader.utils.DownloadQueuesNew
import com.velvatra.videodownloader.utils.TouchableWebView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.loopj.android.http.AsyncHttpClient
import com.downloader.core.FoundVideosAdapter
import com.downloader.core.HistoryRecorder
import com.downloader.core.DownloadHelper
import com.downloader.core.VideoInfo
import com.downloader.core.history.PageInfo
import com.downloader.core.search.VideoContentSearch
import com.downloader.core.search.VideoSearchController
import com.downloader.core.toolbar.ToolbarListener
import com.example.resources.ThemeUtils
import com.velvatra.videodownloader.utils.Utils
import com.velvatra.videodownloader.utils.createCacheFile
import kotlinx.coroutines.runBlocking
import com.downloader.core.media.url.VideoUrlMatcher
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own coroutine scope, backed by a MainScope, so every bare launch here starts on the
 * main thread and is cancelled together in onDestroy. It also serves as the click and touch
 * listener for the floating button and the sheet buttons, and is the object handed to the web view
 * as the FBDownloader or InstaDownloader bridge.
 */
class BrowserFragment : Fragment(), CoroutineScope, View.OnClickListener, View.OnTouchListener {
    /**
     * The getter reads coroutineScope only when launch asks for it. That happens after
     * construction, so declaring the backing MainScope below this property does not leave the
     * context unset.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext
    private val coroutineScope = MainScope()

    /**
     * Set from the URL_EXTRA argument in onCreate and replaced by loadUrlFromTab or openTab. It is
     * the address written into the tab's database row by both screenshot savers, which may differ
     * from the page URL the web view ends up on.
     */
    private var currentUrl: String? = null
    /**
     * A negative value means the tab has no database row yet. saveTabBitmaps then asks the DAO for
     * a new id before updating, so the first saved screenshot also allocates the id.
     */
    var tabId = -1

    /**
     * Null means the next onPageFinished takes and saves a screenshot. Once a save has written the
     * screenshot file, further page loads skip it until loadUrlFromTab resets the path to null.
     */
    var tabScreenshotPath: String? = null
        private set

    /**
     * At most one of these three flags is set, by the first matching branch in onCreate. They
     * decide which bridge name is registered and which scripts run after page loads.
     */
    private var isFacebook = false
    private var isInstagram = false
    private var isFacebookWatch = false

    /** Host of the page the web view shows, set on the main thread as each page starts. */
    @Volatile
    private var pageHost: String? = null

    /**
     * These three are written by processFacebookVideo just before a download starts. The download
     * receiver reads them when the completion broadcast arrives, so they describe the most recent
     * Facebook video request.
     */
    var videoFilePath = ""
        private set
    var videoFileName = ""
        private set
    var videoData = ""
        private set

    /**
     * dialogView holds the inflated bs_download sheet. onClick compares clicked views against the
     * buttons found inside it to tell them apart.
     */
    private var dialogView: View? = null
    private var downloadDialog: BottomSheetDialog? = null

    /**
     * Set by any ACTION_MOVE on the floating button and cleared on ACTION_UP. While it is set, a
     * finger lift does not also count as a click.
     */
    private var isDragged = false
    /**
     * Bound to the looper of the extraction HandlerThread created in onViewCreated.
     * VideoUrlChecker jobs are posted to it one after another, and onDestroyView quits that
     * looper.
     */
    var extractionHandler: Handler? = null
        private set

    /**
     * Filled by retrieveVideoMetadata on an IO thread. openInstaVideo then passes it to the
     * download dialog.
     */
    var videoInfo: VideoInfo? = null
        private set

    private var gestureDetector: GestureDetector? = null
    /**
     * Last raw screen coordinates seen during a drag. Each move shifts the floating button by the
     * difference from these, then stores the new position.
     */
    private var lastRawY = 0f
    private var lastRawX = 0f

    /**
     * Guards the one-time setup in onViewCreated. It is cleared in onDestroyView, so a recreated
     * view gets a new thread, new listeners and new web view settings.
     */
    private var initialized = false
    /**
     * Called with the web view's canGoForward state on every resource load, so the caller's
     * forward button follows navigation.
     */
    var pageRightButtonCallback: ((Boolean) -> Unit)? = null
    /**
     * The web view that last finished a page. Printing and find-in-page do nothing until the first
     * onPageFinished has stored it.
     */
    private var printWeb: WebView? = null
    var instaDialog: BottomSheetDialog? = null
    private var isYoutube = false
    var rootView: View? = null
        private set
    private var foundVideosAdapter: FoundVideosAdapter? = null
    private var videoSearchController: VideoSearchController? = null
    /**
     * Kept after printPage so that onResume can report the job's state once and then drop it.
     */
    private var printJob: PrintJob? = null
    var toolbarListener: ToolbarListener? = null
    var downloadLayout: LinearLayout? = null
        private set
    /**
     * The only search object that VideoUrlChecker runs. Every checker runs on the single
     * extraction thread, so two searches never run on it at the same time. The controller built in
     * onCreate gets its own, separate instance.
     */
    private val videoContentSearch = ConcreteVideoContentSearch()

    // Views looked up by id, cached until the view is destroyed
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Caches only non-null lookups. Before the view exists, or for an id that is not in the
     * layout, it returns null and tries findViewById again on the next call. The cast is
     * unchecked, so asking for the wrong view type fails only where the caller uses the result.
     */
    private fun <T : View> getViewCached(id: Int): T? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = getView()?.findViewById<View>(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        @Suppress("UNCHECKED_CAST")
        return cached as T?
    }

    // Cleanup on destroy
    override fun onDestroyView() {
        // The cached views belong to the hierarchy being torn down, so the cache is emptied and
        // the next view fills it anew. Quitting the looper ends the extraction thread and drops
        // any checkers still queued. Resetting initialized lets onViewCreated rebuild everything
        // for a new view.
        super.onDestroyView()
        viewCache.clear()
        initialized = false
        extractionHandler?.looper?.quit()
    }

    override fun onDestroy() {
        // The receiver unregisters itself after its first broadcast, and it is never registered if
        // no Facebook video was requested. Unregistering then throws IllegalArgumentException,
        // which is ignored here. Cancelling the scope stops any screenshot saving or tab loading
        // still running.
        try {
            activity?.unregisterReceiver(downloadReceiver)
        } catch (e: IllegalArgumentException) {
        }
        coroutineScope.cancel()
        super.onDestroy()
    }

    // Download receiver
    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Registered by processFacebookVideo for DOWNLOAD_COMPLETE. On the first broadcast it
        // records a DownloadVideo built from videoData, videoFilePath and videoFileName in
        // CompletedVideos, then unregisters itself, so each registration handles one broadcast.
        override fun onReceive(context: Context, intent: Intent) {
            intent.getLongExtra("extra_download_id", -1)
            Toast.makeText(requireContext(), requireContext().resources.getString(R.string.downloadStarted), Toast.LENGTH_SHORT)
                .show()
            val completedVideosManager = CompletedVideos.getInstance(
                activity!!
                    .applicationContext
            )
            val completedVideo = DownloadVideo()
            completedVideo.url = videoData
            completedVideo.downloadUrl = videoData
            completedVideo.sourceUrl = "https://m.facebook.com"
            completedVideo.filePath = videoFilePath
            completedVideo.fileName = videoFileName
            // File.length gives 0 when nothing exists at the path, so the recorded size is "0" if
            // the file is not where videoFilePath says.
            completedVideo.fileSize = File(videoFilePath).length().toString()
            completedVideosManager.addVideo(activity!!.applicationContext, completedVideo)
            val fragmentContext = this@BrowserFragment.context
            // The list is saved only while the fragment still has a context. The in-memory
            // addVideo above has already happened either way.
            if (fragmentContext != null) {
                completedVideosManager.save(fragmentContext)
            }
            // Unregistering is skipped when the activity is no longer alive, so the receiver stays
            // registered until onDestroy tries again.
            if (ThemeUtils.isActivityAlive(activity)) {
                requireContext().unregisterReceiver(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentUrl = arguments?.getString("URL_EXTRA")
        when {
            !currentUrl.isNullOrEmpty() && currentUrl?.contains("facebook.com/watch") == true -> isFacebookWatch =
                true

            (!currentUrl.isNullOrEmpty() && (currentUrl?.contains("facebook.com") == true)) -> isFacebook =
                true

            (!currentUrl.isNullOrEmpty() && currentUrl?.contains("instagram.com") == true) -> isInstagram =
                true


            (!currentUrl.isNullOrEmpty() && currentUrl?.contains("youtube") == true) -> isYoutube =
                true
        }
        // The controller is told about URL changes and dialog openings elsewhere in this class.
        videoSearchController = VideoSearchController(ConcreteVideoContentSearch())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If inflation throws, the exception goes to Crashlytics and rootView keeps its previous
        // value, which is null on first creation, and that value is returned.
        try {
            rootView = inflater.inflate(R.layout.fragment_browser, container, false)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        downloadLayout = rootView?.findViewById(R.id.downloadLayout)
        downloadLayout?.visibility = View.GONE
        downloadLayout?.setOnClickListener(object : View.OnClickListener {
            // The bar downloads the current page URL itself as a Facebook video, with the current
            // time in milliseconds as its id. This click runs on the main thread, so mayRunForPage
            // lets it through for any host.
            override fun onClick(view: View?) {
                if (getViewCached<TouchableWebView>(R.id.webView) != null) {
                    val pageUrl = getViewCached<TouchableWebView>(R.id.webView)?.getUrl()
                    if (pageUrl != null) {
                        processFacebookVideo(pageUrl, System.currentTimeMillis().toString())
                    }
                }
            }
        })

        return rootView
    }

    /**
     * On return from the system print screen, the first matching state is shown once, checked in
     * the order completed, started, blocked, cancelled, failed, queued, and the job is forgotten.
     * If none of these states holds yet, the job is kept and checked again on the next resume.
     */
    override fun onResume() {
        super.onResume()
        if (printJob != null) {
            if (printJob!!.isCompleted) {
                Toast.makeText(activity, "Completed", Toast.LENGTH_SHORT).show()
                printJob = null
            } else if (printJob!!.isStarted) {
                Toast.makeText(activity, "Started", Toast.LENGTH_SHORT).show()
                printJob = null
            } else if (printJob!!.isBlocked) {
                Toast.makeText(activity, "Blocked", Toast.LENGTH_SHORT).show()
                printJob = null
            } else if (printJob!!.isCancelled) {
                Toast.makeText(activity, "Cancelled", Toast.LENGTH_SHORT).show()
                printJob = null
            } else if (printJob!!.isFailed) {
                Toast.makeText(activity, "Failed", Toast.LENGTH_SHORT).show()
                printJob = null
            } else if (printJob!!.isQueued) {
                Toast.makeText(activity, "Queued", Toast.LENGTH_SHORT).show()
                printJob = null
            }
        }
    }

    /**
     * Setup order matters. The extraction handler must exist before the web view client posts
     * checkers. The touch and dialog setup look views up through getViewCached, which works only
     * now that the view exists. The bridges are added before the first loadUrl, because an
     * interface is visible only to pages loaded after it is added.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!initialized) {
            val extractionThread = HandlerThread("Video Extraction Thread")
            extractionThread.start()
            extractionHandler = Handler(extractionThread.looper)
            setupTouchHandling()
            setupDownloadDialog()
            // Settings are applied only when the web view is found. JavaScript and DOM storage are
            // needed by the injected scripts and by the pages they change.
            val webSettings = getViewCached<TouchableWebView>(R.id.webView)?.getSettings()
            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(true)
                webSettings.setDomStorageEnabled(true)
                webSettings.setAllowUniversalAccessFromFileURLs(false)
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
                webSettings.setJavaScriptEnabled(true)
                webSettings.setPluginState(WebSettings.PluginState.ON)
                webSettings.setSupportZoom(true)
                webSettings.setBuiltInZoomControls(true)
                webSettings.setDisplayZoomControls(false)
                webSettings.setUseWideViewPort(true)
                webSettings.setLoadWithOverviewMode(true)
            }
            // The bridge name must match the calls in the injected scripts: FBDownloader for both
            // Facebook modes, InstaDownloader for Instagram. Only methods marked
            // @JavascriptInterface can be called through it.
            if (isFacebook || isFacebookWatch) {
                getViewCached<TouchableWebView>(
                    R.id.webView
                )?.addJavascriptInterface(
                    this@BrowserFragment,
                    "FBDownloader"
                )
            }
            if (isInstagram) {
                getViewCached<TouchableWebView>(
                    R.id.webView
                )?.addJavascriptInterface(
                    this@BrowserFragment,
                    "InstaDownloader"
                )
            }

            // setupWebView installs ConsoleLogChromeClient. For non-YouTube tabs the client set
            // below replaces it, because a web view keeps only the last chrome client. YouTube
            // tabs therefore keep the console client and get no progress or history updates.
            setupWebView()
            if (!TextUtils.isEmpty(currentUrl)) {
                getViewCached<TouchableWebView>(R.id.webView)?.loadUrl(currentUrl!!)
            }
            if (!isYoutube) {
                getViewCached<TouchableWebView>(R.id.webView)?.setWebChromeClient(object :
                    WebChromeClient() {
                    // Load progress goes to the toolbar through the listener adapted in
                    // setBrowserFragmentInteractionListener.
                    override fun onProgressChanged(view: WebView, newProgress: Int) {
                        if (toolbarListener != null) {
                            toolbarListener!!.onPageProgress(newProgress)
                        }
                    }

                    // Every title received records a history entry with the view's current URL.
                    // Any failure in HistoryRecorder, including a null context, is ignored so page
                    // loading is not affected.
                    override fun onReceivedTitle(view: WebView, title: String?) {
                        super.onReceivedTitle(view, title)
                        val pageInfo = PageInfo()
                        pageInfo.title = title
                        pageInfo.url = view.url
                        try {
                            HistoryRecorder(
                                context
                            ).addToHistory(pageInfo)
                        } catch (ex: Exception) {
                        }
                    }

                    // Returning true marks every console message as handled, so none reaches the
                    // default console log.
                    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                        return true
                    }
                })
            }
            initialized = true
        }
    }

    /**
     * Installs three handlers on the web view: a console chrome client, a download listener that
     * routes files to the video or image path, and the client that drives script injection and
     * video search on each page and resource.
     */
    fun setupWebView() {
        getViewCached<TouchableWebView>(R.id.webView)?.setWebChromeClient(ConsoleLogChromeClient())

        getViewCached<TouchableWebView>(R.id.webView)?.setDownloadListener(object :
            DownloadListener {
            // Runs on the main thread, so mayRunForPage passes whatever the page host is. URLs
            // that VideoUrlMatcher accepts go to processFacebookVideo with a timestamp id, for
            // example "facebook_1700000000000.mp4". Every other non-empty URL is treated as an
            // image.
            override fun onDownloadStart(
                url: String?,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {
                try {
                    if (url != null && url.isNotEmpty()) {
                        if (VideoUrlMatcher.isVideoUrl(url)) {
                            processFacebookVideo(url, System.currentTimeMillis().toString())
                        } else {
                            processFacebookImage(url)
                        }
                    }
                } catch (ex: Exception) {
                    if (activity != null) Toast.makeText(activity, "Download Failed: $ex", Toast.LENGTH_LONG)
                        .show()
                }
            }
        })
        getViewCached<TouchableWebView>(R.id.webView)?.setWebViewClient(object : WebViewClient() {
            // Last page URL seen by onLoadResource. A change tells the video search controller
            // that the page changed. It starts from the web view's URL at the moment this client
            // is created.
            var lastUrl: String? = null

            init {
                lastUrl = getViewCached<TouchableWebView>(R.id.webView)?.getUrl()
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (toolbarListener != null) {
                    toolbarListener!!.onPageLoading(true)
                }
                super.onPageStarted(view, url, favicon)
                pageHost = Uri.parse(url).host
                if (downloadLayout != null) {
                    if (url.startsWith("https://scontent.")) {
                        downloadLayout!!.visibility = View.VISIBLE
                    } else {
                        downloadLayout!!.visibility = View.GONE
                    }
                }
            }

            // Stores the view for printing and find-in-page, takes at most one screenshot per tab
            // while tabScreenshotPath is null, then ends the toolbar's loading state and runs the
            // site's injection scripts.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                setWebView(view)
                if (tabScreenshotPath == null) {
                    createBitmapOfCurrentPage()
                }
                if (toolbarListener != null) {
                    toolbarListener!!.onPageLoading(false)
                }
                if (downloadLayout != null) {
                    if (url.startsWith("https://scontent.")) {
                        downloadLayout!!.visibility = View.VISIBLE
                    } else {
                        downloadLayout!!.visibility = View.GONE
                    }
                }
                // The video script walks every video element and builds a small clickable image
                // whose click calls InstaDownloader.processInstaVideo with the video's src. The
                // same node is appended three times in turn. Appending a node that is already in
                // the document moves it, so it ends up only under the last parent, the one above
                // the video's fourth ancestor. The second loadUrl assigns the function as
                // window.onload so that it runs again on load.
                if (isInstagram) {
                    val videoJs = "javascript:(function prepareInstaVideo() { let el = document.getElementsByTagName('video');\n" +
                            "for (i=0; i<el.length;i++) {\n" +
                            "console.log(\"instagram video 457 \" + el.length);\n" +
                            "var src = el[i].src;\n" +
                            "var node = document.createElement(\"div\");\n" +
                            "var imgNode = document.createElement(\"img\");\n" +
                            "let id=src.substring(11,src.length-1);\n" +
                            "imgNode.setAttribute(\"src\", \"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAMkAAADJCAYAAACJxhYFAAAACXBIWXMAAC4jAAAuIwF4pT92AAAMAElEQVR4nO2dPW8kSRmAy7srIFobIz4FrIMhYBIbAkQA2rkEQbS+iIydTQhIbvYPnCz+wNnJSUQ3JkNCOu8vOFsiIMMjIV/iwBYSCWLYWXE6CXRnVPhtu+ejp6u7q7rr43mkkXel3Z7u9jzzflR11cbNzY0CgGIecG8A1vOI++OOaa+/o5TKv7aUUnu5N9R/3jQ8gWul1FXu76fy81wp9Vr/3L68eO37PQkR0i0LiAx78hqIDLsdnc6ZyHQlIiFPQ5CkBtNefyAyDCpGg664zoTRP7cvL849P1+vQBIDpr2+FmFfpHjq/QmXM1NKnYg4WpqrpgeMGSQpYNrr74sY+wFEiqZMlFJjLQ7CLIMkORITowiEWSB5SSSVGsorVTGK0E2A8fblxdjP02uHZCWZ9vpailGHXaiQmEl0OUwxuiQlybTX3xIxRkSN2rwSWU4dHd87kpBExjEOlFLPPTidWDgTWU5iv9CoJUGOVtBjMKOYZYlSEuToBB1ZDmJMw6KShJrDC7Qsw5gK/GgkkW7VIXJ4w5FEluDnjQUviYxzHEYyXSQ2ZlKvBD3OEqwkklrpuuMdD04H1hN0ChbkQ1cyC/ccQYJBR/nzaa8/CvHkg4okRI8oCC6qBCOJ1B5jppFEwUxECWJsJQhJJEy/58GpgF2OpbD3ugPmtSSSXuno8cyD0wE36Kn5+z6nX94W7pJenSJI9OxKUb/v64V6KYncsFPqj2TQA8Af+tr98i7dkpHzDzw4FeiG4+3Li6FP994rSaa9/phJiSBt4n1fCnpvJEEQWEAX9AMfROlcEulgUX/AKiYyntLpOmGdSoIgYMBMIkpnonTW3UIQMER3vk5lSKATOpEEQaAinYrSerqFINAAnXrttT0630UkQRCoi44oJ/JF2xqtSiJtXgSBJuxK6tWaKK1JwjgIWGRXVsVvhVYkkakmCAI2eSpfvM5xXrjLZMUP+XiAI164XmjCqSS56e4s8wMuecvlonjOJKHVCy3itDXssiY5RBBoiU2XhbwTSeThGQp1aJPdaa9/6OL9rKdbUof8xepBAcx52/YqLFYloQ4BD9D1yY7N51Bsp1sHCAIdsykr7FjDWiSRpUc/4hMCnmAt7bIiiaRZ+qGYJ37cHwB7aZetdGuEIOAZ1tKuxpGEbhZ4TuPReBuRxElvGsAS46bT6htJIrN72WEKfOaJlAO1qZ1uiZ1XTF6EAGg0t+tRg+tjh9sVfOFXP1Ff+vnbnb3/Z5d/VZ+8yyqxC2zKGF6t5VNrSSL7pAe5tZdrHn79G+rRj34R90WGyXM9t6vO+l11a5IDoggESK0mU2VJJIowwxdC5KnMDKlEnUhywMcDAqby57eSJEQRiIDK0aRqJCGKQAxU6nIZSyLjIt7uawdQgeeSFRlRJZIwLgIxYZwVVZHEq33sABqybzqny0gSmaPFVHiIiU3TL37TSEIUgRgxmjVSKokUOMz0hRh5YtIONokkzNGCmCnNkkwkoe0LMVNawK+VRFaEp2CHmNksCwRlkYQoAimAJAAlPFuXchVKIqkWI+yQCoUBYV0kqTzvHiBgaklCqgUpURgUVkoiC87R1YKU2CwaWCyKJKRakCIrsyckAbiHSAJQwu6qVvCSJFKP0PqFVFkKEKsiCVEEUmZv8dpXSbL0jwASgkgCUMLSs1NzkkjRwvgIJI3U5XcsRhJSLYAFD5AEYJm5NbkWJTFesAsgYubqciIJwDJzwWJxE58kIsmD72+pB9/5qpNjP/zmt50c15SNx19Wj372PSfHvnnzifrsz393cmzPmGteze2ZOO31m+1XHQgPf/wt9fj9P6iNx19J4XKt8e/f/lr95/d/iuRqSvlBtivWXbpVZQHh0NHfhm9+80t18+afqVxyYxITRHM3hytfkyRVtCOKOQkKovL1eV6SRhvChwiilJOoIKookiTZ2UKUYhIWRBVJkiyIskzigqiidCtpEOUeBJknL0nys38RBUFWQSRZIGVREGSOu24vkqwgRVEQZIm7UXckKSAlURBkPUiyhhREQZBykKSEmEVBEDOQxIAYRUEQc5DEkJhEQZBqIEkFYhAFQaqDJBUJWRQEqQeS1CBEURCkPkhSk5BEQZBazLL/lJfkPIxz94cQREGQ2tz5kJfkdTjn7w8+i4IgdiDdsoCPoiCIPfKSXIV+MV3ikygIYoU7H5DEIj6IgiDWWCkJNYkFuhQFQaxy58OdJNlCXNCcLkRBEOus7G6pfG8YmtGmKAjihOVIIhBNLNKGKAjihnxmtSgJxbtlXIqCIM64zh8YSVrAhSgI4pQ5DxYlOY3jGv3DpigI4py5soNI0iI2REGQViiWZPvy4ooOl1uaiIIgrbE2kig6XO6pIwqCtMfimOEqSahLWqCKKAjSKmeLb4YkHWIiCoK0zlImRbrVMetEQZBOWAoSS5JsX17o4fhJtLfAQ1aJgiCdUS6JQMrVMnlREKQzJhIk5ljcxz3jRCn1TvS3xDO0KP/64U9Tvw1dsjI4rIwk25cXRBJIEXNJhFd8TCAlti8vTlZd7jpJVv4HgEgpDApIAnBL4ee9UBJawZAY1SURDvmkQAK8WtX6zShqAWdouz6I6R5tfO2L6uHedz04kzD5/G//UJ9/HN3COmtLi7WSaLumvb4uaJ5ZP62O0II8fp/GXV0+/d276tOP/xjmya9mViaJyTKnFPAQMyfrUi1lIsn25cWYB7EgYsZll2a6YHbpgQAC5NpkdompJHS5IEaMPtdGksiz71S7EBMz0wypyv4kRBOIiXFZwZ5hLInkbtcG/xQgBIy/9KvudHXArx8i4FhKCCMqSSLtYKIJhE6lL/s6eyYSTSBkKkURVUcSogkETuUv+bq77xJNIEQqRxFVVxKiCQRKrS/3sqny6xgqpT4K7V7pqd56JivU47+TYJ/DO6oTRTQbNzc3td912uvrsZOntQ8A0A56dH3HdPBwkbo1ScaQXzIEwEFdQVRTSSR8HfEpAY/RqzI2mlLVNJIoKYYo4sFXGmc7jSWRMDbiIwIecrS4IU8dbESSbOU7ptKDT1zbGs+zIokw5DFf8Ihhk2I9jzVJ5ITodoEPHNlc9N1mJMnSrmObxwSoyMT2tCmrkggjul3QIdbSrAzrksgJ7ts+LoABL210sxZxEUmyfbBfujg2QAHHTQcNi3AiiboV5ZD6BFpi4nKszpkkwojtG8AxMxd1SJ5Gs4BNmPb6O7I3/KbTN4JUecv1Hp+uI0k2CXLAQCM44EUbm+A6l0TdF/LM7wKbHMkTss5xnm7lmfb6w9g2BYJO0J2s1mZ3tBJJMsR8nj+BJrQqiGpbEnUryojWMNTEaau3iNYlUbeiDBEFKqIFGbhs9RbRiSQKUaAanQmiupREIQqYcdalIKrt7lYR015fF/TPOz8R8I3Wi/RVdBpJMuRGvPDhXMAbvBBE+SKJum8PIwoomfLuzVOuXqRbeaa9/p5S6pS5Xkmipy6N2hpJN8U7SdT9pEj9KPCuB6cD7TCTAt36Q1NN8SbdypObFMkyRWkwkbV6vRNE+RpJ8kx7fT3C+p4/ZwSWOZJZGN7ivSTqVpSB7Ln9xIPTATtkD0ud+H4/vUy3FpFnBvZIv6JBDxDuhSCICiWS5JHp9od0v4LlpasFG1wRnCTqvvs1ZgOhoDiT9q6Xxfk6gpQkg6gSBDPZRCeo6JEnaEnUrShbIgpzv/zjlUSPWnsV+kLwkmRIB+yAFMwLJiKH80Ua2iAaSTIkBTugXdwJ15JaeTWtpCnRSZIx7fUP5FFP6hX3zCTlPezyuQ9XRCuJuq9XRsjijKjlyIhakoycLEPSMCtcixzjmOXISEKSPFKzjJhhXIszESOqmqOM5CTJkG7YkNZxKTN5bOEwxIFAGyQrSYakYkN5EV3umUhKdZJCSrWO5CXJI09FDmWnrhRrl4lM9zkJfQDQJkhSgAizL6+YI8yZpFOIUQCSGCAp2b48LTkIPMpMZA2B/79ST6VMQJIayCzkgTzjsufxVJiZbKB0mv1EiuogiSUkPdOvTKCtltM0nTZdyUsLcU76ZAckcYykanvyLoPcu+3IyxT9wc+iQCaDimUSoc8gCUAJQTzjDtAZSqn/AaoQkH1OpVtgAAAAAElFTkSuQmCC\");\n" +
                            "imgNode.setAttribute(\"class\", \"custom_img_video\");\n" +
                            "imgNode.setAttribute(\"width\", \"50\");\n" +
                            "imgNode.setAttribute(\"height\", \"50\");\n" +
                            "imgNode.setAttribute(\"id\",id);\n" +
                            "imgNode.setAttribute(\"alt\", \"Download\");\n" +
                            "imgNode.setAttribute(\"style\",\"position: absolute;margin-left: 84%;margin-top: -53px;\");\n" +
                            "node.appendChild(imgNode);\n" +
                            "el[i].append(node);\n" +
                            "var pn = el[i].parentNode;\n" +
                            "pn.append(node);\n" +
                            "var pn = el[i].parentNode.parentNode.parentNode.parentNode;\n" +
                            "pn.parentElement.append(node);\n" +
                            " imgNode.setAttribute('onClick', 'InstaDownloader.processInstaVideo(\"'+src+'\");');\n" +
                            " el[i].parentElement.parentElement.setAttribute('onClick', 'InstaDownloader.processInstaVideo(\"'+src+'\");');\n" +
                            " var btn = document.getElementsByClassName(\"custom_img\");\n" +
                            "if(btn){\n" +
                            "    btn.parentElement.parentElement.parentElement.parentElement.setAttribute('onClick', 'InstaDownloader.processInstaVideo(\"'+src+'\");');\n" +
                            "    }\n" +
                            "\n" +
                            "}})()"
                    getViewCached<TouchableWebView>(R.id.webView)?.loadUrl(videoJs)
                    val onloadJs = "javascript:( window.onload=prepareInstaVideo;)()"
                    getViewCached<TouchableWebView>(R.id.webView)?.loadUrl(onloadJs)


                    //to download insta image
                    val imageJS =
                        "javascript:(function prepareInstaImage() { let el = document.querySelectorAll('._aagv > img');\n                console.log(el + '493 insta image');\n" +
                                "for (i=0; i<el.length;i++) {\n" +
                                "        var src = el[i].src;\n" +
                                "          var node = document.createElement(\"div\");\n" +
                                "           var imgNode = document.createElement(\"img\");\n" +
                                "                imgNode.setAttribute(\"src\", \"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAMkAAADJCAYAAACJxhYFAAAACXBIWXMAAC4jAAAuIwF4pT92AAAMAElEQVR4nO2dPW8kSRmAy7srIFobIz4FrIMhYBIbAkQA2rkEQbS+iIydTQhIbvYPnCz+wNnJSUQ3JkNCOu8vOFsiIMMjIV/iwBYSCWLYWXE6CXRnVPhtu+ejp6u7q7rr43mkkXel3Z7u9jzzflR11cbNzY0CgGIecG8A1vOI++OOaa+/o5TKv7aUUnu5N9R/3jQ8gWul1FXu76fy81wp9Vr/3L68eO37PQkR0i0LiAx78hqIDLsdnc6ZyHQlIiFPQ5CkBtNefyAyDCpGg664zoTRP7cvL849P1+vQBIDpr2+FmFfpHjq/QmXM1NKnYg4WpqrpgeMGSQpYNrr74sY+wFEiqZMlFJjLQ7CLIMkORITowiEWSB5SSSVGsorVTGK0E2A8fblxdjP02uHZCWZ9vpailGHXaiQmEl0OUwxuiQlybTX3xIxRkSN2rwSWU4dHd87kpBExjEOlFLPPTidWDgTWU5iv9CoJUGOVtBjMKOYZYlSEuToBB1ZDmJMw6KShJrDC7Qsw5gK/GgkkW7VIXJ4w5FEluDnjQUviYxzHEYyXSQ2ZlKvBD3OEqwkklrpuuMdD04H1hN0ChbkQ1cyC/ccQYJBR/nzaa8/CvHkg4okRI8oCC6qBCOJ1B5jppFEwUxECWJsJQhJJEy/58GpgF2OpbD3ugPmtSSSXuno8cyD0wE36Kn5+z6nX94W7pJenSJI9OxKUb/v64V6KYncsFPqj2TQA8Af+tr98i7dkpHzDzw4FeiG4+3Li6FP994rSaa9/phJiSBt4n1fCnpvJEEQWEAX9AMfROlcEulgUX/AKiYyntLpOmGdSoIgYMBMIkpnonTW3UIQMER3vk5lSKATOpEEQaAinYrSerqFINAAnXrttT0630UkQRCoi44oJ/JF2xqtSiJtXgSBJuxK6tWaKK1JwjgIWGRXVsVvhVYkkakmCAI2eSpfvM5xXrjLZMUP+XiAI164XmjCqSS56e4s8wMuecvlonjOJKHVCy3itDXssiY5RBBoiU2XhbwTSeThGQp1aJPdaa9/6OL9rKdbUof8xepBAcx52/YqLFYloQ4BD9D1yY7N51Bsp1sHCAIdsykr7FjDWiSRpUc/4hMCnmAt7bIiiaRZ+qGYJ37cHwB7aZetdGuEIOAZ1tKuxpGEbhZ4TuPReBuRxElvGsAS46bT6htJIrN72WEKfOaJlAO1qZ1uiZ1XTF6EAGg0t+tRg+tjh9sVfOFXP1Ff+vnbnb3/Z5d/VZ+8yyqxC2zKGF6t5VNrSSL7pAe5tZdrHn79G+rRj34R90WGyXM9t6vO+l11a5IDoggESK0mU2VJJIowwxdC5KnMDKlEnUhywMcDAqby57eSJEQRiIDK0aRqJCGKQAxU6nIZSyLjIt7uawdQgeeSFRlRJZIwLgIxYZwVVZHEq33sABqybzqny0gSmaPFVHiIiU3TL37TSEIUgRgxmjVSKokUOMz0hRh5YtIONokkzNGCmCnNkkwkoe0LMVNawK+VRFaEp2CHmNksCwRlkYQoAimAJAAlPFuXchVKIqkWI+yQCoUBYV0kqTzvHiBgaklCqgUpURgUVkoiC87R1YKU2CwaWCyKJKRakCIrsyckAbiHSAJQwu6qVvCSJFKP0PqFVFkKEKsiCVEEUmZv8dpXSbL0jwASgkgCUMLSs1NzkkjRwvgIJI3U5XcsRhJSLYAFD5AEYJm5NbkWJTFesAsgYubqciIJwDJzwWJxE58kIsmD72+pB9/5qpNjP/zmt50c15SNx19Wj372PSfHvnnzifrsz393cmzPmGteze2ZOO31m+1XHQgPf/wt9fj9P6iNx19J4XKt8e/f/lr95/d/iuRqSvlBtivWXbpVZQHh0NHfhm9+80t18+afqVxyYxITRHM3hytfkyRVtCOKOQkKovL1eV6SRhvChwiilJOoIKookiTZ2UKUYhIWRBVJkiyIskzigqiidCtpEOUeBJknL0nys38RBUFWQSRZIGVREGSOu24vkqwgRVEQZIm7UXckKSAlURBkPUiyhhREQZBykKSEmEVBEDOQxIAYRUEQc5DEkJhEQZBqIEkFYhAFQaqDJBUJWRQEqQeS1CBEURCkPkhSk5BEQZBazLL/lJfkPIxz94cQREGQ2tz5kJfkdTjn7w8+i4IgdiDdsoCPoiCIPfKSXIV+MV3ikygIYoU7H5DEIj6IgiDWWCkJNYkFuhQFQaxy58OdJNlCXNCcLkRBEOus7G6pfG8YmtGmKAjihOVIIhBNLNKGKAjihnxmtSgJxbtlXIqCIM64zh8YSVrAhSgI4pQ5DxYlOY3jGv3DpigI4py5soNI0iI2REGQViiWZPvy4ooOl1uaiIIgrbE2kig6XO6pIwqCtMfimOEqSahLWqCKKAjSKmeLb4YkHWIiCoK0zlImRbrVMetEQZBOWAoSS5JsX17o4fhJtLfAQ1aJgiCdUS6JQMrVMnlREKQzJhIk5ljcxz3jRCn1TvS3xDO0KP/64U9Tvw1dsjI4rIwk25cXRBJIEXNJhFd8TCAlti8vTlZd7jpJVv4HgEgpDApIAnBL4ee9UBJawZAY1SURDvmkQAK8WtX6zShqAWdouz6I6R5tfO2L6uHedz04kzD5/G//UJ9/HN3COmtLi7WSaLumvb4uaJ5ZP62O0II8fp/GXV0+/d276tOP/xjmya9mViaJyTKnFPAQMyfrUi1lIsn25cWYB7EgYsZll2a6YHbpgQAC5NpkdompJHS5IEaMPtdGksiz71S7EBMz0wypyv4kRBOIiXFZwZ5hLInkbtcG/xQgBIy/9KvudHXArx8i4FhKCCMqSSLtYKIJhE6lL/s6eyYSTSBkKkURVUcSogkETuUv+bq77xJNIEQqRxFVVxKiCQRKrS/3sqny6xgqpT4K7V7pqd56JivU47+TYJ/DO6oTRTQbNzc3td912uvrsZOntQ8A0A56dH3HdPBwkbo1ScaQXzIEwEFdQVRTSSR8HfEpAY/RqzI2mlLVNJIoKYYo4sFXGmc7jSWRMDbiIwIecrS4IU8dbESSbOU7ptKDT1zbGs+zIokw5DFf8Ihhk2I9jzVJ5ITodoEPHNlc9N1mJMnSrmObxwSoyMT2tCmrkggjul3QIdbSrAzrksgJ7ts+LoABL210sxZxEUmyfbBfujg2QAHHTQcNi3AiiboV5ZD6BFpi4nKszpkkwojtG8AxMxd1SJ5Gs4BNmPb6O7I3/KbTN4JUecv1Hp+uI0k2CXLAQCM44EUbm+A6l0TdF/LM7wKbHMkTss5xnm7lmfb6w9g2BYJO0J2s1mZ3tBJJMsR8nj+BJrQqiGpbEnUryojWMNTEaau3iNYlUbeiDBEFKqIFGbhs9RbRiSQKUaAanQmiupREIQqYcdalIKrt7lYR015fF/TPOz8R8I3Wi/RVdBpJMuRGvPDhXMAbvBBE+SKJum8PIwoomfLuzVOuXqRbeaa9/p5S6pS5Xkmipy6N2hpJN8U7SdT9pEj9KPCuB6cD7TCTAt36Q1NN8SbdypObFMkyRWkwkbV6vRNE+RpJ8kx7fT3C+p4/ZwSWOZJZGN7ivSTqVpSB7Ln9xIPTATtkD0ud+H4/vUy3FpFnBvZIv6JBDxDuhSCICiWS5JHp9od0v4LlpasFG1wRnCTqvvs1ZgOhoDiT9q6Xxfk6gpQkg6gSBDPZRCeo6JEnaEnUrShbIgpzv/zjlUSPWnsV+kLwkmRIB+yAFMwLJiKH80Ua2iAaSTIkBTugXdwJ15JaeTWtpCnRSZIx7fUP5FFP6hX3zCTlPezyuQ9XRCuJuq9XRsjijKjlyIhakoycLEPSMCtcixzjmOXISEKSPFKzjJhhXIszESOqmqOM5CTJkG7YkNZxKTN5bOEwxIFAGyQrSYakYkN5EV3umUhKdZJCSrWO5CXJI09FDmWnrhRrl4lM9zkJfQDQJkhSgAizL6+YI8yZpFOIUQCSGCAp2b48LTkIPMpMZA2B/79ST6VMQJIayCzkgTzjsufxVJiZbKB0mv1EiuogiSUkPdOvTKCtltM0nTZdyUsLcU76ZAckcYykanvyLoPcu+3IyxT9wc+iQCaDimUSoc8gCUAJQTzjDtAZSqn/AaoQkH1OpVtgAAAAAElFTkSuQmCC\");\n" +
                                "                imgNode.setAttribute(\"class\", \"custom_img\");\n" +
                                "                imgNode.setAttribute(\"width\", \"50\");\n" +
                                "                imgNode.setAttribute(\"height\", \"50\");\n" + "" +
                                "                imgNode.setAttribute(\"alt\", \"Download\");\n" +
                                "                imgNode.setAttribute(\"style\",\"position: absolute;margin-left: 84%;margin-top: -53px;\");\n" +
                                "                node.appendChild(imgNode);\n" +
                                "                console.log(src);\n" +
                                "        imgNode.setAttribute('onClick', 'InstaDownloader.processInstaImage(\"'+src+'\");');\n" +
                                "        var pn = el[i].parentNode;\n" +
                                "                pn.parentElement.parentElement.append(node);\n" +
                                "                var btn = document.getElementsByClassName(\"custom_img\");\n" +
                                "  }})()"

                    getViewCached<TouchableWebView>(R.id.webView)?.loadUrl(imageJS)
                    val imageOnloadJs = "javascript:( window.onload=prepareInstaImage;)()"
                    getViewCached<TouchableWebView>(R.id.webView)?.loadUrl(imageOnloadJs)
                } else if (isFacebook) {
                    injectFacebookVideoButtons()
                } else if (isFacebookWatch) {
                    injectFacebookVideoScript()
                }
            }

            // Fires for every subresource, so the scripts below run many times per page, and a new
            // VideoUrlChecker is queued for each resource. The forward-button callback is
            // refreshed first, for every resource.
            override fun onLoadResource(view: WebView, url: String) {
                if (pageRightButtonCallback != null) {
                    pageRightButtonCallback!!(getViewCached<TouchableWebView>(R.id.webView)?.canGoForward() == true)
                }
                // Once either the page URL or the resource URL mentions youtube.com, the tab
                // switches to YouTube mode and the rest is skipped for this and later resources:
                // no scripts, no URL-change notice and no video search.
                if (!TextUtils.isEmpty(view.url) && !TextUtils.isEmpty(url)) {
                    if (checkYoutubeUrl(view.url!!, url)) {
                        isYoutube = true
                        return
                    }
                }
                if (isFacebook) {
                    injectFacebookVideoButtons()
                } else if (isFacebookWatch) {
                    injectFacebookVideoScript()
                } else if (isInstagram) {


                    // Unlike the page-finished script, this variant takes each video's address
                    // from its enclosing article's link whose href ends in "liked_by/".
                    // processInstaVideo later builds its API URL from the fifth segment of that
                    // link. The click also logs the address before calling the bridge.
                    val videoJs =
                        "javascript:(function prepareInstaVideo() { " +
                                "let el = document.querySelectorAll('article video');\n" +
                                "console.log(\" instagram video 543  \"  + el.length);\n" +
                                "for (i=0; i<el.length;i++) {\n" +
                                "var src = el[i].closest('article').querySelector('a[href\$=\"liked_by/\"]').href;\n" +
                                "var node = document.createElement(\"div\");\n" +
                                "var imgNode = document.createElement(\"img\");\n" +
                                "let id=src.substring(11,src.length-1);\n" +
                                "imgNode.setAttribute(\"src\", \"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAMkAAADJCAYAAACJxhYFAAAACXBIWXMAAC4jAAAuIwF4pT92AAAMAElEQVR4nO2dPW8kSRmAy7srIFobIz4FrIMhYBIbAkQA2rkEQbS+iIydTQhIbvYPnCz+wNnJSUQ3JkNCOu8vOFsiIMMjIV/iwBYSCWLYWXE6CXRnVPhtu+ejp6u7q7rr43mkkXel3Z7u9jzzflR11cbNzY0CgGIecG8A1vOI++OOaa+/o5TKv7aUUnu5N9R/3jQ8gWul1FXu76fy81wp9Vr/3L68eO37PQkR0i0LiAx78hqIDLsdnc6ZyHQlIiFPQ5CkBtNefyAyDCpGg664zoTRP7cvL849P1+vQBIDpr2+FmFfpHjq/QmXM1NKnYg4WpqrpgeMGSQpYNrr74sY+wFEiqZMlFJjLQ7CLIMkORITowiEWSB5SSSVGsorVTGK0E2A8fblxdjP02uHZCWZ9vpailGHXaiQmEl0OUwxuiQlybTX3xIxRkSN2rwSWU4dHd87kpBExjEOlFLPPTidWDgTWU5iv9CoJUGOVtBjMKOYZYlSEuToBB1ZDmJMw6KShJrDC7Qsw5gK/GgkkW7VIXJ4w5FEluDnjQUviYxzHEYyXSQ2ZlKvBD3OEqwkklrpuuMdD04H1hN0ChbkQ1cyC/ccQYJBR/nzaa8/CvHkg4okRI8oCC6qBCOJ1B5jppFEwUxECWJsJQhJJEy/58GpgF2OpbD3ugPmtSSSXuno8cyD0wE36Kn5+z6nX94W7pJenSJI9OxKUb/v64V6KYncsFPqj2TQA8Af+tr98i7dkpHzDzw4FeiG4+3Li6FP994rSaa9/phJiSBt4n1fCnpvJEEQWEAX9AMfROlcEulgUX/AKiYyntLpOmGdSoIgYMBMIkpnonTW3UIQMER3vk5lSKATOpEEQaAinYrSerqFINAAnXrttT0630UkQRCoi44oJ/JF2xqtSiJtXgSBJuxK6tWaKK1JwjgIWGRXVsVvhVYkkakmCAI2eSpfvM5xXrjLZMUP+XiAI164XmjCqSS56e4s8wMuecvlonjOJKHVCy3itDXssiY5RBBoiU2XhbwTSeThGQp1aJPdaa9/6OL9rKdbUof8xepBAcx52/YqLFYloQ4BD9D1yY7N51Bsp1sHCAIdsykr7FjDWiSRpUc/4hMCnmAt7bIiiaRZ+qGYJ37cHwB7aZetdGuEIOAZ1tKuxpGEbhZ4TuPReBuRxElvGsAS46bT6htJIrN72WEKfOaJlAO1qZ1uiZ1XTF6EAGg0t+tRg+tjh9sVfOFXP1Ff+vnbnb3/Z5d/VZ+8yyqxC2zKGF6t5VNrSSL7pAe5tZdrHn79G+rRj34R90WGyXM9t6vO+l11a5IDoggESK0mU2VJJIowwxdC5KnMDKlEnUhywMcDAqby57eSJEQRiIDK0aRqJCGKQAxU6nIZSyLjIt7uawdQgeeSFRlRJZIwLgIxYZwVVZHEq33sABqybzqny0gSmaPFVHiIiU3TL37TSEIUgRgxmjVSKokUOMz0hRh5YtIONokkzNGCmCnNkkwkoe0LMVNawK+VRFaEp2CHmNksCwRlkYQoAimAJAAlPFuXchVKIqkWI+yQCoUBYV0kqTzvHiBgaklCqgUpURgUVkoiC87R1YKU2CwaWCyKJKRakCIrsyckAbiHSAJQwu6qVvCSJFKP0PqFVFkKEKsiCVEEUmZv8dpXSbL0jwASgkgCUMLSs1NzkkjRwvgIJI3U5XcsRhJSLYAFD5AEYJm5NbkWJTFesAsgYubqciIJwDJzwWJxE58kIsmD72+pB9/5qpNjP/zmt50c15SNx19Wj372PSfHvnnzifrsz393cmzPmGteze2ZOO31m+1XHQgPf/wt9fj9P6iNx19J4XKt8e/f/lr95/d/iuRqSvlBtivWXbpVZQHh0NHfhm9+80t18+afqVxyYxITRHM3hytfkyRVtCOKOQkKovL1eV6SRhvChwiilJOoIKookiTZ2UKUYhIWRBVJkiyIskzigqiidCtpEOUeBJknL0nys38RBUFWQSRZIGVREGSOu24vkqwgRVEQZIm7UXckKSAlURBkPUiyhhREQZBykKSEmEVBEDOQxIAYRUEQc5DEkJhEQZBqIEkFYhAFQaqDJBUJWRQEqQeS1CBEURCkPkhSk5BEQZBazLL/lJfkPIxz94cQREGQ2tz5kJfkdTjn7w8+i4IgdiDdsoCPoiCIPfKSXIV+MV3ikygIYoU7H5DEIj6IgiDWWCkJNYkFuhQFQaxy58OdJNlCXNCcLkRBEOus7G6pfG8YmtGmKAjihOVIIhBNLNKGKAjihnxmtSgJxbtlXIqCIM64zh8YSVrAhSgI4pQ5DxYlOY3jGv3DpigI4py5soNI0iI2REGQViiWZPvy4ooOl1uaiIIgrbE2kig6XO6pIwqCtMfimOEqSahLWqCKKAjSKmeLb4YkHWIiCoK0zlImRbrVMetEQZBOWAoSS5JsX17o4fhJtLfAQ1aJgiCdUS6JQMrVMnlREKQzJhIk5ljcxz3jRCn1TvS3xDO0KP/64U9Tvw1dsjI4rIwk25cXRBJIEXNJhFd8TCAlti8vTlZd7jpJVv4HgEgpDApIAnBL4ee9UBJawZAY1SURDvmkQAK8WtX6zShqAWdouz6I6R5tfO2L6uHedz04kzD5/G//UJ9/HN3COmtLi7WSaLumvb4uaJ5ZP62O0II8fp/GXV0+/d276tOP/xjmya9mViaJyTKnFPAQMyfrUi1lIsn25cWYB7EgYsZll2a6YHbpgQAC5NpkdompJHS5IEaMPtdGksiz71S7EBMz0wypyv4kRBOIiXFZwZ5hLInkbtcG/xQgBIy/9KvudHXArx8i4FhKCCMqSSLtYKIJhE6lL/s6eyYSTSBkKkURVUcSogkETuUv+bq77xJNIEQqRxFVVxKiCQRKrS/3sqny6xgqpT4K7V7pqd56JivU47+TYJ/DO6oTRTQbNzc3td912uvrsZOntQ8A0A56dH3HdPBwkbo1ScaQXzIEwEFdQVRTSSR8HfEpAY/RqzI2mlLVNJIoKYYo4sFXGmc7jSWRMDbiIwIecrS4IU8dbESSbOU7ptKDT1zbGs+zIokw5DFf8Ihhk2I9jzVJ5ITodoEPHNlc9N1mJMnSrmObxwSoyMT2tCmrkggjul3QIdbSrAzrksgJ7ts+LoABL210sxZxEUmyfbBfujg2QAHHTQcNi3AiiboV5ZD6BFpi4nKszpkkwojtG8AxMxd1SJ5Gs4BNmPb6O7I3/KbTN4JUecv1Hp+uI0k2CXLAQCM44EUbm+A6l0TdF/LM7wKbHMkTss5xnm7lmfb6w9g2BYJO0J2s1mZ3tBJJMsR8nj+BJrQqiGpbEnUryojWMNTEaau3iNYlUbeiDBEFKqIFGbhs9RbRiSQKUaAanQmiupREIQqYcdalIKrt7lYR015fF/TPOz8R8I3Wi/RVdBpJMuRGvPDhXMAbvBBE+SKJum8PIwoomfLuzVOuXqRbeaa9/p5S6pS5Xkmipy6N2hpJN8U7SdT9pEj9KPCuB6cD7TCTAt36Q1NN8SbdypObFMkyRWkwkbV6vRNE+RpJ8kx7fT3C+p4/ZwSWOZJZGN7ivSTqVpSB7Ln9xIPTATtkD0ud+H4/vUy3FpFnBvZIv6JBDxDuhSCICiWS5JHp9od0v4LlpasFG1wRnCTqvvs1ZgOhoDiT9q6Xxfk6gpQkg6gSBDPZRCeo6JEnaEnUrShbIgpzv/zjlUSPWnsV+kLwkmRIB+yAFMwLJiKH80Ua2iAaSTIkBTugXdwJ15JaeTWtpCnRSZIx7fUP5FFP6hX3zCTlPezyuQ9XRCuJuq9XRsjijKjlyIhakoycLEPSMCtcixzjmOXISEKSPFKzjJhhXIszESOqmqOM5CTJkG7YkNZxKTN5bOEwxIFAGyQrSYakYkN5EV3umUhKdZJCSrWO5CXJI09FDmWnrhRrl4lM9zkJfQDQJkhSgAizL6+YI8yZpFOIUQCSGCAp2b48LTkIPMpMZA2B/79ST6VMQJIayCzkgTzjsufxVJiZbKB0mv1EiuogiSUkPdOvTKCtltM0nTZdyUsLcU76ZAckcYykanvyLoPcu+3IyxT9wc+iQCaDimUSoc8gCUAJQTzjDtAZSqn/AaoQkH1OpVtgAAAAAElFTkSuQmCC\");\n" +
                                "imgNode.setAttribute(\"class\", \"custom_img_video\");\n" +
                                "imgNode.setAttribute(\"width\", \"50\");\n" +
                                "imgNode.setAttribute(\"height\", \"50\");\n" +
                                "imgNode.setAttribute(\"id\",id);\n" +
                                "imgNode.setAttribute(\"alt\", el[i].closest('article').querySelector('a[href\$=\"liked_by/\"]').href);\n" +
                                "imgNode.setAttribute(\"style\",\"position: absolute;margin-left: 84%;margin-top: -53px;\");\n" +
                                "node.appendChild(imgNode);\n" +
                                "el[i].append(node);\n" +
                                "var pn = el[i].parentNode;\n" +
                                "pn.append(node);\n" +
                                "var pn = el[i].parentNode.parentNode.parentNode.parentNode;\n" +
                                "pn.parentElement.append(node);\n" +
                                "console.log(el[i].closest('article').querySelector('a[href\$=\"liked_by/\"]').href);\n" +
                                " imgNode.setAttribute('onClick', 'console.log(\"'+src+'\");InstaDownloader.processInstaVideo(\"'+src+'\")');\n" +
                                "}})()"
                    getViewCached<TouchableWebView>(R.id.webView)?.loadUrl(videoJs)
                    val onloadJs = "javascript:( window.onload=prepareInstaVideo;)()"
                    getViewCached<TouchableWebView>(R.id.webView)?.loadUrl(onloadJs)


                    val imageJS =
                        "javascript:(function prepareInstaImage() { let el = document.querySelectorAll('._aagv > img');\n" +
                                "for (i=0; i<el.length;i++) {\n" +
                                "        var src = el[i].src;\n" +
                                "          var node = document.createElement(\"div\");\n" +
                                "           var imgNode = document.createElement(\"img\");\n" +
                                "                imgNode.setAttribute(\"src\", \"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAMkAAADJCAYAAACJxhYFAAAACXBIWXMAAC4jAAAuIwF4pT92AAAMAElEQVR4nO2dPW8kSRmAy7srIFobIz4FrIMhYBIbAkQA2rkEQbS+iIydTQhIbvYPnCz+wNnJSUQ3JkNCOu8vOFsiIMMjIV/iwBYSCWLYWXE6CXRnVPhtu+ejp6u7q7rr43mkkXel3Z7u9jzzflR11cbNzY0CgGIecG8A1vOI++OOaa+/o5TKv7aUUnu5N9R/3jQ8gWul1FXu76fy81wp9Vr/3L68eO37PQkR0i0LiAx78hqIDLsdnc6ZyHQlIiFPQ5CkBtNefyAyDCpGg664zoTRP7cvL849P1+vQBIDpr2+FmFfpHjq/QmXM1NKnYg4WpqrpgeMGSQpYNrr74sY+wFEiqZMlFJjLQ7CLIMkORITowiEWSB5SSSVGsorVTGK0E2A8fblxdjP02uHZCWZ9vpailGHXaiQmEl0OUwxuiQlybTX3xIxRkSN2rwSWU4dHd87kpBExjEOlFLPPTidWDgTWU5iv9CoJUGOVtBjMKOYZYlSEuToBB1ZDmJMw6KShJrDC7Qsw5gK/GgkkW7VIXJ4w5FEluDnjQUviYxzHEYyXSQ2ZlKvBD3OEqwkklrpuuMdD04H1hN0ChbkQ1cyC/ccQYJBR/nzaa8/CvHkg4okRI8oCC6qBCOJ1B5jppFEwUxECWJsJQhJJEy/58GpgF2OpbD3ugPmtSSSXuno8cyD0wE36Kn5+z6nX94W7pJenSJI9OxKUb/v64V6KYncsFPqj2TQA8Af+tr98i7dkpHzDzw4FeiG4+3Li6FP994rSaa9/phJiSBt4n1fCnpvJEEQWEAX9AMfROlcEulgUX/AKiYyntLpOmGdSoIgYMBMIkpnonTW3UIQMER3vk5lSKATOpEEQaAinYrSerqFINAAnXrttT0630UkQRCoi44oJ/JF2xqtSiJtXgSBJuxK6tWaKK1JwjgIWGRXVsVvhVYkkakmCAI2eSpfvM5xXrjLZMUP+XiAI164XmjCqSS56e4s8wMuecvlonjOJKHVCy3itDXssiY5RBBoiU2XhbwTSeThGQp1aJPdaa9/6OL9rKdbUof8xepBAcx52/YqLFYloQ4BD9D1yY7N51Bsp1sHCAIdsykr7FjDWiSRpUc/4hMCnmAt7bIiiaRZ+qGYJ37cHwB7aZetdGuEIOAZ1tKuxpGEbhZ4TuPReBuRxElvGsAS46bT6htJIrN72WEKfOaJlAO1qZ1uiZ1XTF6EAGg0t+tRg+tjh9sVfOFXP1Ff+vnbnb3/Z5d/VZ+8yyqxC2zKGF6t5VNrSSL7pAe5tZdrHn79G+rRj34R90WGyXM9t6vO+l11a5IDoggESK0mU2VJJIowwxdC5KnMDKlEnUhywMcDAqby57eSJEQRiIDK0aRqJCGKQAxU6nIZSyLjIt7uawdQgeeSFRlRJZIwLgIxYZwVVZHEq33sABqybzqny0gSmaPFVHiIiU3TL37TSEIUgRgxmjVSKokUOMz0hRh5YtIONokkzNGCmCnNkkwkoe0LMVNawK+VRFaEp2CHmNksCwRlkYQoAimAJAAlPFuXchVKIqkWI+yQCoUBYV0kqTzvHiBgaklCqgUpURgUVkoiC87R1YKU2CwaWCyKJKRakCIrsyckAbiHSAJQwu6qVvCSJFKP0PqFVFkKEKsiCVEEUmZv8dpXSbL0jwASgkgCUMLSs1NzkkjRwvgIJI3U5XcsRhJSLYAFD5AEYJm5NbkWJTFesAsgYubqciIJwDJzwWJxE58kIsmD72+pB9/5qpNjP/zmt50c15SNx19Wj372PSfHvnnzifrsz393cmzPmGteze2ZOO31m+1XHQgPf/wt9fj9P6iNx19J4XKt8e/f/lr95/d/iuRqSvlBtivWXbpVZQHh0NHfhm9+80t18+afqVxyYxITRHM3hytfkyRVtCOKOQkKovL1eV6SRhvChwiilJOoIKookiTZ2UKUYhIWRBVJkiyIskzigqiidCtpEOUeBJknL0nys38RBUFWQSRZIGVREGSOu24vkqwgRVEQZIm7UXckKSAlURBkPUiyhhREQZBykKSEmEVBEDOQxIAYRUEQc5DEkJhEQZBqIEkFYhAFQaqDJBUJWRQEqQeS1CBEURCkPkhSk5BEQZBazLL/lJfkPIxz94cQREGQ2tz5kJfkdTjn7w8+i4IgdiDdsoCPoiCIPfKSXIV+MV3ikygIYoU7H5DEIj6IgiDWWCkJNYkFuhQFQaxy58OdJNlCXNCcLkRBEOus7G6pfG8YmtGmKAjihOVIIhBNLNKGKAjihnxmtSgJxbtlXIqCIM64zh8YSVrAhSgI4pQ5DxYlOY3jGv3DpigI4py5soNI0iI2REGQViiWZPvy4ooOl1uaiIIgrbE2kig6XO6pIwqCtMfimOEqSahLWqCKKAjSKmeLb4YkHWIiCoK0zlImRbrVMetEQZBOWAoSS5JsX17o4fhJtLfAQ1aJgiCdUS6JQMrVMnlREKQzJhIk5ljcxz3jRCn1TvS3xDO0KP/64U9Tvw1dsjI4rIwk25cXRBJIEXNJhFd8TCAlti8vTlZd7jpJVv4HgEgpDApIAnBL4ee9UBJawZAY1SURDvmkQAK8WtX6zShqAWdouz6I6R5tfO2L6uHedz04kzD5/G//UJ9/HN3COmtLi7WSaLumvb4uaJ5ZP62O0II8fp/GXV0+/d276tOP/xjmya9mViaJyTKnFPAQMyfrUi1lIsn25cWYB7EgYsZll2a6YHbpgQAC5NpkdompJHS5IEaMPtdGksiz71S7EBMz0wypyv4kRBOIiXFZwZ5hLInkbtcG/xQgBIy/9KvudHXArx8i4FhKCCMqSSLtYKIJhE6lL/s6eyYSTSBkKkURVUcSogkETuUv+bq77xJNIEQqRxFVVxKiCQRKrS/3sqny6xgqpT4K7V7pqd56JivU47+TYJ/DO6oTRTQbNzc3td912uvrsZOntQ8A0A56dH3HdPBwkbo1ScaQXzIEwEFdQVRTSSR8HfEpAY/RqzI2mlLVNJIoKYYo4sFXGmc7jSWRMDbiIwIecrS4IU8dbESSbOU7ptKDT1zbGs+zIokw5DFf8Ihhk2I9jzVJ5ITodoEPHNlc9N1mJMnSrmObxwSoyMT2tCmrkggjul3QIdbSrAzrksgJ7ts+LoABL210sxZxEUmyfbBfujg2QAHHTQcNi3AiiboV5ZD6BFpi4nKszpkkwojtG8AxMxd1SJ5Gs4BNmPb6O7I3/KbTN4JUecv1Hp+uI0k2CXLAQCM44EUbm+A6l0TdF/LM7wKbHMkTss5xnm7lmfb6w9g2BYJO0J2s1mZ3tBJJMsR8nj+BJrQqiGpbEnUryojWMNTEaau3iNYlUbeiDBEFKqIFGbhs9RbRiSQKUaAanQmiupREIQqYcdalIKrt7lYR015fF/TPOz8R8I3Wi/RVdBpJMuRGvPDhXMAbvBBE+SKJum8PIwoomfLuzVOuXqRbeaa9/p5S6pS5Xkmipy6N2hpJN8U7SdT9pEj9KPCuB6cD7TCTAt36Q1NN8SbdypObFMkyRWkwkbV6vRNE+RpJ8kx7fT3C+p4/ZwSWOZJZGN7ivSTqVpSB7Ln9xIPTATtkD0ud+H4/vUy3FpFnBvZIv6JBDxDuhSCICiWS5JHp9od0v4LlpasFG1wRnCTqvvs1ZgOhoDiT9q6Xxfk6gpQkg6gSBDPZRCeo6JEnaEnUrShbIgpzv/zjlUSPWnsV+kLwkmRIB+yAFMwLJiKH80Ua2iAaSTIkBTugXdwJ15JaeTWtpCnRSZIx7fUP5FFP6hX3zCTlPezyuQ9XRCuJuq9XRsjijKjlyIhakoycLEPSMCtcixzjmOXISEKSPFKzjJhhXIszESOqmqOM5CTJkG7YkNZxKTN5bOEwxIFAGyQrSYakYkN5EV3umUhKdZJCSrWO5CXJI09FDmWnrhRrl4lM9zkJfQDQJkhSgAizL6+YI8yZpFOIUQCSGCAp2b48LTkIPMpMZA2B/79ST6VMQJIayCzkgTzjsufxVJiZbKB0mv1EiuogiSUkPdOvTKCtltM0nTZdyUsLcU76ZAckcYykanvyLoPcu+3IyxT9wc+iQCaDimUSoc8gCUAJQTzjDtAZSqn/AaoQkH1OpVtgAAAAAElFTkSuQmCC\");\n" +
                                "                imgNode.setAttribute(\"class\", \"custom_img\");\n" +
                                "                imgNode.setAttribute(\"width\", \"50\");\n" +
                                "                imgNode.setAttribute(\"height\", \"50\");\n" + "" +
                                "                imgNode.setAttribute(\"alt\", \"Download\");\n" +
                                "                imgNode.setAttribute(\"style\",\"position: absolute;margin-left: 84%;margin-top: -53px;\");\n" +
                                "                node.appendChild(imgNode);\n" +
                                "        imgNode.setAttribute('onClick', 'InstaDownloader.processInstaImage(\"'+src+'\");');\n" +
                                "        var pn = el[i].parentNode;\n" +
                                "                pn.parentElement.parentElement.append(node);\n" +
                                "                var btn = document.getElementsByClassName(\"custom_img\");\n" +
                                "  }})()"
                    getViewCached<TouchableWebView>(R.id.webView)?.loadUrl(imageJS)

                    val imageOnloadJs = "javascript:( window.onload=prepareInstaImage;)()"
                    getViewCached<TouchableWebView>(R.id.webView)?.loadUrl(imageOnloadJs)
                }
                // For Instagram tabs the search controller is never told of URL changes and no
                // video search runs. Those tabs rely only on the injected buttons.
                if (!isInstagram) {
                    val pageUrl = view.url
                    val pageTitle = view.title
                    if (pageUrl != null) {
                        if (pageUrl != lastUrl) {
                            lastUrl = pageUrl
                            videoSearchController?.onUrlChanged()
                        }
                    }
                    // A fresh checker is made for each resource, so posted jobs never share
                    // fields. With no extraction handler yet, the resource is simply not checked.
                    if (!isYoutube) {
                        val checker = VideoUrlChecker()
                        checker.updateUrl(url)
                        checker.updateTitle(pageTitle ?: "")
                        checker.updatePage(pageUrl ?: "")
                        if (extractionHandler != null) {
                            extractionHandler!!.post(checker)
                        }
                    }
                }
            }

            // Addresses beginning with "intent" are consumed by returning true, so the web view
            // neither loads nor opens them. Any other address falls through to the default, which
            // lets the web view load it.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                return if (!url.startsWith("intent")) {
                    super.shouldOverrideUrlLoading(view, url)
                } else true
            }

            // Newer platforms call this overload instead. It applies the same "intent" rule to the
            // request's URL string.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                return if (!url.startsWith("intent")) {
                    super.shouldOverrideUrlLoading(view, request)
                } else true
            }

            // Both intercept overloads end in the default implementation, which returns null.
            // Every request is therefore fetched by the web view itself.
            override fun shouldInterceptRequest(
                view: WebView,
                url: String
            ): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }

            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val url = request.url.toString()
                    shouldInterceptRequest(view, url)
                } else null
            }
        })
    }

    // Adds download buttons to facebook videos and large facebook images
    private fun injectFacebookVideoButtons() {
        // Runs the video-button script first, then an image script. Each img with naturalHeight
        // above 500 whose parent has no next sibling gets a green "Download" heading. For example,
        // a 720-pixel-tall image qualifies and a 300-pixel one does not. The image src is copied
        // into the alt of the heading, the parent and the grandparent, so a click anywhere on the
        // grandparent passes that src to FBDownloader.processFacebookImage.
        injectFacebookVideoScript()
        val js = "javascript:(function prepareFacebookImage() { \n" +
                "          \n" +
                "              var el =  document.getElementsByTagName('img');\n" +
                "                  console.log(el.length+ \"  jordan\");\n" +
                "                    for(var i=0;i<el.length; i++)\n" +
                "                    {\n" +
                "                              console.log(el[i].naturalHeight + \"  jordan\");\n" +
                "if(el[i].naturalHeight>500 && el[i].parentNode.nextElementSibling==null)\n" +
                "{      \n" +
                " var node = document.createElement(\"H1\");\n" +
                "           node.setAttribute(\"class\" ,\"custom_img\");\n" +
                "              node.setAttribute(\"width\", \"167\");\n" +
                "              node.setAttribute(\"height\", \"167\");\n" +
                "              node.setAttribute(\"alt\", el[i].src);\n" +
                "              \n" +
                "              node.setAttribute(\"style\",\"position: absolute;margin-left: 70%;margin-top: 180px;z-index: 9999;border:none;font-size:14px !important;font-weight: bold\");\n" +
                "              var textnode = document.createTextNode(\"Download\");\n" +
                "              node.appendChild(textnode);\n" +
                " node.style.color = \"white\";\n" +
                " node.style.background = \"green\";\n" +
                " node.style.padding = \"8px\";\n" +
                " node.style.borderRadius = \"8px\";                       \n" +
                "  el[i].parentNode.appendChild(node);\n" +
                "  el[i].parentNode.setAttribute('alt',el[i].src);\n" +
                "   el[i].parentNode.parentNode.setAttribute('alt',el[i].src);\n" +
                " node.parentNode.parentNode.onclick = function(event) { \n" +
                "FBDownloader.processFacebookImage(event.srcElement.getAttribute('alt'));\n" +
                " };\n" +
                "}}})()\n"
        getViewCached<TouchableWebView>(R.id.webView)?.loadUrl(js)
    }

    private fun injectFacebookVideoScript() {
        // For each element with class inline-video-container, the script reads data-video-url from
        // its parent and appends a green "Download" heading carrying that URL in alt. A click
        // calls FBDownloader.processFacebookVideo with the URL and a null id, which
        // processFacebookVideo turns into the file name "facebook_null.mp4".
        val js = "javascript:(function() { var el = document.getElementsByClassName(\"inline-video-container\");\n" +
                " \n" +
                "for(var i=0;i<el.length; i++)\n" +
                "{\n" +
                " var url=el[i].parentNode.getAttribute(\"data-video-url\"); var node = document.createElement(\"H1\");\n" +
                "           node.setAttribute(\"class\", \"custom_img\");\n" +
                "              node.setAttribute(\"width\", \"167\");\n" +
                "              node.setAttribute(\"height\", \"167\");\n" +
                "              node.setAttribute(\"alt\", url);\n" +
                "              node.setAttribute(\"style\",\"position: absolute;margin-left: 70%;margin-top: 175px;z-index: 9999;border:none;font-size:14px !important;font-weight: bold;\");\n" +
                "              var textnode = document.createTextNode(\"Download\");\n" +
                "              node.appendChild(textnode);\n" +
                " node.style.color = 'white';\n" +
                " node.style.background = 'green';\n" +
                " node.style.padding = '8px';\n" +
                " node.style.borderRadius = '8px';\n" +
                " el[i].appendChild(node);\n" +
                "\n" +
                "\n" +
                "node.onclick = function(value){ FBDownloader.processFacebookVideo(value.srcElement.getAttribute('alt'),null); }; \n" +
                "\n" +
                "\n" +
                "}})()"
        getViewCached<TouchableWebView>(R.id.webView)?.loadUrl(js)
    }

    /**
     * Passes the download queue size to the toolbar listener. Nothing happens if no listener has
     * been set.
     */
    private fun updateVideoCount(count: Int) {
        if (toolbarListener != null) {
            toolbarListener!!.onDownloadCountChanged(count)
        }
    }


    /**
     * The drawing cache is copied with createBitmap before caching is turned off, so the bitmap
     * given to the callback stays valid afterwards. When the cache is null the callback is never
     * called.
     */
    fun captureBitmap(callback: (Bitmap) -> Unit) {
        getViewCached<TouchableWebView>(R.id.webView)?.setDrawingCacheEnabled(true)
        val bitmap = getViewCached<TouchableWebView>(R.id.webView)?.getDrawingCache()
        if (bitmap != null) {
            val snapshot = Bitmap.createBitmap(getViewCached<TouchableWebView>(R.id.webView)?.getDrawingCache()!!)
            getViewCached<TouchableWebView>(R.id.webView)?.setDrawingCacheEnabled(false)
            callback(snapshot)
        }
    }

    /**
     * The capture and the favicon, URL and title reads happen on the main thread, as view access
     * needs. Only the file and database work moves to the Default dispatcher, inside this
     * fragment's scope, so it is cancelled with the fragment.
     */
    private fun createBitmapOfCurrentPage() {
        getViewCached<TouchableWebView>(R.id.webView)?.setDrawingCacheEnabled(true)
        val bitmap = getViewCached<TouchableWebView>(R.id.webView)?.getDrawingCache()
        if (bitmap != null) {
            val snapshot = Bitmap.createBitmap(getViewCached<TouchableWebView>(R.id.webView)?.getDrawingCache()!!)
            val faviIcon = getViewCached<TouchableWebView>(R.id.webView)?.getFavicon()
            val cUrl = getViewCached<TouchableWebView>(R.id.webView)?.getUrl()
            val cTitle = getViewCached<TouchableWebView>(R.id.webView)?.getTitle()
            getViewCached<TouchableWebView>(R.id.webView)?.setDrawingCacheEnabled(false)
            launch {
                withContext(Dispatchers.Default) {
                    saveTabBitmaps(snapshot, faviIcon, cTitle, cUrl)
                }
            }
        }
    }

    /**
     * Captures the page like createBitmapOfCurrentPage. entitiesList is a mutable holder that
     * saveAndReloadTabs receives on the Default dispatcher. After await, the same holder goes to
     * deliverTabs on the main thread. A null title or URL is passed as an empty string. Without a
     * drawing cache the callback is never called.
     */
    fun onTabClicked(callback: (ArrayList<BrowserTabEntity>) -> Unit) {
        getViewCached<TouchableWebView>(R.id.webView)?.setDrawingCacheEnabled(true)
        val bitmap = getViewCached<TouchableWebView>(R.id.webView)?.getDrawingCache()
        if (bitmap != null) {
            val snapshot = Bitmap.createBitmap(getViewCached<TouchableWebView>(R.id.webView)?.getDrawingCache()!!)
            val faviIcon = getViewCached<TouchableWebView>(R.id.webView)?.getFavicon()
            val cUrl = getViewCached<TouchableWebView>(R.id.webView)?.getUrl()
            val cTitle = getViewCached<TouchableWebView>(R.id.webView)?.getTitle()
            getViewCached<TouchableWebView>(R.id.webView)?.setDrawingCacheEnabled(false)
            launch {
                val entitiesList = Ref.ObjectRef<ArrayList<BrowserTabEntity>>().apply { element = ArrayList() }
                async(Dispatchers.Default) {
                    saveAndReloadTabs(
                        this@BrowserFragment,
                        snapshot,
                        faviIcon,
                        cTitle ?: "",
                        cUrl ?: "",
                        entitiesList
                    )
                }.await()
                withContext(Dispatchers.Main) {
                    deliverTabs(callback, entitiesList)
                }
            }
        }
    }

    /**
     * Writes the screenshot to filesDir/tab_cache and the favicon to filesDir/fav_icon_cache, both
     * named with the current milliseconds, then updates the tab's database row. A null favicon
     * still leaves an empty favicon file. tabScreenshotPath is set once the screenshot is written,
     * before the favicon step. Any exception goes to Crashlytics and leaves the files already
     * written in place. PNG is lossless, so the quality value 100 has no effect.
     */
    private fun saveTabBitmaps(
        screenshot: Bitmap,
        faviIcon: Bitmap?,
        pageTitle: String?,
        pageUrl: String?
    ) {
        try {
            ensureTabCacheDir()
            var filename: String =
                "bitmap_" + System.currentTimeMillis() + ".png"
            var file = File(File(context?.filesDir, "tab_cache"), filename)
            // Check whether a file with the same name exists.
            if (!file.exists()) {
                file.createNewFile()
            }
            var out = FileOutputStream(file)
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
            ensureFavIconCacheDir()
            tabScreenshotPath = file.path
            filename = "favicon_bitmap_" + System.currentTimeMillis() + ".png"
            file = File(File(context?.filesDir, "fav_icon_cache"), filename)
            // Check whether a file with the same name exists.
            if (!file.exists()) {
                file.createNewFile()
            }
            out = FileOutputStream(file)
            faviIcon?.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
            val faviconBitmapPath = file.path
            context?.let {
                // A tab without an id gets a new one from the DAO, stored in tabId for later
                // saves, before its row is updated.
                if (tabId < 0) {
                    tabId = BrowserTabsDatabase.getInstance(it).browserTabsDao().getNewTabId()
                }
                BrowserTabsDatabase.getInstance(it).browserTabsDao().updateTab(
                    tabId,
                    tabScreenshotPath,
                    currentUrl,
                    faviconBitmapPath,
                    pageTitle,
                    pageUrl
                )
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Same file writing as saveTabBitmaps, but the row is updated under the given id and tabId is
     * left unchanged. tabScreenshotPath and currentUrl of this fragment are still used, so the row
     * gets this fragment's start address and screenshot path.
     */
    internal fun saveTabBitmapsWithId(
        newTabId: Int, screenshot: Bitmap,
        faviIcon: Bitmap?,
        pageTitle: String?,
        pageUrl: String?
    ) {

        try {
            ensureTabCacheDir()
            var filename: String = "bitmap_" + System.currentTimeMillis() + ".png"
            var file = File(File(context?.filesDir, "tab_cache"), filename)
            // Check whether a file with the same name exists.
            if (!file.exists()) {
                file.createNewFile()
            }
            var out = FileOutputStream(file)
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()

            ensureFavIconCacheDir()
            tabScreenshotPath = file.path
            filename = "favicon_bitmap_" + System.currentTimeMillis() + ".png"
            file = File(File(context?.filesDir, "fav_icon_cache"), filename)
            // Check whether a file with the same name exists.
            if (!file.exists()) {
                file.createNewFile()
            }
            out = FileOutputStream(file)
            if (faviIcon != null) {
                faviIcon.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            out.flush()
            out.close()

            val faviconBitmapPath = file.path
            context?.let {
                BrowserTabsDatabase.getInstance(it).browserTabsDao().updateTab(
                    newTabId,
                    tabScreenshotPath,
                    currentUrl,
                    faviconBitmapPath,
                    pageTitle,
                    pageUrl
                )
            }

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

    }

    /**
     * mkdirs creates any missing parent folders too. It is called before each screenshot write so
     * the File paths below point into an existing folder.
     */
    fun ensureTabCacheDir() {
        val tabCacheDir = File(context?.filesDir, "tab_cache")
        if (!tabCacheDir.exists()) {
            tabCacheDir.mkdirs()
        }
    }


    fun ensureFavIconCacheDir() {
        val favIconCacheDir = File(context?.filesDir, "fav_icon_cache")
        if (!favIconCacheDir.exists()) {
            favIconCacheDir.mkdirs()
        }
    }

    /**
     * Does nothing without an activity. An adapter that already exists, for example from an
     * earlier view of this fragment, is attached to the new sheet's RecyclerView instead of being
     * rebuilt, so found videos are kept when the view is recreated. The sheet's three buttons all
     * route to onClick.
     */
    fun setupDownloadDialog() {
        if (activity != null) {
            val layoutInflater = LayoutInflater.from(activity)
            dialogView = layoutInflater.inflate(R.layout.bs_download, null)
            downloadDialog = BottomSheetDialog(
                requireActivity()
            )
            downloadDialog!!.setContentView(dialogView!!)
            if (dialogView != null) {
                val adLayout = dialogView!!.findViewById<FrameLayout>(R.id.adContainer)
                if (adLayout != null) {
                    (activity as BrowserActivity).refreshAd(
                        false,
                        adLayout
                    )
                }
            }
            if (foundVideosAdapter != null) {
                foundVideosAdapter!!.attachRecyclerView(
                    dialogView?.findViewById<View>(R.id.recyclerView) as RecyclerView
                )
            } else {
                foundVideosAdapter = FoundVideosAdapter(
                    this,
                    requireActivity(),
                    dialogView?.findViewById<View>(R.id.recyclerView)
                )
            }
            dialogView?.findViewById<TextView?>(R.id.downloadButton)
                ?.setOnClickListener(this)
            dialogView?.findViewById<ImageView?>(R.id.closeButton)
                ?.setOnClickListener(this)
            dialogView?.findViewById<RelativeLayout?>(R.id.cancelLayout)
                ?.setOnClickListener(this)
        }
    }

    /** Adds a found video to the list (off the main thread) and updates the found count. */
    fun addFoundVideo(size: String?, type: String, link: String, name: String, page: String?, chunked: Boolean) {
        // Returns without adding anything when the fragment is detached.
        val ctx = context ?: return
        // A link already in the list is never added a second time.
        if (foundVideosAdapter?.videosByLink?.containsKey(link) == true) return
        val host = runCatching { java.net.URI(page ?: link).host }.getOrNull()
        foundVideosAdapter?.addItem(size, type, link, name, page, chunked, host, null, "video", ctx) { showVideosFoundCount() }
    }

    /** The found list or the download queue changed: both counts are shown anew. */
    fun onVideosChanged() {
        showVideosFoundCount()
        // The count from the saved queue is set only while the fragment has a context.
        val ctx = context ?: return
        // The queue is loaded inside a coroutine on the main scope, and the toolbar then shows the
        // size of its list.
        launch { updateVideoCount(DownloadQueuesNew.load(ctx).list.size) }
    }

    fun setBrowserFragmentInteractionListener(listener: BrowserActivityFragmentListener) {
        // Replaces any earlier toolbar listener with an adapter that forwards progress, loading
        // state and download count to the activity listener. URL changes are ignored.
        toolbarListener = object : ToolbarListener {
            override fun onPageProgress(progress: Int) = listener.setLoadingProgressValue(progress)
            override fun onPageLoading(loading: Boolean) = listener.showUrlLoadingProgress(loading)
            override fun onDownloadCountChanged(count: Int) = listener.showDownloadingBottomView(count)
            override fun onUrlChanged(url: String?) {}
        }
    }

    /** Reads the video's details off the main thread, then offers it for download. */
    suspend fun openInstaVideo(url: String) {
        // videoInfo is filled on an IO thread before anything else. The prefetch sheet opened by
        // processInstaVideo is then closed. The download dialog opens only while the activity is
        // alive, with the same URL given as both the download address and the source.
        withContext(Dispatchers.IO) { retrieveVideoMetadata(url) }
        instaDialog?.dismiss()
        if (ThemeUtils.isActivityAlive(activity)) {
            activity?.let { DownloadHelper.showDownloadDialog(it, url, videoInfo, "", url) }
        }
    }

    /**
     * The count is read on the calling thread. The labels are updated through a main-thread
     * Handler, so search callbacks on other threads can call this too.
     */
    private fun showVideosFoundCount() {
        if (activity != null) {
            val `val` = foundVideosAdapter?.getVideoCount().toString()
            Handler(Looper.getMainLooper()).post {
                getViewCached<TextView>(R.id.videosFoundLabel)?.text = "Videos\nfound"
                getViewCached<TextView>(R.id.videosFoundCount)?.text = `val`
            }
        }
    }

    /**
     * The floating button gets both a touch listener and a click listener. The gesture detector
     * turns a clean single tap into performClick. onTouch uses the same detector to avoid clicking
     * twice.
     */
    fun setupTouchHandling() {
        getViewCached<LinearLayout>(R.id.floatingLayout)?.setOnTouchListener(this)
        getViewCached<LinearLayout>(R.id.floatingLayout)?.setOnClickListener(this)
        gestureDetector =
            GestureDetector(
                activity,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        getViewCached<LinearLayout>(R.id.floatingLayout)!!.performClick()
                        return true
                    }
                })
        if (getViewCached<ProgressBar>(R.id.progressBar) != null) getViewCached<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
    }

    /**
     * Views are told apart by identity. The floating button opens the found-videos sheet and tells
     * the controller. The download button starts the selected downloads, refreshes both counts and
     * closes the sheet, or shows a please-wait toast when nothing is selected. The close button
     * clears the found list. The cancel area only dismisses the sheet.
     */
    override fun onClick(v: View?) {
        if (v == getViewCached<LinearLayout>(R.id.floatingLayout)) {
            if (downloadDialog != null) {
                downloadDialog!!.show()
            }
            if (videoSearchController != null) {
                videoSearchController!!.onDialogOpened()
            }
        } else if (v == (if (dialogView != null) dialogView!!.findViewById<TextView>(R.id.downloadButton) else null)) {
            if (foundVideosAdapter?.hasSelectedVideos() == true) {
                foundVideosAdapter?.downloadSelectedVideos()
                showVideosFoundCount()
                if (context != null) {
                    // runBlocking waits here, on the main thread, until the saved queue has
                    // loaded, so the count shown already includes the downloads just started.
                    updateVideoCount(
                        runBlocking { DownloadQueuesNew.load(context!!) }.list.size
                    )
                }
                if (downloadDialog != null) {
                    downloadDialog!!.dismiss()
                }
            } else {
                if (context != null) {
                    Toast.makeText(context!!, context!!.resources.getString(R.string.pleaseWait), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } else if (v == (if (dialogView != null) dialogView!!.findViewById<ImageView>(R.id.closeButton) else null)) {
            if (foundVideosAdapter != null) {
                foundVideosAdapter!!.clearVideos()
            }
            showVideosFoundCount()
        } else if (v == (if (dialogView != null) dialogView!!.findViewById<RelativeLayout>(R.id.cancelLayout) else null)) {
            if (downloadDialog != null) {
                downloadDialog!!.dismiss()
            }
        }
    }

    /**
     * Drags the floating button by raw screen deltas. For example, a press at x 100 then a move to
     * 130 shifts it right by 30. If that would put its right edge at or past the screen width, or
     * its left edge at or below 0, the shift on that axis is undone. The same rule applies
     * vertically. Returning true consumes every touch, so clicks come only from the explicit
     * performClick calls.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v == getViewCached<LinearLayout>(R.id.floatingLayout) && event != null) {
            val tapped = gestureDetector?.onTouchEvent(event) == true
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                }

                MotionEvent.ACTION_MOVE -> {
                    isDragged = true
                    val vi = getViewCached<LinearLayout>(R.id.floatingLayout)
                    val dx = event.rawX - lastRawX
                    vi!!.x = vi.x + dx
                    lastRawX = event.rawX
                    val dy = event.rawY - lastRawY
                    vi.y = vi.y + dy
                    lastRawY = event.rawY
                    val dWidth = resources.displayMetrics.widthPixels.toFloat()
                    val dHeight = resources.displayMetrics.heightPixels.toFloat()
                    if (vi.x + vi.width >= dWidth || vi.x <= 0) {
                        vi.x = vi.x - dx
                    }
                    if (vi.y + vi.height >= dHeight || vi.y <= 0) {
                        vi.y = vi.y - dy
                    }
                }

                // When the gesture detector has already recognised a tap, its onSingleTapUp has
                // clicked, so a second click is made only when neither a drag nor a tap was
                // detected.
                MotionEvent.ACTION_UP -> {
                    if (!isDragged && !tapped) {
                        (v as LinearLayout).performClick()
                    }
                    isDragged = false
                }
            }
        }
        return true
    }

    /**
     * A job for the extraction thread. The web view client sets the resource URL, page title and
     * page URL through the update methods before posting it, and run reads them there.
     */
    inner class VideoUrlChecker : Runnable {
        var url: String = "https://"
        var title: String = ""
        var page: String = ""
        fun updateUrl(url: String) {
            this.url = url
        }

        fun updateTitle(title: String) {
            this.title = title
        }

        fun updatePage(page: String) {
            this.page = page
        }

        /**
         * A resource counts as a video candidate when its lowercased URL contains any entry of the
         * videourl_filters array. The first hit stops the scan, and the shared search then runs
         * synchronously on this thread. Fragment.resources throws IllegalStateException once the
         * fragment is detached, so a job still queued at that point just ends. Other exceptions
         * are ignored.
         */
        override fun run() {
            try {
                val lowercaseUrl = url.lowercase(Locale.getDefault())
                val filters =
                    this@BrowserFragment.resources.getStringArray(R.array.videourl_filters)
                var result = false
                for (i in filters.indices) {
                    if (lowercaseUrl.contains(filters[i])) {
                        result = true
                        break
                    }
                }
                if (result) {
                    videoContentSearch.setTarget(url, page, title)
                    videoContentSearch.run()
                }
            } catch (xer: IllegalStateException) {
                xer.printStackTrace()
            }  catch (er: Exception) {
            }
        }
    }

    /**
     * Its callbacks come from the search on the extraction thread. UI work is posted to the main
     * looper, and each found video is handed to VideoFoundTask on the Default dispatcher inside
     * this fragment's scope. A finished search posts ProgressHideRunnable only when it found
     * something.
     */
    inner class ConcreteVideoContentSearch : VideoContentSearch() {
        override fun onSearchStarted() {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post(LayoutAndProgressRunnable(this@BrowserFragment))
        }

        override fun onSearchFinished(result: Boolean) {
            if (result) {
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post(ProgressHideRunnable(this@BrowserFragment))
            }
        }

        override fun onVideoFound(
            pageTitle: String?,
            urlSource: String?,
            videoUrl: String?,
            size: String?,
            vid: String?,
            chunked: Boolean,
            videoType: String?
        ) {
            launch(Dispatchers.Default) {
                VideoFoundTask(
                    this@BrowserFragment,
                    videoUrl,
                    pageTitle,
                    urlSource,
                    size,
                    vid,
                    chunked,
                    videoType
                )
            }
        }
    }

    /**
     * Scripts call the bridge methods on the bridge's own thread, and only pages of the site the
     * bridge was added for may use them; the download listener and the download button call them
     * on the main thread, for any page.
     */
    private fun mayRunForPage(): Boolean {
        if (Looper.myLooper() == Looper.getMainLooper()) return true
        val site = if (isInstagram) "instagram.com" else "facebook.com"
        val host = pageHost ?: return false
        return host == site || host.endsWith(".$site")
    }

    /**
     * Called by the injected Facebook image buttons and by the download listener for non-video
     * files. Empty URLs and a detached fragment are ignored.
     */
    @JavascriptInterface
    fun processFacebookImage(imageUrl: String?) {
        if (!mayRunForPage()) return
        if (!TextUtils.isEmpty(imageUrl) && activity != null) {
            DownloadHelper.downloadImage(
                activity!!,
                imageUrl!!,
                "facebook",
                "https://www.facebook.com"
            )
        }
    }

    /**
     * Addresses containing both "mpd" and "live" get a failure dialog instead of a download.
     * Otherwise the receiver is registered and the path fields are set for it. For example, id
     * "1700000000000" gives the file name "facebook_1700000000000.mp4". That name is appended
     * straight onto the download directory, so the path is whole only if that directory string
     * ends with a separator. An empty vidData still sets the fields but starts no download.
     */
    @JavascriptInterface
    fun processFacebookVideo(vidData: String, videoID: String?) {
        if (!mayRunForPage()) return
        try {
            // facebook live streams (mpd) can not be downloaded
            if (!(vidData.contains("mpd") && vidData.contains("live"))) {
                requireActivity().registerReceiver(downloadReceiver, IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"))
                val downloadDir = DownloadManager.getDownloadDirectory()
                val fileName = "facebook_$videoID"
                videoFilePath = "$downloadDir$fileName.mp4"
                videoFileName = "$fileName.mp4"
                videoData = vidData
                if (!TextUtils.isEmpty(vidData)) {
                    DownloadHelper.downloadVideo(
                        requireActivity(),
                        "Facebook",
                        vidData,
                        fileName
                    )
                }
            }else{
                DownloadHelper.showFailureDialog(
                    requireActivity(), "Downloading Failed!",
                    "This video can not download. because unsupported file type "
                )
            }
        } catch (ex: Exception) {
            Toast.makeText(activity, "Download Failed: $ex", Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Called by the Instagram image buttons. It needs an attached activity, since requireActivity
     * throws otherwise.
     */
    @JavascriptInterface
    fun processInstaImage(imageUrl: String?) {
        if (!mayRunForPage()) return
        if (!TextUtils.isEmpty(imageUrl)) {
            DownloadHelper.downloadImage(
                requireActivity(),
                imageUrl!!,
                "instagram",
                "https://www.instagram.com"
            )
        }
    }

    @JavascriptInterface
    fun processInstaVideo(vidData: String) {
        if (!mayRunForPage()) return
        try {
            if (activity != null && ThemeUtils.isActivityAlive(activity)) {
                activity?.runOnUiThread {
                    if (ThemeUtils.isActivityAlive(activity)) {
                        val inflater = activity!!.layoutInflater
                        val prefetchView = inflater.inflate(R.layout.bs_prefetch, null)
                        instaDialog = DownloadHelper.createBottomSheetDialog(activity)
                        instaDialog!!.setContentView(prefetchView!!)
                        instaDialog?.findViewById<TextView>(R.id.title)?.text =
                            "Video download"
                        val adFrameLayout =
                            prefetchView.findViewById<FrameLayout>(R.id.progressContainer)
                        if (adFrameLayout != null) {
                            Utils.nativeAdBtmSheet(
                                activity!!,
                                false,
                                adFrameLayout
                            )
                        }
                        if (instaDialog != null) instaDialog?.show()
                    }
                }
            }
            val progressFlowable = ArrayList<String>()
            val separated = vidData.split("/").toTypedArray()
            val apiURL = "https://www.instagram.com/reel/" + separated[4] + "/"
            val client = AsyncHttpClient()
            client.addHeader("Accept", "application/json")
            client.addHeader("Content-Type", "application/json;charset=UTF-8")
            client.addHeader(
                "user-agent",
                "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/98.0.4758.102 Safari/537.36"
            )
            client.addHeader("x-requested-with", "XMLHttpRequest")
            client.get(
                apiURL + "?__a=1&__d=dis", null, InstaVideoResponseHandler(
                    progressFlowable,
                    this@BrowserFragment
                )
            )
        } catch (ex: Exception) {
            if (instaDialog != null) instaDialog?.dismiss()
            if (activity != null) Toast.makeText(activity, "Download Failed: $ex", Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Turns a millisecond string into h:mm:ss, m:ss or 0:ss. For example, "3723000" is 3723
     * seconds, which gives 1:02:03, "65000" gives 1:05 and "5000" gives 0:05. Anything under one
     * second, such as "999" or "0", gives an empty string. A non-numeric string makes toLong throw
     * NumberFormatException.
     */
    fun formatDuration(duration: String): String {
        val milliseconds = duration.toLong()
        if (milliseconds < 1) return ""
        val seconds = (java.lang.Long.valueOf(milliseconds) / 1000.0f).toLong()
        val secs = seconds % 60
        val mins = seconds % 3600 / 60
        val hours = seconds % 86400 / 3600
        return if (hours > 0) {
            if (secs < 10) if (mins < 10) "$hours:0$mins:0$secs" else "$hours:$mins:0$secs" else if (secs > 9) {
                if (mins < 10) "$hours:0$mins:$secs" else "$hours:$mins:$secs"
            } else "$hours:$mins:$secs"
        } else if (mins > 0) {
            if (secs < 10) "$mins:0$secs" else "$mins:$secs"
        } else if (secs > 0) {
            if (secs < 10) "0:0$secs" else "0:$secs"
        } else ""
    }

    /**
     * Runs on an IO thread from openInstaVideo and always replaces videoInfo. On the normal path
     * it holds a first frame, scaled to fit 406 by 406 where the platform allows, plus a cached
     * thumbnail, title, duration, bitrate and the size from the content-length header. If anything
     * throws, videoInfo becomes a fresh object titled "Facebook_" plus the current milliseconds,
     * with only the size tried again. The retriever is released in every case.
     */
    private fun retrieveVideoMetadata(url: String) {
        var metaRetriever: MediaMetadataRetriever? = null
        try {
            metaRetriever = MediaMetadataRetriever()
            videoInfo = VideoInfo()
            metaRetriever.setDataSource(url, HashMap())
            videoInfo?.frame = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                metaRetriever.getScaledFrameAtTime(
                    0,
                    MediaMetadataRetriever.OPTION_CLOSEST,
                    406,
                    406
                )
            } else {
                metaRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST)
            }
            if (videoInfo?.frame != null) videoInfo?.thumbnail =
                createCacheFile(videoInfo?.frame, activity)
            val title =
                metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            val durationStr =
                metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val bitrate =
                metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            val b = StringBuilder()
            var duration: String? = null
            if (title != null) {
                videoInfo?.title = title
            }
            if (durationStr != null) {
                duration = formatDuration(durationStr)
            }
            if (duration != null) {
                b.append("\nDuration: ")
                b.append(duration)
                videoInfo?.duration = duration
            }
            if (bitrate != null) {
                b.append("\nBitrate: ").append(bitrate)
                videoInfo?.bitrate = bitrate
            }
            try {
                /* get the size of the file */
                val size: String = contentLengthHeader(url)
                val formatedSize =
                    Formatter.formatShortFileSize(activity, size.toLong())
                if (!TextUtils.isEmpty(formatedSize)) {
                    videoInfo?.size = size
                    videoInfo?.formattedSize = formatedSize
                }
            } catch (io: IOException) {
                io.printStackTrace()
            } catch (e: NullPointerException) {

            }
        } catch (illegal: IllegalArgumentException) {
            // setDataSource throws IllegalArgumentException for addresses it cannot use. This
            // fallback sets an empty duration and a generated title, then still tries to fill the
            // size.
            val info = VideoInfo()
            videoInfo = info
            info.duration = ""
            info.title = "Facebook_" + System.currentTimeMillis()
            try {
                /* get the size of the file */
                val size: String = contentLengthHeader(url)
                val formatedSize =
                    Formatter.formatShortFileSize(activity, size.toLong())
                if (!TextUtils.isEmpty(formatedSize)) {
                    info.size = size
                    info.formattedSize = formatedSize
                }
            } catch (io: IOException) {
                io.printStackTrace()
            } catch (e: Exception) {

            }
        } catch (ex: Exception) {
            // Same fallback for any other failure, except that the duration is left unset.
            val info = VideoInfo()
            videoInfo = info
            info.title = "Facebook_" + System.currentTimeMillis()
            try {
                /* get the size of the file */
                val size: String = contentLengthHeader(url)
                val formatedSize =
                    Formatter.formatShortFileSize(activity, size.toLong())
                if (!TextUtils.isEmpty(formatedSize)) {
                    info.size = size
                    info.formattedSize = formatedSize
                }
            } catch (io: IOException) {
                io.printStackTrace()
            } catch (e: Exception) {

            }
        } finally {
            metaRetriever?.release()
        }
    }

    /** content-length header of url; the non-null return type makes a missing header throw NullPointerException. */
    private fun contentLengthHeader(url: String): String {
        // connect sends the request, so reading the header costs one round trip. HTTP connections
        // are disconnected in finally whether or not the header is present.
        val connection: URLConnection = URL(url).openConnection()
        return try {
            connection.connect()
            connection.getHeaderField("content-length")
        } finally {
            (connection as? HttpURLConnection)?.disconnect()
        }
    }

    /**
     * Works only after a page has finished, since printWeb is set in onPageFinished. The job name
     * joins the printPrefix string, "webpage" and the page URL. The job is kept so that onResume
     * can report its state.
     */
    fun printPage() {
        if (printWeb != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val printManager =
                activity?.getSystemService(Context.PRINT_SERVICE) as PrintManager
            val jobName = getString(R.string.printPrefix) + "webpage" + printWeb!!.url
            val printAdapter = printWeb!!.createPrintDocumentAdapter(jobName)
            printJob = printManager.print(jobName, printAdapter, PrintAttributes.Builder().build())
        }
    }

    fun setWebView(web: WebView) {
        printWeb = web
    }

    /**
     * findAllAsync highlights every match in the background. findNextMatch then steps forward when
     * given true and backward when given false.
     */
    fun findAllMatches(query: String?) {
        if (query != null && printWeb != null) {
            printWeb!!.findAllAsync(query)
        }
    }

    fun findNextMatch(next: Boolean) {
        if (printWeb != null) {
            printWeb!!.findNext(next)
        }
    }

    /**
     * Returns true when the web view has no back history, so the caller can leave the tab. In both
     * cases the caller gets the current canGoForward state for its forward button.
     */
    fun goBackPage(setPageRightButtonState: (Boolean) -> Unit): Boolean {
        var exit = false
        if (getViewCached<TouchableWebView>(R.id.webView)?.canGoBack() == true) {
            getViewCached<TouchableWebView>(R.id.webView)?.goBack()
            setPageRightButtonState(getViewCached<TouchableWebView>(R.id.webView)?.canGoForward() == true)
        } else {
            exit = true
            setPageRightButtonState(getViewCached<TouchableWebView>(R.id.webView)?.canGoForward() == true)
        }
        return exit
    }

    fun goForward() {
        if (getViewCached<TouchableWebView>(R.id.webView)?.canGoForward() == true) {
            getViewCached<TouchableWebView>(R.id.webView)?.goForward()
        }
    }


    /**
     * Clearing tabScreenshotPath makes the next finished page save a new screenshot for this tab.
     * A null newTabId keeps the current tabId. Any Exception or Error here is ignored.
     */
    fun loadUrlFromTab(url: String?, newTabId: Int?) {
        try {
            if (!TextUtils.isEmpty(url)) {
                tabScreenshotPath = null
                currentUrl = url
                if (newTabId != null) {
                    tabId = newTabId
                }
                if (getViewCached<TouchableWebView>(R.id.webView) != null) {
                    getViewCached<TouchableWebView>(R.id.webView)!!.loadUrl(currentUrl!!)
                }
            }
        } catch (e: Error) {

        } catch (ex: Exception) {

        }
    }

    /**
     * Unlike loadUrlFromTab, this leaves tabScreenshotPath as it is, so a tab that already has a
     * screenshot does not take a new one when its page finishes.
     */
    fun openTab(browserTabEntity: BrowserTabEntity) {
        if (browserTabEntity.url != null ) {

            tabId = browserTabEntity.id
            currentUrl = browserTabEntity.url
            if (getViewCached<TouchableWebView>(R.id.webView) != null) {
                getViewCached<TouchableWebView>(R.id.webView)!!.loadUrl(currentUrl!!)
            }
        }
    }
    /**
     * Returns true when either URL contains "youtube.com", hiding the floating button and setting
     * isYoutube. Nothing in this class ever clears that flag, so the tab stays in YouTube mode
     * after it leaves the site.
     */
    private fun checkYoutubeUrl(oldUrl: String, newUrl: String): Boolean {
        try {
            if (!TextUtils.isEmpty(oldUrl) && newUrl != null) {
                if (oldUrl.contains("youtube.com") || newUrl.contains(
                        "youtube.com"
                    )
                ) {
                    if (getViewCached<LinearLayout>(R.id.floatingLayout) != null) {
                        getViewCached<LinearLayout>(R.id.floatingLayout)!!.visibility =
                            View.GONE
                    }
                    isYoutube = true
                    return true
                }
            }
        } catch (ex: Exception) {
            return false
        }
        return false
    }

    companion object {
        /**
         * The URL travels in the arguments, where onCreate reads it back as URL_EXTRA. tabId is
         * set directly on the new instance. TAB_POSITION_EXTRA is stored but not read in this
         * class.
         */
        fun newInstance(activity: BrowserActivity, tabId: Int, url: String?, position: Int) = BrowserFragment().apply {
            this.tabId = tabId
            arguments = Bundle().apply {
                putString("URL_EXTRA", url)
                putInt("TAB_POSITION_EXTRA", position)
            }
        }
    }
}
