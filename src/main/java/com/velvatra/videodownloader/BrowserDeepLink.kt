/*
 * Routes an incoming view or share intent to a screen inside the app, showing an entry
 * interstitial ad first when one is ready. onCreate starts a spinner and ad initialization, then a
 * coroutine resolves the uri and tries the premium class-launch route. It then waits up to
 * DEEP_LINK_ENTRY_WAIT_MS for an ad or a back press. After that it sends images, videos and PDFs
 * to in-app viewers and everything else to BrowserActivity. The wait is coordinated through
 * skipDeepLinkDelaySignal and deepLinkDelayReleaseReason: ad callbacks and back press call
 * releaseDeepLinkDelay, which ends a running wait or records a reason so a later wait returns at
 * once. Each final launch goes through showSplashEntryAdIfAvailable, and the activity finishes
 * either after routing or when a launched viewer returns.
 */
package com.velvatra.videodownloader

import premium.PremiumChecker
import player.PlayerLauncher
import ads.AdHost
import ads.ScreenAdCounter
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import app.media2.UriPathResolver
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Log
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.webkit.MimeTypeMap
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import com.example.resources.DailyAdManager
import com.example.resources.DataHolderforImageViewer
import com.example.resources.EventTracker
import com.example.resources.InterstitialAdPreloadedSnippets
import com.example.resources.InterstitialManager
import com.example.resources.InterstitialPreloadBackFill
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.stripEncodedClassSource
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import com.malmstein.fenster.model.VideoFileInfo
import com.next.gen.sdk.initAdMobWithCallbacks
import com.next.gen.sdk.loadInterstitialAd
import com.simplemobiletools.filemanager.pro.SplashScreen
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import notesapp.NoteInterstitialAd
import com.zenrera.textrecognizer.TextReInterstitialAd
import java.io.File
import java.io.FileOutputStream
import java.net.URLConnection
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Deep-link entry router.
 *
 * Behavior:
 * - premium deep links launch the target screen named in the link
 * - image/video/pdf intents are opened inside this app
 * - other deep links open browser home with EXTRA_SHOW_DEEPLINK_AD_LOADER=true
 */
class BrowserDeepLink : BaseParentActivityVideoDownloader(), AdHost {

