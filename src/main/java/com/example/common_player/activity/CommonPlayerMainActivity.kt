/*
 * Plays a list of videos in one screen whose views are all built in code, with an ExoPlayer made
 * and dropped through ExoPlayerImplement. onCreate builds the views, registers the screen so an
 * older player closes, reads the saved filter, and then openIntent picks the list, the start item
 * and the seek point before playItem starts playback. While the screen is resumed, a 500 ms ticker
 * on the main looper redraws the seek bar, the time and the play button. Bookmarks are kept per
 * file path as JSON in their own preferences. The bookmark adapter, its listener and the seek
 * bar's markers are rebuilt together each time an item starts.
 */
package com.example.common_player.activity

import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.media.audiofx.AudioEffect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import android.util.Log
import android.view.ViewGroup
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.NightModeHelper
import bookmark.BookmarkListener
import bookmark.BookmarkTitleDialog
import bookmark.BookmarkActionsDialog
import bookmark.BookmarkListSource
import com.example.common_player.CommonPlayerConfig
import com.example.common_player.ExoPlayerImplement
import com.example.common_player.backgroundservice.CommonBackgroundPlayService
import com.example.resources.EventTracker
import com.example.resources.ThemeUtils
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.malmstein.fenster.R
import com.malmstein.fenster.VideoFilter
import com.malmstein.fenster.bookmark.BookMarkDataItem
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import com.malmstein.fenster.model.VideoFileInfo
import com.next.gen.sdk.logPaidEvent
import com.zenrera.textrecognizer.textrec.TextRecognitionHelper
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The video player: plays ExoPlayerDataHolder's list from the item at "pos" (or, coming back from
 * the background player, where that stood), with previous/next, seek and a tap to show the controls,
 * colour filters, bookmarks (markers on the seek bar) and picture-in-picture.
 */
class CommonPlayerMainActivity : AppCompatActivity(), PlayerView.ControllerVisibilityListener {
    /**
     * Filled by openIntent from ExoPlayerDataHolder with null entries dropped; every index used on
     * it comes from orientation.
     */
    var videoList: List<VideoFileInfo> = emptyList()
        private set
    /** Index of the item playing. */
    var orientation = 0
        private set
    /**
     * A video that ends moves on to the next one; for example, with 3 items the end of index 2
     * fails 3 < 3, so playback stays on the last item.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_READY) controllerViewModel.setLoading(false)
            if (playbackState == Player.STATE_ENDED && orientation + 1 < videoList.size) playItem(orientation + 1, 0L)
            refreshControls()
        }
        // A failed item hides the spinner and shows a generic unknown name as its title; nothing
        // moves on to another item.
        override fun onPlayerError(error: PlaybackException) {
            controllerViewModel.setLoading(false)
            title.text = getString(android.R.string.unknownName)
        }
    }
    /**
     * Lazy because playerView is set only in buildViews, so this must not be touched before then.
     * The callback stores the position given by releasePlayer on the item playing, where
     * applyPreset picks it up.
     */
    private val exo by lazy { ExoPlayerImplement(playerView, playerListener) { videoList.getOrNull(orientation)?.lastPlayedDuration = it } }
    /**
     * Null before exo.start and after any release.
     */
    private val player get() = exo.player
    private lateinit var playerView: PlayerView
    private lateinit var controls: View
    private lateinit var title: TextView
    private lateinit var time: TextView
    private lateinit var seekBar: MarkerSeekBar
    private lateinit var playPause: ImageButton
    private lateinit var loading: ProgressBar
    private lateinit var bookmarkList: RecyclerView
    private lateinit var filterList: RecyclerView
    private lateinit var filterButton: ImageButton
    private val controllerViewModel = ControllerViewModel()
    val binding = Binding()
    /** The filter over the picture; the choice is kept in the player's preferences. */
    var currentFilter = VideoFilter.NONE
        private set
    /**
     * Made in buildViews. onCreate and applyFilterChange use it to highlight the chosen row.
     */
    var filterAdapter: FilterAdapter? = null
    private var bookmarkDialog: BookmarkTitleDialog? = null
    private var actionsSheet: BookmarkActionsDialog? = null
    /**
     * True from a translate tap until its result comes back; while it is set, further taps and the
     * release in handleNewIntent are skipped.
     */
    private var translating = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself, so it runs until one of removeCallbacks in onPause, onStop or pauseTimer
     * stops it.
     */
    private val ticker = object : Runnable {
        override fun run() { refreshControls(); handler.postDelayed(this, 500) }
    }