    /**
     * Image and PDF viewers started through safeStartActivity report back here, so returning from
     * a viewer sends the user to the file manager home and closes this activity.
     */
    private val mediaViewerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        openHomeAfterMediaViewer()
    }

    /**
     * Non-null only while waitForDeepLinkDelayOrBackPress is suspended; completing it ends that
     * wait early.
     */
    private var skipDeepLinkDelaySignal: CompletableDeferred<Unit>? = null
    /**
     * Holds the last reason given to releaseDeepLinkDelay. The shown code only ever sets it, so
     * after any release every later wait in this activity is skipped.
     */
    private var deepLinkDelayReleaseReason: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeUtils.applyTheme(this.baseContext)
        setContentView(R.layout.activity_browser_deep_link)
        try {
            // Spins the splash wheel about its own centre, one turn per 500 ms, forever; failures
            // are swallowed so a missing view cannot stop routing.
            val rotate = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            rotate.duration = 500
            rotate.repeatCount = Animation.INFINITE
            findViewById<AppCompatImageView>(R.id.wheel_splash).startAnimation(rotate)
        } catch (_: Throwable) {
        }

        // Ad setup starts before the routing coroutine so the entry ad load can race the wait
        // below.
        initializeDeepLinkAds()

        // Registered before the wait so that a back press during the wait can cut it short.
        setupBackPressCancel()

        lifecycleScope.launch {
            try {
                val incomingUri = getIncomingUri(intent)
                // Remote config can replace the premium link prefix in the companion object; an
                // empty value keeps the current one.
                val mapRefUrl = RemoteConfigUtils.getDeepLinkMapReferralUrlValue()
                if (mapRefUrl.isNotEmpty()) {
                    DEEPLINK_URL = mapRefUrl
                }

                // Premium deeplinks keep their own launch flow.
                if (handlePremium(incomingUri)) return@launch

                // Suspends until an ad callback or back press calls releaseDeepLinkDelay, or until
                // 6000 ms pass.
                waitForDeepLinkDelayOrBackPress()
                // The activity may have been closed during the wait; in that case no further
                // screen is started.
                if (isFinishing || isDestroyed) return@launch

                // Without an incoming uri there is nothing to route; the activity just finishes.
                if (incomingUri != null) {
                    // Any detected image/video/pdf is opened inside this app.
                    if (routeMediaDeepLink(incomingUri)) return@launch

                    // Normal and unknown deep links open the same browser home screen,
                    // flagged with EXTRA_SHOW_DEEPLINK_AD_LOADER so BrowserActivity can tell
                    // it was reached through a deep link.
                    val eventTracker = EventTracker.getInstance(baseContext)
                    val params = mapOf(
                        "action" to "enter",
                        "screen_name" to "browser_home"
                    )
                    eventTracker.trackEvent("deep_link", params)
                    val browserIntent: Intent = Intent(this@BrowserDeepLink, BrowserActivity::class.java)
                    browserIntent.setData(incomingUri)
                    browserIntent.putExtra(EXTRA_SHOW_DEEPLINK_AD_LOADER, true)
                    EventTracker.setEnabled(true)
                    // The browser starts only after a shown ad is dismissed, or at once when no ad
                    // is shown.
                    showSplashEntryAdIfAvailable {
                        runCatching { startActivity(browserIntent) }
                    }
                }

            } catch (_: CancellationException) {
                // lifecycleScope cancels this coroutine when the activity is destroyed, so
                // finish() below is skipped in that case.
                return@launch
            } catch (_: Throwable) {
            }

            // Reached for the browser route, for a null uri and after swallowed errors. The
            // premium and media routes return earlier and finish from their own callbacks.
            if (!isFinishing && !isDestroyed) {
                finish()
            }
        }
    }

    /**
     * All failures during ad SDK setup are ignored so routing is never blocked by it.
     */
    private fun initializeDeepLinkAds() {
        try {
            val link= this
            // The first callback starts interstitial preloading only when remote config enables
            // it, preloading is not already enabled and the user is not premium.
            initAdMobWithCallbacks(applicationContext, { scope ->
                scope.launch {
                    if (!RemoteConfigUtils.getEnablePreLoadAd()) {
                        return@launch
                    }

                    if (InterstitialAdPreloadedSnippets.preloadEnabled || PremiumChecker.isPremium()) return@launch
                    InterstitialAdPreloadedSnippets.adShowing = true
                    NoteInterstitialAd.getInstance().isEnablePreLoad = true
                    TextReInterstitialAd.getInstance().isEnablePreLoad = true
                    // Buffer size and optional ad unit id both come from remote config; an empty
                    // id leaves the preloader's own id in place.
                    InterstitialAdPreloadedSnippets.setBufferSize(bufferSize = RemoteConfigUtils.getPreloadBufferSize())
                    val getPreloadAdId = RemoteConfigUtils.getPreloadAdId()
                    if (getPreloadAdId.isNotEmpty()) {
                        InterstitialAdPreloadedSnippets.setAdUnitId(getPreloadAdId)
                    }
                    InterstitialAdPreloadedSnippets.startPreload()
                }
            }, {


                // The second callback loads the entry ad on this activity's lifecycleScope, so the
                // load stops if the activity is destroyed.
                link.lifecycleScope.launch {
                    loadDeepLinkEntryAd()

                }

            }, {
                // The third callback copies the home-deep-link preload flag and the splash ad
                // threshold from remote config. It runs the daily-day check only for non-premium
                // users.
                InterstitialAdPreloadedSnippets.preloadEnabled = RemoteConfigUtils.getEnablePreLoadAdOnHomeDeepLink()
                ScreenAdCounter.getInstance().setThreshold(RemoteConfigUtils.getSplashScreenAdThreshold(applicationContext))
                if (!PremiumChecker.isPremium()) {
                    DailyAdManager.checkDays(applicationContext)

                }
            })
        } catch (t: Throwable) {
        }
    }
    /**
     * Loads the entry interstitial and releases the routing wait once an ad is ready. The config
     * lookups run on Dispatchers.IO, and the network check runs on the calling thread.
     */
    internal suspend fun loadDeepLinkEntryAd() {
        Log.d("@BrowserDeepLinkAd", "loadDeepLinkEntryAd called")

        val isDeepLinkEntryAdEnabled = withContext(Dispatchers.IO) {
            RemoteConfigUtils.isDeepLinkEntryAdEnabled(this@BrowserDeepLink)
        }
        val networkAvailable = ThemeUtils.isNetworkAvailable(this)

        Log.d(
            "@BrowserDeepLinkAd",
            "deep link entry enable=$isDeepLinkEntryAdEnabled, online=$networkAvailable"
        )

        // When the entry ad is disabled or the device is offline, the wait is released right away
        // instead of running the full 6 s.
        if (!isDeepLinkEntryAdEnabled || !networkAvailable) {
            releaseDeepLinkDelay(reason = "normal_ad_already_available")
            Log.d(
                "@BrowserDeepLinkAd",
                "loadDeepLinkEntryAd skipped: enable=$isDeepLinkEntryAdEnabled, online=$networkAvailable"
            )
            return
        }


        val deepLinkEntryAdId = withContext(Dispatchers.IO) {
            RemoteConfigUtils.getDeepLinkEntryInterstitialId(
                context = this@BrowserDeepLink,
                fallbackId = "YOUR_DEEP_LINK_ENTRY_AD_UNIT_ID"
            )
        }

        // An ad already held by InterstitialManager is reused rather than loading a second one.
        val existingAd = InterstitialManager.getOrCreateInstance().interstitialAd

        if (existingAd == null) {
            Log.d("@BrowserDeepLinkAd", "deep link entry ad load start, id=$deepLinkEntryAdId")

            loadInterstitialAd(


                adId = deepLinkEntryAdId
            ) { interstitialAdWrapper ->
                if (interstitialAdWrapper != null && interstitialAdWrapper.isLoaded) {
                    Log.d("@BrowserDeepLinkAd", "deep link entry ad loaded before timeout")


                    // Clears the manager slot once this ad shows or is dismissed, so the same ad
                    // is not offered again. showSplashEntryAdIfAvailable sets its own callback on
                    // the ad before showing it.
                    interstitialAdWrapper.ad?.setAdEventCallback(object : InterstitialAdEventCallback {
                        override fun onAdDismissedFullScreenContent() {
                            Log.d("@BrowserDeepLinkAd", "deep link entry ad dismissed")
                            InterstitialManager.getOrCreateInstance().assignInterstitialAd(null)
                        }

                        override fun onAdImpression() {
                            Log.d("@BrowserDeepLinkAd", "deep link entry ad impression")

                        }

                        override fun onAdShowedFullScreenContent() {
                            Log.d("@BrowserDeepLinkAd", "deep link entry ad showed")
                            InterstitialManager.getOrCreateInstance().assignInterstitialAd(null)

                        }
                    })
                    // The ad is stored before the wait is released, so the routing step finds it
                    // in the manager.
                    InterstitialManager.getOrCreateInstance().assignInterstitialAd(interstitialAdWrapper.ad)
                    releaseDeepLinkDelay("normal_ad_loaded")
                } else {
                    Log.d("@BrowserDeepLinkAd", "deep link entry ad failed, start backfill")
                    // On a failed or missing load, the backfill preloader is tried. The wait is
                    // released only if backfill loads; otherwise the timeout ends it.
                    InterstitialPreloadBackFill.preload { isLoaded ->
                        Log.d("@BrowserDeepLinkAd", "deep link backfill callback, isLoaded=$isLoaded")
                        if (isLoaded) {
                            releaseDeepLinkDelay("backfill_ad_loaded")
                        }
                    }
                }
            }
        } else {

            Log.d("@BrowserDeepLinkAd", "deep link entry ad already available")
            releaseDeepLinkDelay("normal_ad_already_available")
        }
    }


    /**
     * The first back press while the wait is active only ends the wait. Otherwise the callback
     * disables itself and re-dispatches, so the normal back handling runs.
     */
    private fun setupBackPressCancel() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val signal = skipDeepLinkDelaySignal
                    if (signal != null && signal.isActive) {
                        releaseDeepLinkDelay(reason = "back_press")
                        return
                    }

                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        )
    }

    private suspend fun waitForDeepLinkDelayOrBackPress() {
        // A release that came before the wait started, such as a fast ad load, skips the wait
        // entirely.
        deepLinkDelayReleaseReason?.let { reason ->
            Log.d("@BrowserDeepLinkAd", "deep link wait skipped: $reason")
            return
        }

        val signal = CompletableDeferred<Unit>()
        skipDeepLinkDelaySignal = signal
        try {
            Log.d("@BrowserDeepLinkAd", "deep link wait started: max=${DEEP_LINK_ENTRY_WAIT_MS}ms")
            // withTimeoutOrNull yields true when the signal completes and null on timeout. For
            // example, an ad loaded at 2 s gives true, and nothing by 6000 ms gives null and then
            // false.
            val finishedEarly = withTimeoutOrNull(DEEP_LINK_ENTRY_WAIT_MS) {
                signal.await()
                true
            } == true

            if (finishedEarly) {
                Log.d(
                    "@BrowserDeepLinkAd",
                    "deep link wait finished early: $deepLinkDelayReleaseReason"
                )
            } else {
                Log.d("@BrowserDeepLinkAd", "deep link wait timeout: continue without waiting more")
            }
        } finally {
            // Cleared only if it is still this call's signal. After this, releases only record
            // their reason.
            if (skipDeepLinkDelaySignal === signal) {
                skipDeepLinkDelaySignal = null
            }
        }
    }

    /**
     * Completes the active signal if a wait is running. Otherwise it just stores the reason, which
     * waitForDeepLinkDelayOrBackPress checks before it starts waiting.
     */
    private fun releaseDeepLinkDelay(reason: String) {
        deepLinkDelayReleaseReason = reason
        val signal = skipDeepLinkDelaySignal
        if (signal != null && signal.isActive) {
            Log.d("@BrowserDeepLinkAd", "release deep link wait: $reason")
            signal.complete(Unit)
        } else {
            Log.d("@BrowserDeepLinkAd", "deep link wait release saved: $reason")
        }
    }

    /**
     * Handles only uris that begin with DEEPLINK_URL. The result of stripEncodedClassSource is
     * used as a class name for Class.forName. Any exception, including an unknown class, returns
     * false so the link falls through to normal routing.
     */
    private fun handlePremium(data: Uri?): Boolean {
        try {
            if (data != null) {
                if (data.toString().startsWith(DEEPLINK_URL)) {
                    val rawUrl = data.toString()
                    val targetClassName = stripEncodedClassSource(rawUrl)
                    // This is a substring test, so any class name containing one of these texts
                    // counts as a purchase screen.
                    val purchaseClass = targetClassName.contains("PremiumBridgeActivity") ||
                            targetClassName.contains("LimitedTimeOfferActivity") ||
                            targetClassName.contains("IapBillingActivity")

                    // Premium users, and offline users, are sent to SplashScreen instead of a
                    // purchase screen.
                    if (PremiumChecker.isPremium() && purchaseClass) {
                        startActivity(Intent(this, SplashScreen::class.java))
                        finish()
                        return true
                    }
                    if (!ThemeUtils.isNetworkAvailable(this) && purchaseClass) {
                        startActivity(Intent(this, SplashScreen::class.java))
                        finish()
                        return true
                    }

                    val intent = Intent(this, Class.forName(targetClassName))
                    // Launched for a result so that when the target screen returns,
                    // forAnyDeepLinkLauncher opens SplashScreen and finishes.
                    forAnyDeepLinkLauncher.launch(intent)
                    return true
                }
            }
        } catch (_: Throwable) {
        }
        return false
    }
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started.
     */
    val forAnyDeepLinkLauncher : ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        try {
            startActivity(Intent(this, SplashScreen::class.java))
        } catch (_: Throwable) {
        }
        finish()
    }

    /**
     * The checks run in order, so a uri that matches several types takes the first one. For
     * example, MIME type video/mp4 on a uri ending in .jpg is opened as an image. False sends the
     * caller on to the browser route.
     */
    private suspend fun routeMediaDeepLink(uri: Uri): Boolean {
        val mimeType = resolveMimeType(uri)
        val rawUri = uri.toString()

        return when {
            isImageDeepLink(mimeType, rawUri) -> {
                openImageViewer(uri)
            }
            isVideoDeepLink(mimeType, rawUri) -> {
                openVideoPlayer(uri)
            }
            isPdfDeepLink(mimeType, rawUri) -> {
                openPdfViewer(uri)
            }
            else -> {
                // Unknown link/source: stay on the normal browser home, but never fail this app.
                false
            }
        }
    }

    private fun isImageDeepLink(mimeType: String?, rawUri: String): Boolean {
        // A null MIME type fails the prefix test, and the check then falls back to the file
        // extension.
        return mimeType?.startsWith("image/", ignoreCase = true) == true || hasAnyExtension(rawUri, IMAGE_EXTENSIONS)
    }

    private fun isPdfDeepLink(mimeType: String?, rawUri: String): Boolean {
        // Kotlin's String?.equals returns false for a null mimeType without throwing.
        return mimeType.equals("application/pdf", ignoreCase = true) || hasAnyExtension(rawUri, PDF_EXTENSIONS)
    }

    private fun isVideoDeepLink(mimeType: String?, rawUri: String): Boolean {
        return mimeType?.startsWith("video/", ignoreCase = true) == true || hasAnyExtension(rawUri, VIDEO_EXTENSIONS)
    }

    private fun openImageViewer(uri: Uri): Boolean {
        return try {
            // The image viewer reads its list from this shared holder; position 0 picks the only
            // entry.
            DataHolderforImageViewer.INSTANCE.imagePaths = arrayListOf(uri.toString())
            // This is an implicit action; safeStartActivity returns false if nothing handles it.
            val intent = Intent("IMAGE_VIEWER_ACTION_FM").apply {
                putExtra("pos", 0)
                addReadGrant(this, uri)
            }
            safeStartActivity(intent).also {
                if (it) trackDeepLinkScreen("image_viewer")
            }
        } catch (_: Throwable) {
            false
        }
    }

    private suspend fun openPdfViewer(uri: Uri): Boolean {
        // A null path, for example from a failed cache copy, returns false so the link goes to the
        // browser.
        val pdfPath = getPdfPath(uri) ?: return false
        return try {
            // The title is the provider's display name if there is one, then the file name, then
            // "PDF" when that name is blank.
            val title = getDisplayName(uri) ?: File(pdfPath).name.ifBlank { "PDF" }
            val intent = Intent("OPEN_PDF_VIEWER_FROM_FILE_MANAGER_SCANDOC").apply {
                putExtra("pdf_file_url", pdfPath)
                putExtra("pdf_file_title", title)
                putExtra("pdf_file_directory", "")
                putExtra("enable_download", true)
                putExtra("FROM_PATH", true)
            }
            safeStartActivity(intent).also {
                if (it) trackDeepLinkScreen("pdf_viewer")
            }
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Returns true even if playback never starts, so a video uri never falls through to the
     * browser. The player is launched, and this activity finished, inside the ad-continue
     * callback.
     */
    private fun openVideoPlayer(uri: Uri): Boolean {
        try {
            showSplashEntryAdIfAvailable {
                try {
                    Log.d("player_tag", "openVideoPlayer: $uri")
                    var filePath = try {
                        UriPathResolver.getPath(applicationContext, uri)
                    } catch (_: Throwable) {
                        null
                    }
                    Log.d("player_tag", "openVideoPlayer: $filePath")

                    // When no file path can be resolved, the raw uri string is used as the path.
                    if (TextUtils.isEmpty(filePath)) filePath = uri.toString()
                    if (!TextUtils.isEmpty(filePath)) {
                        val videoInfo = VideoFileInfo().apply {
                            // The name is the text after the last slash, for example
                            // "/storage/x/clip.mp4" gives "clip.mp4".
                            file_name = filePath?.substringAfterLast("/")
                            file_path = filePath
                            createdTime = 0
                            isDirectory = false
                            setFindDuplicate(false)
                        }
                        val dataList = arrayListOf(videoInfo)
                        // The player reads a single-entry list from ExoPlayerDataHolder.
                        ExoPlayerDataHolder.setVideoList(dataList)
                        PlayerLauncher.launch(
                            this,
                            0,
                            0
                        )
                        trackDeepLinkScreen("video_player")
                        finish()
                    }
                } catch (_: Throwable) {
                }
            }

        } catch (_: Throwable) {
        }
        return true
    }

    private fun trackDeepLinkScreen(screenName: String) {
        try {
            EventTracker.getInstance(applicationContext).trackEvent(
                "deep_link",
                mapOf(
                    "action" to "enter",
                    "screen_name" to screenName
                )
            )
        } catch (_: Throwable) {
        }
    }

    /**
     * The uri is taken from the first source that gives one: intent data, a single EXTRA_STREAM,
     * the first of a list of EXTRA_STREAM, then non-blank EXTRA_TEXT parsed as a uri. runCatching
     * keeps a wrongly typed extra from throwing.
     */
    private fun getIncomingUri(intent: Intent): Uri? {
        return intent.data
            ?: runCatching {
                intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            }.getOrNull()
            ?: runCatching {
                intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)?.firstOrNull()
            }.getOrNull()
            ?: intent.getStringExtra(Intent.EXTRA_TEXT)?.takeIf { it.isNotBlank() }?.let(Uri::parse)
    }

    private fun resolveMimeType(uri: Uri): String? {
        val intentMime = intent.type?.takeIf {
            it.isNotBlank() && it != "*/*" && !it.equals("text/plain", ignoreCase = true)
        }
        if (!intentMime.isNullOrBlank()) return intentMime

        // Only content uris are asked of the ContentResolver; other schemes go straight to
        // name-based guessing.
        if (uri.scheme.equals("content", ignoreCase = true)) {
            contentResolver.getType(uri)?.let { return it }
        }

        val name = getDisplayName(uri) ?: uri.lastPathSegment ?: uri.toString()
        // The query and fragment are dropped before guessing, so "report.pdf?x=1" is read as
        // "report.pdf", which maps to application/pdf.
        val cleanName = name.substringBefore('?').substringBefore('#')
        // URLConnection is tried first, then MimeTypeMap with the lower-cased extension; a name
        // with no dot gives an empty extension.
        return URLConnection.guessContentTypeFromName(cleanName)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(cleanName.substringAfterLast('.', "").lowercase(Locale.ROOT))
    }

    /**
     * Runs on Dispatchers.IO because a content uri is copied to disk. A file uri yields its path,
     * and any other uri yields its full string.
     */
    private suspend fun getPdfPath(uri: Uri): String? = withContext(Dispatchers.IO) {
        when {
            uri.scheme.equals("content", ignoreCase = true) -> copyContentUriToCache(uri)
            uri.scheme.equals("file", ignoreCase = true) -> uri.path
            else -> uri.scheme?.takeIf { it.isNotBlank() }?.let { uri.toString() } ?: uri.toString()
        }
    }

    private fun copyContentUriToCache(uri: Uri): String? {
        return try {
            // The provider's name is kept only if it ends in .pdf; otherwise a timestamped name is
            // used.
            val name = getDisplayName(uri)?.takeIf { it.endsWith(".pdf", ignoreCase = true) }
                ?: "deeplink_${System.currentTimeMillis()}.pdf"
            // Only the last path part is used so the copy always lands directly in the cache dir.
            val outFile = File(cacheDir, File(name).name)
            // A null input stream from the provider makes the method return null instead of a
            // path.
            contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(outFile).use { output ->
                    input.copyTo(output)
                }
            } ?: return null
            // FileOutputStream truncates an existing file, so a second copy with the same name
            // replaces the first.
            outFile.absolutePath
        } catch (_: Throwable) {
            null
        }
    }

    private fun getDisplayName(uri: Uri): String? {
        // Non-content uris use the last path segment, which excludes query and fragment; a failed
        // query yields null.
        if (!uri.scheme.equals("content", ignoreCase = true)) return uri.lastPathSegment
        return runCatching {
            contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // getColumnIndex returns -1 when the provider lacks the column.
                    if (index >= 0) cursor.getString(index) else null
                } else null
            }
        }.getOrNull()
    }

    /**
     * Grants the viewer temporary read access. The uri travels in ClipData because the viewer
     * intent carries no data uri.
     */
    private fun addReadGrant(intent: Intent, uri: Uri) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.clipData = ClipData.newUri(contentResolver, "deeplink", uri)
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing file manager home in the task. This activity
     * finishes even if that start fails.
     */
    private fun openHomeAfterMediaViewer() {
        try {
            val intent = Intent("ACTION_FILE_MANAGER_MAIN_SCREEN")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        } catch (_: Throwable) {
        }
        finish()
    }

    /**
     * Returns true once the launch is handed to showSplashEntryAdIfAvailable, before any ad is
     * dismissed. It returns false only when no activity resolves the intent or an error is thrown.
     */
    private fun safeStartActivity(intent: Intent): Boolean {
        return try {
            if (intent.resolveActivity(packageManager) == null) {
                false
            } else {
                showSplashEntryAdIfAvailable {
                    runCatching { mediaViewerLauncher.launch(intent) }
                }
                true
            }
        } catch (_: Throwable) {
            false
        }
    }
    /**
     * Runs callback after an entry ad, or right away. Premium users and users over the daily cap
     * skip the ad. With no cached ad, a backfill ad is used if one is available. Otherwise the
     * cached ad is shown.
     */
    private fun showSplashEntryAdIfAvailable(callback: () -> Unit) {
        val cachedInterstitialAd = InterstitialManager.getOrCreateInstance().interstitialAd
        val shouldDeepLinkShowAd = !PremiumChecker.isPremium() && DailyAdManager.canShowAd()


        if (!shouldDeepLinkShowAd) {
            Log.d("@BrowserDeepLinkAd", "show deep link entry ad skipped: premium user")
            callback()
            return
        }

        // The guard keeps callback from running twice when an ad reports both failure and
        // dismissal; ad events are posted to the UI thread before they reach it.
        var callbackInvoked = false
        fun continueOnce() {
            if (callbackInvoked) return
            callbackInvoked = true
            callback()
        }

        if (cachedInterstitialAd == null) {
            // With neither a cached ad nor a backfill ad, or with the activity no longer alive,
            // callback runs directly.
            if (!InterstitialPreloadBackFill.isAdAvailable() || !ThemeUtils.isActivityAlive(this)) {
                Log.d("@BrowserDeepLinkAd", "show deep link entry ad skipped: no ad available")
                callback()
                return
            }

            Log.d("@BrowserDeepLinkAd", "show deep link backfill ad")
            InterstitialPreloadBackFill.showAd(this) {
                // The close time is stored in shared preload state, the same as for the cached ad
                // below.
                InterstitialAdPreloadedSnippets.lastAdShownTimeMillis = System.currentTimeMillis()
                Log.d("@BrowserDeepLinkAd", "deep link backfill ad closed")
                runOnUiThread {
                    continueOnce()
                }
            }

            return
        }

        // Replaces the callback set at load time. Only dismissal or failure continues the flow.
        // Impression and show only clear the manager slot, so the flow waits for the user to close
        // the ad.
        cachedInterstitialAd.setAdEventCallback(object : InterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                Log.d("@BrowserDeepLinkAd", "show deep link entry ad dismissed")
                InterstitialAdPreloadedSnippets.lastAdShownTimeMillis = System.currentTimeMillis()
                runOnUiThread {
                    continueOnce()
                }
            }

            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                Log.d("@BrowserDeepLinkAd", "show deep link entry ad failed: $fullScreenContentError")
                InterstitialAdPreloadedSnippets.lastAdShownTimeMillis = System.currentTimeMillis()
                InterstitialManager.getOrCreateInstance().assignInterstitialAd(null)
                runOnUiThread {
                    continueOnce()
                }
            }

            override fun onAdImpression() {
                Log.d("@BrowserDeepLinkAd", "show deep link entry ad impression")
                InterstitialAdPreloadedSnippets.lastAdShownTimeMillis = System.currentTimeMillis()
                InterstitialManager.getOrCreateInstance().assignInterstitialAd(null)
            }

            override fun onAdShowedFullScreenContent() {
                Log.d("@BrowserDeepLinkAd", "show deep link entry ad showed")
                InterstitialManager.getOrCreateInstance().assignInterstitialAd(null)
            }
        })

        // Checked after the callback is attached; a dead activity continues without showing the
        // ad.
        if (!ThemeUtils.isActivityAlive(this)) {
            Log.d("@BrowserDeepLinkAd", "show deep link entry ad skipped: activity not alive")
            continueOnce()
            return
        }

        try {
            Log.d("@BrowserDeepLinkAd", "show deep link entry ad")
            cachedInterstitialAd.show(this)
            // Counts toward the daily cap only when show() did not throw.
            DailyAdManager.onAdShown(applicationContext)
        } catch (t: Throwable) {
            Log.d("@BrowserDeepLinkAd", "show deep link entry ad exception: ${t.message}")
            InterstitialManager.getOrCreateInstance().assignInterstitialAd(null)
            continueOnce()
        }
    }



    /**
     * Drops the query and fragment and lower-cases the rest, then requires a dot before the
     * extension. For example, "/a/Photo.JPG?s=2" becomes "/a/photo.jpg", which matches "jpg".
     */
    private fun hasAnyExtension(rawUri: String, extensions: Set<String>): Boolean {
        val cleanUri = rawUri.substringBefore('?').substringBefore('#').lowercase(Locale.ROOT)
        return extensions.any { ext -> cleanUri.endsWith(".$ext") }
    }

    companion object {
        private const val DEEP_LINK_AD_TAG = "@BrowserDeepLinkAd"
        /**
         * Upper bound on how long routing waits for an entry ad or a back press.
         */
        private const val DEEP_LINK_ENTRY_WAIT_MS = 6000L
      const  val EXTRA_SHOW_DEEPLINK_AD_LOADER = "EXTRA_SHOW_DEEPLINK_AD_LOADER"

        private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "webp", "gif", "bmp", "heic", "heif")
        private val VIDEO_EXTENSIONS = setOf("mp4", "mkv", "webm", "mov", "avi", "3gp", "m4v")
        private val PDF_EXTENSIONS = setOf("pdf")

         /**
          * Mutable and shared by every instance. onCreate may overwrite it from remote config, and
          * handlePremium uses it as the premium-link prefix.
          */
         var DEEPLINK_URL = "https://app-share.example/fm_deeplink"
    }
}