    /**
     * The order matters. The views must exist before the filter is applied, restoreOnCreate may
     * turn the filter back to NONE, and only then is the adapter's highlight set and playback
     * started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        buildViews()
        registerActivity(WeakReference(this))
        // A missing preference makes the !! throw and an unknown name makes valueOf throw; both
        // fall back to NONE.
        currentFilter = runCatching { VideoFilter.valueOf(prefs().getString("video_filter", null)!!) }.getOrDefault(VideoFilter.NONE)
        setVideoFilter(currentFilter)
        updateVideoFilterIcon()
        restoreOnCreate(savedInstanceState)
        filterAdapter?.onFilterSelected(currentFilter, VideoFilter.values().indexOf(currentFilter))
        openIntent(savedInstanceState)
    }

    /**
     * handleNewIntent swaps in the new intent and makes sure a player exists, and openIntent then
     * reads its extras with no saved state.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleNewIntent(intent)
        openIntent(null)
    }

    /** Plays what the intent asks for: the data holder's list from "pos" (or the background player's item). */
    private fun openIntent(savedInstanceState: Bundle?) {
        videoList = ExoPlayerDataHolder.getVideoList().filterNotNull()
        // Coming back from the background player, the index comes from "CURRENTPOSTION" instead of
        // "pos". "CURRENTDURATION" gives the start position in either case.
        val fromBackground = intent.getBooleanExtra("COMMING_FROM", false)
        var seekTo = intent.getLongExtra("CURRENTDURATION", 0L)
        orientation = if (fromBackground) intent.getIntExtra("CURRENTPOSTION", 0) else intent.getIntExtra("pos", 0)
        // After recreation, the saved index and position win over the intent's.
        if (savedInstanceState != null) {
            orientation = savedInstanceState.getInt("pos", orientation)
            seekTo = savedInstanceState.getLong("seek", seekTo)
        }
        if (fromBackground) {
            // this screen plays on from where the background player was
            startService(Intent(this, CommonBackgroundPlayService::class.java).setAction(CommonBackgroundPlayService.ACTION_STOP))
        }
        // This must run before coerceIn, which throws when the range would be 0..-1.
        if (videoList.isEmpty()) { finish(); return }
        // An out-of-range index is clamped; for example, "pos" 7 with 5 items plays index 4, and
        // -1 plays index 0.
        orientation = orientation.coerceIn(0, videoList.size - 1)
        playItem(orientation, seekTo)
    }

    private fun buildViews() {
        playerView = PlayerView(this).apply { setBackgroundColor(Color.BLACK); setOnClickListener { toggleControls() } }
        title = TextView(this).apply { setTextColor(Color.WHITE); textSize = 16f }
        time = TextView(this).apply { setTextColor(Color.WHITE) }
        seekBar = MarkerSeekBar(this)
        // Only the user's drags seek; the ticker's own progress updates come with fromUser false,
        // so they do not seek back.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) player?.seekTo(progress.toLong())
            }
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        // Each button refreshes the controls right after its action, without waiting for the next
        // tick.
        fun button(icon: Int, action: () -> Unit) = ImageButton(this).apply {
            setImageResource(icon); setBackgroundColor(Color.TRANSPARENT); setOnClickListener { action(); refreshControls() }
        }
        playPause = button(android.R.drawable.ic_media_pause) { player?.let { if (it.isPlaying) it.pause() else it.play() } }
        val buttons = LinearLayout(this).apply {
            gravity = Gravity.CENTER
            // Previous does nothing on the first item, and next does nothing on the last.
            addView(button(android.R.drawable.ic_media_previous) { this@CommonPlayerMainActivity.orientation.let { if (it > 0) playItem(it - 1, 0L) } })
            addView(playPause)
            addView(button(android.R.drawable.ic_media_next) { this@CommonPlayerMainActivity.orientation.let { if (it + 1 < videoList.size) playItem(it + 1, 0L) } })
            addView(button(android.R.drawable.btn_star_big_off) { addBookmark() }.apply { tag = "bookmark" })
            filterButton = button(android.R.drawable.ic_menu_gallery) {
                filterList.visibility = if (filterList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }.apply { tag = "filter" }
            addView(filterButton)
            // Whether picture-in-picture is allowed is passed as pipWindowScreen's first argument;
            // when it is not allowed, the system settings page opens instead.
            addView(button(android.R.drawable.ic_menu_crop) { pipWindowScreen(pipAllowed(), "button") }.apply { tag = "pip" })
        }
        bookmarkList = RecyclerView(this).apply { layoutManager = LinearLayoutManager(context); tag = "bookmarks" }
        filterAdapter = FilterAdapter()
        filterList = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = filterAdapter; visibility = View.GONE; tag = "filters"
        }
        controls = LinearLayout(this).apply {
            // A half-transparent black backing for the overlay, which holds the bookmarks, the
            // filters, the title, the seek bar, the time and the buttons, top to bottom.
            orientation = LinearLayout.VERTICAL; setBackgroundColor(0x80000000.toInt()); setPadding(24, 24, 24, 24)
            addView(bookmarkList); addView(filterList); addView(title); addView(seekBar); addView(time); addView(buttons)
        }
        loading = ProgressBar(this).apply { visibility = View.GONE }
        // Visibility changes of the PlayerView's own controller are copied onto this overlay
        // through onVisibilityChanged.
        playerView.setControllerVisibilityListener(this)
        setContentView(FrameLayout(this).apply {
            addView(playerView)
            // The spinner is centred and the overlay spans the bottom edge, both drawn over the
            // video.
            addView(loading, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
            addView(controls, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
        })
    }

    /** Plays the item at [index] of the list, from [seekTo] ms. */
    private fun playItem(index: Int, seekTo: Long) {
        // Set first so that keepPosition, the bookmarks and the next and previous buttons all
        // refer to the new item.
        orientation = index
        val item = videoList[index]
        // Reuses the player if one exists and builds one otherwise, which is why the !! below
        // holds.
        exo.start()
        val p = player!!
        title.text = item.file_name
        controllerViewModel.setLoading(true)
        // Replaces whatever was loaded and starts at seekTo ms. A null path becomes an empty URI,
        // which then goes to onPlayerError.
        p.setMediaItem(MediaItem.fromUri(item.file_path ?: ""), seekTo)
        p.playWhenReady = true
        p.prepare()
        // Reloads the list and the seek bar markers for the new item's file.
        showBookmarks()
    }

    private fun toggleControls() {
        controls.visibility = if (controls.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /**
     * Does nothing while there is no player.
     */
    private fun refreshControls() {
        val p = player ?: return
        seekBar.duration = p.duration
        seekBar.max = p.duration.toInt()
        seekBar.progress = p.currentPosition.toInt()
        // For example, a position of 83000 ms and a duration of 600000 ms show as "01:23 / 10:00".
        time.text = DateUtils.formatElapsedTime(p.currentPosition / 1000) + " / " + DateUtils.formatElapsedTime(p.duration / 1000)
        // Follows playWhenReady, so the icon shows pause even while the player is buffering.
        playPause.setImageResource(if (p.playWhenReady) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    /**
     * Removing the ticker first keeps a second resume from running two tickers at once.
     */
    override fun onResume() { super.onResume(); handler.removeCallbacks(ticker); handler.post(ticker) }

    /**
     * In picture-in-picture the window stays visible, so the ticker and playback go on.
     */
    override fun onPause() {
        if (!isInPictureInPictureMode) {
            handler.removeCallbacks(ticker)
            player?.pause()
        }
        super.onPause()
    }

    override fun onStop() {
        // Playback kept on in picture-in-picture ends when its window closes.
        handler.removeCallbacks(ticker)
        player?.pause()
        super.onStop()
    }

    /**
     * openIntent reads "pos" and "seek" back, and restoreState reads "controls".
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("pos", orientation)
        outState.putLong("seek", player?.currentPosition ?: 0L)
        outState.putInt("controls", controls.visibility)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        refreshAfterActivityResult()
    }

    override fun onDestroy() {
        exo.release()
        super.onDestroy()
    }

    /**
     * The same preferences file that CommonPlayerConfig reads "filter_enabled" from; here it also
     * holds "video_filter".
     */
    private fun prefs() = getSharedPreferences("common_player", MODE_PRIVATE)

    fun getPlayer(): ExoPlayerImplement? = exo

    fun getControllerViewModel(): ControllerViewModel? = controllerViewModel

    fun getPlayerBinding(): Binding? = binding

    /**
     * Builds a new config on each call, so it reflects the current preference value.
     */
    fun getConfig(): CommonPlayerConfig? = CommonPlayerConfig.getInstance(this)

    /** Puts [filter] over the picture and keeps the choice. */
    fun setVideoFilter(filter: VideoFilter) {
        // The choice is stored before it is applied. A filter with no matrix turns the layer paint
        // off; otherwise the picture is drawn through a hardware layer with a colour matrix paint.
        currentFilter = filter
        prefs().edit().putString("video_filter", filter.name).apply()
        val m = filter.matrix
        playerView.setLayerType(if (m == null) View.LAYER_TYPE_NONE else View.LAYER_TYPE_HARDWARE, m?.let { Paint().apply { colorFilter = ColorMatrixColorFilter(it) } })
    }

    /** The filter button is lit while a filter is on. */
    fun updateVideoFilterIcon() { filterButton.alpha = if (currentFilter == VideoFilter.NONE) 0.5f else 1f }

    /** Plays the item at [index] again, from where it stood when [resume]. */
    fun applyPreset(index: Int, resume: Boolean) = playItem(index, if (resume) videoList[index].lastPlayedDuration ?: 0L else 0L)

    /** Plays on in a new player from the position kept by releasePlayer. */
    fun syncPlayerState() = applyPreset(orientation, true)

    /** The system's sound effects panel for the player's audio. */
    fun openEqualizer() {
        // When no app handles the panel's intent, the failure is swallowed and nothing opens.
        runCatching {
            startActivityForResult(Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL)
                .putExtra(AudioEffect.EXTRA_PACKAGE_NAME, packageName).putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE), REQUEST_EFFECTS)
        }
    }

    /**
     * Needs both the device feature and the app op set to allowed for this app.
     */
    private fun pipAllowed() = packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
        getSystemService(AppOpsManager::class.java)?.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), packageName) == AppOpsManager.MODE_ALLOWED

    fun isPipActive() = isInPictureInPictureMode

    /**
     * A refusal by the system is swallowed, and the screen stays full size.
     */
    fun enterPictureInPicture() { runCatching { enterPictureInPictureMode(PictureInPictureParams.Builder().build()) } }

    /** The system page where picture-in-picture is allowed for this app. */
    fun openPipSettings() { runCatching { startActivity(Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS", Uri.parse("package:$packageName"))) } }

    /**
     * Mirrors the PlayerView controller's visibility onto the overlay.
     */
    override fun onVisibilityChanged(visibility: Int) { controls.visibility = visibility }

    /** Keeps the screen on while playing; [fullScreen] also hides the system bars. */
    fun applyPlaybackFlags(fullScreen: Boolean, keepScreenOn: Boolean) {
        // Only ever adds these flags; nothing here clears them.
        if (keepScreenOn) window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (fullScreen) window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    /** Shows the controls as they were when the state was saved. */
    fun restoreState(state: Bundle?) { controls.visibility = state?.getInt("controls", View.VISIBLE) ?: View.VISIBLE }

    /** The subtitle file beside the video (same name, .srt), if there is one. */
    fun getCurrentSubtitleName(): String = videoList.getOrNull(orientation)?.file_path
        ?.let { File(it.substringBeforeLast('.') + ".srt") }?.takeIf { it.isFile }?.name ?: ""

    fun isTranslationActive() = translating

    /** [translate] translates [text] into the device's language and shows it in [view]'s translate label. */
    fun handleTranslateClick(translate: View?, dialogSubtitle: BottomSheetDialog, text: String, isTranslatorOpen: Boolean, trialCount: Int, view: View?) {
        // Only wires the click; the translation runs on the tap. isTranslatorOpen is the value
        // captured now, not at tap time. The result is either shown in tv_translate or, on error,
        // toasted, but only while the subtitle sheet is still open.
        translate?.setOnClickListener {
            if (isTranslatorOpen || translating) return@setOnClickListener
            translating = true
            TextRecognitionHelper().translate(text, Locale.getDefault().language) { r ->
                translating = false
                if (r is TextRecognitionHelper.TextRecResult.OnSuccess) view?.findViewById<TextView>(R.id.tv_translate)?.text = r.text
                else if (dialogSubtitle.isShowing) Toast.makeText(this, (r as TextRecognitionHelper.TextRecResult.OnError).message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Holding the dialogs lets a rename or actions sheet be reached after it was shown.
     */
    fun setBookmarkTitleDialog(dialog: BookmarkTitleDialog?) { bookmarkDialog = dialog }
    fun getBookmarkTitleDialog() = bookmarkDialog
    fun setBookmarkActionsDialog(sheet: BookmarkActionsDialog?) { actionsSheet = sheet }
    fun getBookmarkActionsDialog() = actionsSheet

    /**
     * Each key is a video's file path, and each value is a JSON array of objects with a title and
     * a position.
     */
    private fun bookmarkPrefs() = getSharedPreferences("player_bookmarks", MODE_PRIVATE)

    private fun loadBookmarks(path: String?): ArrayList<BookMarkDataItem> {
        // A null path or a path with no entry reads as "[]" and gives an empty list. For example,
        // [{"title":"01:23","position":83000}] gives one bookmark at 83000 ms.
        val a = JSONArray(path?.let { bookmarkPrefs().getString(it, null) } ?: "[]")
        return (0 until a.length()).mapTo(ArrayList()) { a.getJSONObject(it).run { BookMarkDataItem(getString("title"), getLong("position")) } }
    }

    private fun saveBookmarks(path: String?, list: List<BookMarkDataItem>) {
        // With a null path nothing is stored.
        path ?: return
        bookmarkPrefs().edit().putString(path, JSONArray(list.map { JSONObject().put("title", it.title).put("position", it.position) }).toString()).apply()
    }

    /** Bookmarks the playing item where it stands. */
    private fun addBookmark() {
        val info = videoList.getOrNull(orientation) ?: return
        val at = player?.currentPosition ?: return
        // The new bookmark is appended unsorted and titled with its elapsed time; a position of
        // 83000 ms is titled "01:23".
        saveBookmarks(info.file_path, loadBookmarks(info.file_path) + BookMarkDataItem(DateUtils.formatElapsedTime(at / 1000), at))
        showBookmarks()
    }

    /** Lists the playing item's bookmarks and marks them on the seek bar. */
    private fun showBookmarks() {
        val info = videoList.getOrNull(orientation) ?: return
        val list = loadBookmarks(info.file_path)
        // The Ref is made before the adapter so that the listener can be built with it and the
        // adapter stored in it afterwards.
        val titleAdapter = Ref.ObjectRef<Any?>()
        // The adapter and the listener share the same list, so a removal made through the
        // adapter's getList also changes what the listener saves.
        titleAdapter.element = BookmarkAdapter(list, BookmarkActionListener(this, titleAdapter, info, list))
        bookmarkList.adapter = titleAdapter.element as BookmarkAdapter
        // The markers are a separate copy of the positions, so any removal must also go through
        // removeMarker.
        seekBar.markers = list.mapTo(ArrayList()) { it.position }
    }

    fun applyFilterChange(newFilter: VideoFilter, position: Int) {
        // Any exception, such as a bad index, is swallowed and skips the remaining steps.
        runCatching {
            val oldFilter = currentFilter
            setVideoFilter(newFilter)
            // Only a change away from NONE rebuilds the player; a change between two filters, or
            // back to NONE, only swaps the layer paint.
            if (oldFilter == VideoFilter.NONE) {
                // Restart playback at the current position so the filter takes effect
                val alterVideoInfo = videoList[orientation]
                // With no player the stored position is null, and applyPreset then starts the item
                // from 0.
                alterVideoInfo.lastPlayedDuration = getControllerViewModel()?.getCurrentPosition()
                getPlayer()?.release()
                applyPreset(orientation, true)
            }
            updateVideoFilterIcon()
            // Highlights the row that was tapped, since position is the row's adapter position.
            filterAdapter?.onFilterSelected(newFilter, position)
        }
    }

    /**
     * The player is always stopped. It is released only when no translation is running and it is
     * not playing, and start then makes a new player if it was released.
     */
    fun handleNewIntent(intent: Intent) {
        getPlayer()?.stop()
        if(!isTranslationActive()) {
            if (getControllerViewModel()?.isPlaybackActive() != true) {
                getPlayer()?.release()
            }
        }
        getPlayer()?.start()
        // Must come before openIntent, which reads the extras of getIntent().
        setIntent(intent)
    }

    /**
     * The first argument is whether picture-in-picture is allowed, not whether it is active. When
     * allowed, the overlay hides, the ticker stops, the player is rebuilt from its kept position,
     * the window shrinks and the event is logged; otherwise the settings page opens.
     */
    fun pipWindowScreen(isInPictureInPictureMode: Boolean, event: String) {
        when {
            isInPictureInPictureMode -> {
                onVisibilityChanged(View.GONE)

                binding.controllerBinding?.visibility?.set(View.INVISIBLE)
                getControllerViewModel()?.pauseTimer()
                (getPlayer() as? ExoPlayerImplement)?.releasePlayer()
                syncPlayerState()
                enterPictureInPicture()
                // Registering the same screen again finishes nothing, because registerActivity
                // skips the screen it is given.
                CommonPlayerMainActivity.registerActivity(WeakReference(this))
                EventTracker.getInstance(this).trackEvent("pip_event", mapOf("type" to "pip", "source" to event))
            }
            else ->{
                openPipSettings()
            }
        }
    }

    fun refreshAfterActivityResult() {
        // Runs on every activity result.
        getControllerViewModel()?.setLoading(false)
    }

    fun restoreOnCreate(savedInstanceState: Bundle?) {
        // Drop the active filter unless the config allows filters
        if (currentFilter != VideoFilter.NONE && getConfig()?.isFilterEnabled != true) {
            setVideoFilter(VideoFilter.NONE)
            updateVideoFilterIcon()
        }
        // Outside picture-in-picture the screen is kept on without going full screen; inside it,
        // only the overlay's saved visibility comes back.
        if (!isPipActive()) {
            applyPlaybackFlags(false, true)
        } else {
            restoreState(savedInstanceState)
        }
    }

    fun subtitleTranslationUpdate(
        text: String,
        translate: View?,
        dialogSubtitle: BottomSheetDialog,
        isTranslatorOpen: Ref.BooleanRef,
        trialCount: Ref.IntRef,
        view: View?
    ) {
        // With subtitle text, the translate control is fully opaque and its click is wired up.
        if (text.isNotEmpty()) {
            translate?.alpha =1.0f
            handleTranslateClick(translate, dialogSubtitle,text, isTranslatorOpen.element, trialCount.element,view)
        } else {

            // Without text, the control is dimmed and its label is chosen: AI when trialCount is
            // at least 1 in day mode with a network, the translate button in day mode with a
            // network and trialCount 0, and AI otherwise (night mode or offline).
            translate?.alpha =0.3f
            val isNightModeEnable = NightModeHelper.isNightMode(this)

            // Shadows the text parameter; this is the label view inside the given sheet view.
            val text = view?.findViewById<TextView>(R.id.tv_translate)
            if(trialCount.element>=1 && !isNightModeEnable&& ThemeUtils.isNetworkAvailable(this)){
                text?.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.mask_ai)
                text?.setText(com.ixrovel.themelibrary.R.string.ai_translate)
            }else if(!isNightModeEnable&& ThemeUtils.isNetworkAvailable(this)){
                text?.setBackgroundResource(com.malmstein.fenster.R.drawable.btn_text_tranlate)
                text?.setText(com.ixrovel.themelibrary.R.string.text_translate)
            }else{
                text?.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.mask_ai)
                text?.setText(com.ixrovel.themelibrary.R.string.ai_translate)

            }

        }

    }

    /** Reads and drives playback for the controls and the helpers. */
    inner class ControllerViewModel {
        /**
         * Null when there is no player.
         */
        fun getCurrentPosition(): Long? = player?.currentPosition
        fun isPlaybackActive() = player?.isPlaying == true
        /**
         * Only stops the ticker; onResume starts it again.
         */
        fun pauseTimer() = handler.removeCallbacks(ticker)
        /**
         * Refreshes at once so the seek bar jumps without waiting for the next tick.
         */
        fun seekTo(position: Long) { player?.seekTo(position); refreshControls() }
        fun setLoading(on: Boolean) { loading.visibility = if (on) View.VISIBLE else View.GONE }
        /** Keeps [list] as the bookmarks of [path], then runs [done]. */
        fun deleteBookmark(path: String?, list: ArrayList<BookMarkDataItem>, done: () -> Unit) { saveBookmarks(path, list); done() }
    }

    /** The screen's parts as the helpers reach them: the controls overlay, the bookmark list, the seek bar. */
    inner class Binding {
        /**
         * The Visibility inside writes straight to the controls overlay.
         */
        val controllerBinding: ControllerBinding? = ControllerBinding()
        val recyclerView get() = bookmarkList
        val seekBar get() = this@CommonPlayerMainActivity.seekBar
    }

    inner class ControllerBinding {
        val visibility = Visibility()
        inner class Visibility { fun set(value: Int) { controls.visibility = value } }
    }

    /** A seek bar that marks the bookmarks' positions. */
    class MarkerSeekBar(context: Context) : SeekBar(context) {
        /**
         * Setting a new list redraws the bar. The indices match the bookmark list's because both
         * come from the same list in showBookmarks.
         */
        var markers = ArrayList<Long>()
            set(value) { field = value; invalidate() }
        var duration = 0L
        private val paint = Paint().apply { color = Color.YELLOW }

        fun removeMarker(index: Int) { if (index in markers.indices) { markers.removeAt(index); invalidate() } }

        override fun onDraw(canvas: android.graphics.Canvas) {
            super.onDraw(canvas)
            // Nothing is drawn until the duration is known and positive.
            if (duration <= 0) return
            val w = width - paddingLeft - paddingRight
            // For example, a width of 1000 with 20 padding on each side gives w = 960; a marker at
            // 30000 of 120000 ms sits at x = 260 and is drawn from 258 to 262.
            for (m in markers) { val x = paddingLeft + w * m / duration.toFloat(); canvas.drawRect(x - 2, 0f, x + 2, height.toFloat(), paint) }
        }
    }

    /** The filters to pick from; the one in use is highlighted. */
    inner class FilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Rows are every VideoFilter in declaration order, so the index of a filter is its row.
         */
        private var selected = VideoFilter.values().indexOf(currentFilter)
        fun onFilterSelected(filter: VideoFilter, position: Int) { selected = position; notifyDataSetChanged() }
        override fun getItemCount() = VideoFilter.values().size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 12, 24, 12) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val filter = VideoFilter.values()[position]
            (holder.itemView as TextView).apply {
                text = filter.name
                setTextColor(if (position == selected) Color.YELLOW else Color.WHITE)
                // The position is read at click time, so it stays right after rows change.
                setOnClickListener { applyFilterChange(filter, holder.bindingAdapterPosition) }
            }
        }
    }

    /** The bookmark rows: a tap seeks to the bookmark, the button opens its actions. */
    class BookmarkAdapter(private val list: ArrayList<BookMarkDataItem>, private val listener: BookmarkListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), BookmarkListSource {
        /**
         * Returns the same list object the listener holds, not a copy.
         */
        override fun getList() = list
        override fun getItemCount() = list.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
            addView(TextView(context).apply { setTextColor(Color.WHITE) }, LinearLayout.LayoutParams(0, -2, 1f))
            addView(ImageButton(context).apply { setImageResource(android.R.drawable.ic_menu_more); setBackgroundColor(Color.TRANSPARENT) })
        }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView as LinearLayout
            (row.getChildAt(0) as TextView).text = list[position].title
            // getOrNull skips a tap on a row whose position is stale or -1.
            row.getChildAt(0).setOnClickListener { list.getOrNull(holder.bindingAdapterPosition)?.let { listener.onSeek(it.position) } }
            // The position may be -1 for a row being removed; onMore checks the bounds.
            row.getChildAt(1).setOnClickListener { listener.onMore(holder.bindingAdapterPosition, row.context) }
        }
    }

    internal class AdPaidListener(
        private val action: CommonPlayerMainActivity,
        private val bannerAd: BannerAd
    ) : BannerAdEventCallback {
        /**
         * Hands the paid value to logPaidEvent along with the current subtitle name and the
         * banner's response info.
         */
        override fun onAdPaid(value: AdValue) {
            super.onAdPaid(value)
            Log.d("common_ad", "onAdPaid: ${value.getValueMicros()}")
            logPaidEvent(
                value,
                action.getCurrentSubtitleName(),
                bannerAd.getResponseInfo(),
                0
            )
        }
    }

    /**
     * titleAdapter's element must be a BookmarkListSource or null, otherwise the casts throw.
     */
    internal class BookmarkActionListener(
        private val action: CommonPlayerMainActivity,
        private val titleAdapter: Ref.ObjectRef<Any?>,
        private val videoInfo: VideoFileInfo,
        private val bookmarks: ArrayList<BookMarkDataItem>
    ) : BookmarkListener {
        companion object {
            /**
             * Keeps the rows and the seek bar markers in step after a removal at the same index.
             */
            private fun notifyBookmarkRemoved(action: CommonPlayerMainActivity, position: Int) {
                action.getPlayerBinding()?.recyclerView?.adapter?.notifyItemRemoved(position)
                action.getPlayerBinding()?.seekBar?.removeMarker(position)
            }

            private fun updateBookmarkTitle(titleAdapter: Ref.ObjectRef<Any?>, position: Int, action: CommonPlayerMainActivity, newTitle: String?) {
                // An empty or null title leaves the bookmark as it was, but the row is still
                // rebound.
                if (!TextUtils.isEmpty(newTitle)) {
                    (titleAdapter.element as BookmarkListSource?)
                        ?.getList()
                        ?.get(position)
                        ?.setTitle(newTitle!!)
                }
                action.getPlayerBinding()?.recyclerView?.adapter?.notifyItemChanged(position)
            }
        }

        /**
         * The removal through the adapter's list also empties that slot in bookmarks, which is the
         * same list, and that list is what gets saved.
         */
        override fun onDelete(position: Int) {
            (titleAdapter.element as BookmarkListSource?)?.getList()?.removeAt(position)
            action.getControllerViewModel()?.deleteBookmark(
                videoInfo.file_path,
                bookmarks
            ) { notifyBookmarkRemoved(action, position) }
        }

        override fun onRename(position: Int) {
            action.setBookmarkTitleDialog(BookmarkTitleDialog(action) {
                updateBookmarkTitle(titleAdapter, position, action, it)
                // The list is saved after the dialog's OK whether or not the title changed.
                action.saveBookmarks(videoInfo.file_path, bookmarks)
            })
            action.getBookmarkTitleDialog()?.show()
        }

        override fun onMore(position: Int, activity: Context) {
            // Guards against -1 or a stale index from the row's button.
            if (position in bookmarks.indices) {
                action.setBookmarkActionsDialog(BookmarkActionsDialog(activity,this, position))
                action.getBookmarkActionsDialog()?.show()
            }
        }

        /**
         * Seeks to the bookmark's stored time in ms.
         */
        override fun onSeek(position: Long) {
            action.getControllerViewModel()?.seekTo(position)
        }
    }

    companion object {
        /**
         * The request code of the sound effects panel; onActivityResult does not check it.
         */
        private const val REQUEST_EFFECTS = 7201
        /**
         * Held weakly, so a destroyed player screen is not kept in memory by this reference.
         */
        private var current: WeakReference<CommonPlayerMainActivity>? = null

        /** Keeps the open player, so a new one can close it. */
        @JvmStatic fun registerActivity(activity: WeakReference<CommonPlayerMainActivity>) {
            // A different, still-open player is finished, so only the newest one stays; a screen
            // passed in again, or one already finishing, is left alone.
            current?.get()?.takeIf { it !== activity.get() && !it.isFinishing }?.finish()
            current = activity
        }
    }
}
