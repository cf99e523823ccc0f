/*
 * Full-screen video player screen that plays the file paths held by VideoDataHolder, starting at
 * the index passed as the "pos" extra, and overlays a native ad while the player is not playing.
 * onCreate wires the views, builds an ExoPlayer around a DefaultTrackSelector, hands it to a
 * PlaybackHelper that owns the playlist and the current index, and then starts the ad load.
 * Touches on the gesture view pass through onTouch into handleTouch. There, horizontal drags
 * become a seek target, right-half vertical drags change the music stream volume and left-half
 * vertical drags change window brightness; the last two each show a floating dialog. Brightness is
 * kept in the package-named shared preferences and restored at start. The ad container is hidden
 * during playback, on track changes and when a settings dialog opens over a paused player, and is
 * shown again only while an ad has loaded, the user has not closed it and remote config enables
 * it.
 */
package com.ixrovel.addownplayer

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton

import com.example.resources.RemoteConfigUtils
import com.example.resources.VideoDataHolder
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.ads.nativead.NativeAdView

import app.media.dialog.DialogListener
import app.video.player.NativeAdHolder
import app.video.player.PlaybackHelper
import app.video.player.PlayerControlListener
import app.video.player.PlayerDialogs
import app.video.player.PlayerOptionListener
import app.video.player.QueueSheet
import app.video.player.R
import app.video.player.TextUtil
import app.video.player.TrackSelectionDialog
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

import java.io.File
import kotlin.math.abs

/**
 * Implements the controller-visibility, player-control, dialog and option callbacks itself and is
 * the touch listener of the gesture view, so the dialogs and the queue sheet it opens (each given
 * this) report back to overrides in this class.
 */
class ExoPlayerMainActivityFileManager : AppCompatActivity(), PlayerView.ControllerVisibilityListener,
    PlayerControlListener, DialogListener, PlayerOptionListener, View.OnTouchListener {

    /**
     * decides which video to be played
     */
    private var startPosition = 0

    /**
     * used for showing brightness dialog
     */
    private var brightnessDialog: Dialog? = null

    /**
     * used to show brightness
     */
    private var brightnessBar: ProgressBar? = null
    private var brightnessText: TextView? = null
    private var brightnessIcon: ImageView? = null

    /**
     * used to show volume dialog
     */
    private var volumeDialog: Dialog? = null

    /**
     * used to show volume progress
     */
    private var volumeBar: ProgressBar? = null
    private var volumeText: TextView? = null
    private var volumeIcon: ImageView? = null

    /**
     * transform applied to a texture video surface
     */
    private val videoMatrix = Matrix()

    /**
     * values of [videoMatrix], read on every touch event
     */
    private val matrixValues = FloatArray(9)

    /**
     * used to identify the current active pointer id while on touch
     */
    private var activePointerId = -1

    /**
     * used to identify the secondary pointer id while on touch
     */
    private var secondaryPointerId = -1

    /**
     * copy of touch event when user put fingers on screen
     */
    private val downPoint = PointF()

    /**
     * last touch point, copied from [downPoint]
     */
    private val lastPoint = PointF()

    /**
     * display metrics, used to scale brightness gestures
     */
    private var displayMetrics: DisplayMetrics? = null

    /**
     * paths of the videos to play
     */
    private var videoPaths: ArrayList<String> = ArrayList()

    /**
     * used to set speedPercent
     */
    private var speedPercent = 100

    /**
     * holds screen height
     */
    private var screenHeight = 0

    /**
     * holds screen width
     */
    private var screenWidth = 0

    /**
     * x position where the touch started
     */
    private var touchStartX = 0f

    /**
     * y position where the touch started
     */
    private var touchStartY = 0f

    /**
     * used to find on touch events are of volume
     */
    private var volumeGesture = false

    /**
     * used to find on touch events are of brightness
     */
    private var brightnessGesture = false

    /**
     * used to find on touch events are of seek
     */
    private var seekGesture = false

    /**
     * used to find position of video when user touches the screen
     */
    private var startPlayerPosition = 0

    /**
     * used to find volumeControl start volume
     */
    private var startVolume = 0

    /**
     * used to record brightness level
     */
    private var currentBrightness = 0.05f

    /**
     * gesture detector to detect scale events
     */
    private var scaleDetector: ScaleGestureDetector? = null

    /**
     * instance of Track selector
     */
    private var trackSelector: DefaultTrackSelector? = null

    private var nextButton: ImageView? = null
    private var previousButton: ImageView? = null

    /**
     * view showing the video and its controller
     */
    private var playerView: PlayerView? = null

    /**
     * timebar displays the time
     */
    private var timeBar: DefaultTimeBar? = null

    /**
     * Exposed as a plain public field with no getter. Null until onCreate builds it, and not
     * cleared after onDestroy releases it.
     */
    @JvmField
    var player: ExoPlayer? = null

    /**
     * set once a touch has started on the gesture view
     */
    private var touchActive = false

    private var playButton: ImageView? = null

    /**
     * the ad is shown again once the open dialog is dismissed
     */
    private var pendingControlsShow = false
    private var audioManager: AudioManager? = null
    private var systemAudioManager: AudioManager? = null
    private var savedPosition: Long = 0
    private var resizeButton: ImageView? = null
    /**
     * Reads the same package-named file that saveBrightness writes, so the two share keys such as
     * SCREEN_BRIGHTNESS.
     */
    fun getFloatPref(ctx: Context, name: String?, defaultValue: Float): Float {
        val sp = ctx.getSharedPreferences(ctx.packageName, Context.MODE_PRIVATE)
        var value = defaultValue
        // Returns defaultValue when the key is absent from the package-named preferences file.
        if (sp.contains(name)) value = sp.getFloat(name, defaultValue)
        return value
    }

    private var audioDialog: Dialog? = null
    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background. A
     * null context skips the save without error.
     */
    fun saveBrightness(context: Context?, key: String?, value: Float) {
        if (context == null) return
        val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit.putFloat(key, value)
        edit.apply()
    }

    /**
     * Set by the native ad callback and cleared on back press; showAdView does nothing while it is
     * false.
     */
    private var adLoaded = false

    /**
     * set when the player went idle; playback resumes at [idlePosition]
     */
    private var restorePending = false
    /**
     * Set by the ad's close button. Once true, showAdView never shows the ad again for this
     * activity instance.
     */
    private var adClosed = false
    /**
     * A drag across the full screen width moves the seek target by 120000 ms, and a drag across
     * half the width by 60000 ms.
     */
    private val seekRange = 2 * 60 * 1000f // 2min
    private val entryKey = "entry_inst_enabled"
    private val resizeIcons = intArrayOf(
        R.drawable.ic_resize_fit,
        R.drawable.ic_resize_fill,
        R.drawable.ic_resize_zoom
    )
    /**
     * Indexed in step with resizeIcons, so entry i of each array belongs to the same mode.
     */
    private val resizeModes = intArrayOf(
        0, // fit aspect ratio
        3, // fill screen
        4  // zoom
    )
    /**
     * A step counter for cycleResizeMode, not a PlayerView mode. It starts at 1, so the first
     * press advances it to 2, which is fill.
     */
    private var resizeMode = 1

    /**
     * distance a finger has to move before a gesture is recognised
     */
    private var touchSlop = 80
    /**
     * Set to this in onCreate before loadNativeAd runs; the ad loader is built only while it is
     * non-null.
     */
    private var hostActivity: Activity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features have to be requested before setContentView, which comes a few lines
        // later.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The flag is what lets the transparent status and navigation bar colours below take
            // effect, so video can draw behind the bars.
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = Color.TRANSPARENT
            window?.navigationBarColor = Color.TRANSPARENT
        }
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        setContentView(R.layout.activity_exo_player)
        // Filled from the default display. adjustBrightness later divides by its widthPixels.
        displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = resources.displayMetrics.widthPixels
        findViewById<ImageView?>(R.id.back_button)?.setOnClickListener { v: View? -> onBackPressed() }
        // Highlights the playing item in the queue sheet. playbackHelper is created further down
        // in onCreate, so the !! holds by the time a click can arrive.
        findViewById<AppCompatImageButton?>(R.id.queue_button)?.setOnClickListener {
            QueueSheet.show(this, this)
            val adapter = QueueSheet.getAdapter()
            if (adapter != null)
                adapter.selectedPosition = playbackHelper!!.getCurrentIndex()
        }
        // A failed icon lookup is ignored and the layout keeps its own image.
        try {
            findViewById<ImageView?>(R.id.brightness_icon)?.setImageResource(R.drawable.ic_brightness)
            findViewById<ImageView?>(R.id.speed_icon)?.setImageResource(R.drawable.ic_speed)
            findViewById<ImageView?>(R.id.tracks_icon)?.setImageResource(R.drawable.ic_tracks)
            findViewById<ImageView?>(R.id.rewind_icon)?.setImageResource(R.drawable.ic_rewind)
            findViewById<ImageView?>(R.id.forward_icon)?.setImageResource(R.drawable.ic_forward)
            findViewById<ImageView?>(R.id.resize_button)?.setImageResource(R.drawable.ic_resize_fit)
            findViewById<ImageView?>(R.id.play_button)?.setImageResource(R.drawable.ic_play)
            findViewById<ImageView?>(R.id.pause_icon)?.setImageResource(R.drawable.ic_pause)
            findViewById<ImageView?>(R.id.previous_button)?.setImageResource(R.drawable.ic_previous)
            findViewById<ImageView?>(R.id.next_button)?.setImageResource(R.drawable.ic_next)
            findViewById<AppCompatImageButton?>(R.id.queue_button)?.setImageResource(R.drawable.ic_queue)
        } catch (e: Throwable) {
        }
        findViewById<LinearLayout?>(R.id.tracks_layout)?.setOnClickListener {
            playerView?.hideController()
            // The dialog opens only when the selector reports tracks; otherwise the click only
            // hides the controller. Its dismiss handler, onPlayerDismissed, puts the ad back.
            if (TrackSelectionDialog.hasTracks(
                    trackSelector
                )
            ) {
                TrackSelectionDialog.create(
                    trackSelector,
                    { dialogInterface: DialogInterface? -> onPlayerDismissed(dialogInterface) }, false
                )
                    .show(supportFragmentManager, null)
                // Hide ad if visible
                if (adLoaded && player != null && !player!!.isPlaying) {
                    hideAdView()
                    pendingControlsShow = true
                }
            }
        }
        // Routes every touch on the gesture view into onTouch.
        findViewById<GestureControllerCustomView?>(R.id.gesture_view)?.setOnTouchListener(this)
        findViewById<RelativeLayout?>(R.id.speed_layout)?.setOnClickListener(View.OnClickListener {
            playerView?.hideController()
            // The speed dialog opens with the last chosen percentage, and its choice comes back
            // through onSpeedChanged.
            PlayerDialogs.showSpeedDialog(this, this, speedPercent)
            // Hide ad if visible
            if (adLoaded && player != null && !player!!.isPlaying) {
                hideAdView()
                pendingControlsShow = true
            }
        })
        findViewById<LinearLayout?>(R.id.brightness_layout)?.setOnClickListener {
            playerView?.hideController()
            PlayerDialogs.showBrightnessDialog(this, this)
            // Hide ad if visible
            if (adLoaded && player != null && !player!!.isPlaying) {
                hideAdView()
                pendingControlsShow = true
            }
        }
        hostActivity = this
        // Falls back to 0 when the extra is missing.
        startPosition = intent.getIntExtra("pos", 0)
        restoreBrightness()
        // The title is set only when the index exists in the list. While videoPlayed is false the
        // full file name is shown; when it is true or null, the name goes through TextUtil.shorten
        // with 17.
        if ((VideoDataHolder.INSTANCE.videoPaths?.size ?: 0) > startPosition) {
            if (VideoDataHolder.INSTANCE.videoPlayed == false)
                findViewById<TextView>(R.id.video_title).text =
                    VideoDataHolder.INSTANCE.videoPaths?.get(startPosition)?.let { File(it).name }
            else {
                val name = VideoDataHolder.INSTANCE.videoPaths?.get(startPosition)?.let { File(it).name }
                findViewById<TextView>(R.id.video_title).text =
                    if (name != null) TextUtil.shorten(name, 17) else null
            }
        }

        val extraVideoPaths =
            VideoDataHolder.INSTANCE.videoPaths

        // Without a holder list the field keeps its empty list, so PlaybackHelper always receives
        // a non-null list.
        if (extraVideoPaths != null) videoPaths =
            extraVideoPaths
        playerView = findViewById<PlayerView?>(R.id.player_view)
        timeBar =
            findViewById<DefaultTimeBar?>(R.id.time_bar)
        playButton =
            findViewById<ImageView?>(R.id.play_button)

        playerView?.let {
            it.setControllerVisibilityListener(this)
        }
        val parameterBuilder = DefaultTrackSelector.ParametersBuilder(this)
        parameterBuilder.setRendererDisabled(2, false)
        val params = parameterBuilder.build()
        // Uses adaptive track selection. The same instance goes to the player builder and to
        // TrackSelectionDialog.
        trackSelector =
            DefaultTrackSelector(
                this, AdaptiveTrackSelection.Factory()
            )

        trackSelector?.let {
            it.setParameters(params)
        }

        val playerBuilder =
            ExoPlayer.Builder(this)

        playerBuilder.setTrackSelector(trackSelector!!)
        // The controller's rewind and fast-forward buttons jump 10000 ms in each direction.
        playerBuilder.setSeekBackIncrementMs(10000L)
        playerBuilder.setSeekForwardIncrementMs(10000L)
        player =
            playerBuilder.build()
        // Built only after the player exists. From here on, index changes and seeks go through
        // this helper.
        playbackHelper = PlaybackHelper(player!!, videoPaths, startPosition, this)
        playerView?.let {
            it.setPlayer(player)
        }
        resizeButton =
            findViewById<ImageView?>(R.id.resize_button)
        systemAudioManager =
            this
                .getSystemService(AUDIO_SERVICE) as AudioManager

        // Increments first and then applies, so cycleResizeMode never sees 0 from this handler.
        resizeButton?.setOnClickListener {
            resizeMode++
            cycleResizeMode()
        }
        try {
            // savedPosition still holds its initial 0, because updateStartPosition has not run on
            // this instance yet. Any failure of the seek is ignored.
            playbackHelper?.seekTo(savedPosition)
        } catch (ignored: Exception) {
        }
        previousButton =
            findViewById<ImageView?>(R.id.previous_button)
        // Previous and next both hide the ad, switch items through the helper and refresh the
        // title from the new index.
        previousButton?.setOnClickListener {
            hideAdView()
            playbackHelper?.playPrevious()
            showCurrentTitle()
        }
        nextButton =
            findViewById<ImageView?>(R.id.next_button)
        nextButton?.setOnClickListener {
            hideAdView()
            playbackHelper?.playNext()
            showCurrentTitle()
        }
        // Goes through resumePlayback, which also seeks back to the idle position when one was
        // recorded.
        playButton?.setOnClickListener {
            resumePlayback()
        }
        player?.addListener(object : Player.Listener {
            // The ad is hidden while player.isPlaying is true and shown otherwise. The state switch runs
            // after that, so buffering hides the ad again even when the first branch showed it.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (player != null && player!!.isPlaying) {
                    hideAdView()
                } else {
                    showAdView()
                }

                // Reaching the ended state calls playbackHelper.playNext, so the list plays
                // through without input.
                when (playbackState) {
                    // idle
                    1 -> {
                        // Records where playback stood when the player went idle, so the next
                        // press of the play button can seek back there.
                        restorePending = true
                        idlePosition = player!!.currentPosition
                    }

                    // buffering
                    2 -> hideAdView()

                    // ended
                    4 -> playbackHelper?.playNext()

                    else -> {}
                }
            }

            override fun onIsLoadingChanged(playbackSuppressionReason: Boolean) {}

            override fun onIsPlayingChanged(isPlaying: Boolean) {}

            override fun onPlaybackParametersChanged(parameters: PlaybackParameters) {}

            override fun onPlaybackSuppressionReasonChanged(reason: Int) {}

            override fun onRepeatModeChanged(repeatMode: Int) {}
        })
        // Any video inside the native ad starts muted.
        loadNativeAd(true)
    }

    /**
     * Maps the counter to a mode: 1 gives fit, 2 gives fill, and 3 gives zoom and wraps the
     * counter to 0. With the increment in the click handler, presses from the start give fill,
     * zoom, fit, fill, and so on. A value that matches no branch changes nothing.
     */
    fun cycleResizeMode() {
        when (resizeMode) {
            1 -> {
                playerView?.setResizeMode(resizeModes[0])
                resizeButton?.setImageResource(resizeIcons[0])
            }

            2 -> {
                playerView?.setResizeMode(resizeModes[1])
                resizeButton?.setImageResource(resizeIcons[1])
            }

            3 -> {
                playerView?.setResizeMode(resizeModes[2])
                resizeButton?.setImageResource(resizeIcons[2])
                resizeMode = 0
            }
        }

    }

    private var isTouching = false
    /**
     * Stops playback if it is running and then releases the player's resources.
     */
    override fun onDestroy() {
        super.onDestroy()

        stopIfPlaying()
        player?.release()
    }

    /**
     * A paused player is left alone here. onDestroy still releases it.
     */
    fun stopIfPlaying() {
        if (player != null && player!!.isPlaying) {
            player?.stop()
        }
    }

    /**
     * Records the playback position through updateStartPosition. playbackHelper must already be
     * set, or the !! throws.
     */
    fun onPauseSaveState() {
        updateStartPosition()

        playbackHelper!!.getCurrentIndex()
    }

    /**
     * A seekable item stores its current position, clamped at 0. An unseekable item stores the
     * unset marker instead. Nothing happens while player is null.
     */
    fun updateStartPosition() {
        player?.let {
            // the last value stands for an unset time
            savedPosition = if (it.isCurrentMediaItemSeekable) maxOf(0L, it.currentPosition) else -9223372036854775807L
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing comes before the save, so the stored position is where playback actually
        // stopped.
        pausePlayback()
        onPauseSaveState()
    }

    override fun onResume() {
        // Re-applies the immersive flags each time the screen returns to the foreground.
        setFullscreenFlags()
        super.onResume()
    }

    private var playbackHelper: PlaybackHelper? = null
    /**
     * Latest target position in ms computed by a horizontal seek drag.
     */
    private var seekTarget: Long = 0
    /**
     * Position in ms captured when the player went idle. resumePlayback seeks to it once.
     */
    private var idlePosition: Long = 0
    /**
     * Dismiss handler of the track dialog. It shows the ad again only when opening that dialog had
     * hidden it.
     */
    private fun onPlayerDismissed(dialogInterface: DialogInterface?) {

        if (pendingControlsShow) {
            showAdView()
            pendingControlsShow = false
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Clearing adLoaded after super makes every later showAdView call do nothing while the
        // screen closes; playback is then paused.
        adLoaded = false

        pausePlayback()
    }

    /**
     * Maps a percentage to window brightness: 40 gives 0.4, 100 or more gives 1.0, and 0 or below
     * gives 0.01.
     */
    override fun onBrightnessChanged(percent: Int) {
        val w = this.window
        val lp = w.attributes
        if (percent >= 100) {
            lp.screenBrightness = 1.0f
            this.window.attributes = lp
        } else if (percent < 0 || percent == 0) {
            lp.screenBrightness = 0.01f
            this.window.attributes = lp
        } else {
            lp.screenBrightness = percent / 100f
            this.window.attributes = lp
        }
    }

    /**
     * The platform calls this only when the activity handles the change itself. It records the
     * position, shows the option labels in landscape and hides them in portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateStartPosition()
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                findViewById<TextView?>(R.id.brightness_label)
                    ?.visibility = View.VISIBLE
                findViewById<TextView?>(R.id.tracks_label)
                    ?.visibility = View.VISIBLE
                findViewById<TextView?>(R.id.speed_label)
                    ?.visibility = View.VISIBLE
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                findViewById<TextView?>(R.id.brightness_label)
                    ?.visibility = View.GONE
                findViewById<TextView?>(R.id.tracks_label)
                    ?.visibility = View.GONE
                findViewById<TextView?>(R.id.speed_label)
                    ?.visibility = View.GONE
            }

            else -> {}
        }
    }

    /**
     * Clearing playWhenReady keeps the media loaded and the position where it is, so playback can
     * resume from the same point.
     */
    fun pausePlayback() {
        player?.let {
            it.playWhenReady = false
        }
    }

    /**
     * Always answers true so the view keeps receiving the rest of the gesture. Exceptions from
     * handleTouch are swallowed, so one bad event only ends that event's handling.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            try {
                handleTouch(v, event)
            } catch (e: Exception) {
            }
        }

        return true
    }

    /**
     * Tracks one touch sequence from down to up. Down captures the start point, player position,
     * volume and brightness. Moves pick one gesture and apply it relative to those bases. Up
     * dismisses the dialogs and may toggle the controls. Only the gesture view is handled; any
     * other view falls through to true.
     */
    fun handleTouch(
        view: View?,
        event: MotionEvent
    ): Boolean {

        // Reads the matrix into matrixValues on every event.
        videoMatrix.getValues(matrixValues)

        scaleDetector?.onTouchEvent(event)

        val x = event.x
        val y = event.y
        // A null view throws here, and onTouch swallows the exception.
        when (view!!.id) {
            R.id.gesture_view -> {
                when (event.actionMasked) {
                    // Clears all three gesture flags and stores the bases the drag is measured
                    // against. Screen size is read again on each touch, so a rotation is picked
                    // up.
                    MotionEvent.ACTION_DOWN -> {
                        downPoint.set(event.x, event.y)
                        lastPoint.set(downPoint)
                        activePointerId = event.getPointerId(0)
                        screenHeight =
                            this.resources
                                .displayMetrics.heightPixels
                        screenWidth =
                            this.resources
                                .displayMetrics.widthPixels
                        touchActive = true
                        isTouching = true
                        touchStartX = x
                        touchStartY = y
                        volumeGesture = false
                        seekGesture = false
                        brightnessGesture = false
                        startPlayerPosition =
                            currentPosition().toInt()

                        audioManager?.let {
                            startVolume = it.getStreamVolume(AudioManager.STREAM_MUSIC)
                        }
                        // Also snapshots the window brightness into currentBrightness, which
                        // adjustBrightness uses as its starting level.
                        saveBrightnessAndDismiss()
                        // onTouch ignores this false and still answers true.
                        return false
                    }

                    MotionEvent.ACTION_UP -> {
                        activePointerId = -1
                        isTouching = false

                        dismissAudioDialog()

                        dismissVolumeDialog()

                        // Persists the brightness only when this touch actually changed it.
                        if (brightnessGesture) saveBrightnessAndDismiss()

                        // a tap without a gesture toggles the controls after a short delay
                        Handler(Looper.getMainLooper()).postDelayed({
                            // The flags still belong to this touch, because only the next
                            // ACTION_DOWN clears them. A brightness drag therefore still toggles
                            // the controls.
                            if (!seekGesture && !volumeGesture) {
                                toggleControls()
                            }
                        }, 100)

                        view.invalidate()
                    }

                    MotionEvent.ACTION_POINTER_DOWN -> {
                        // A second finger resets the reference point and is tracked as secondary.
                        // From then on, seek and volume cannot start.
                        downPoint.set(event.x, event.y)
                        lastPoint.set(downPoint)
                        secondaryPointerId = event.getPointerId(event.actionIndex)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // Distances are measured from the touch start, not from the previous
                        // event, so each move applies an absolute offset from the stored bases.
                        val distanceX = x - touchStartX
                        var distanceY = y - touchStartY
                        val absDeltaX = abs(distanceX)
                        val absDeltaY = abs(distanceY)
                        // A gesture is chosen on the first move past touchSlop in either axis and
                        // then stays set until the next ACTION_DOWN. Example with slop 80: dx 90
                        // and dy 200 pick the horizontal branch, because dx alone passes the slop.
                        // If that branch sets nothing, for instance with two fingers, the choice
                        // is made again on later moves.
                        if (!seekGesture && !volumeGesture && !brightnessGesture && (absDeltaX > touchSlop || absDeltaY > touchSlop)) {
                            if (absDeltaX >= touchSlop) {
                                // Horizontal movement is large: seek if single pointer
                                if (activePointerId == 0 && secondaryPointerId == -1) seekGesture =
                                    event.pointerCount == 1
                            } else {
                                // Vertical swipe on the left half adjusts brightness
                                if (touchStartX < screenWidth / 2) {
                                    // Brightness starts regardless of pointer count, unlike seek
                                    // and volume.
                                    brightnessGesture = true
                                } else {
                                    // Activate volume gesture on vertical swipe
                                    if (activePointerId == 0 && secondaryPointerId == -1 && event.pointerCount == 1) volumeGesture =
                                        true
                                }
                            }
                        }
                        if (seekGesture) {
                            dismissVolumeDialogSafe()
                            // Example: a start position of 30000 ms, a width of 1080 and a drag of
                            // 540 px to the right give 30000 + 540 × 120000 / 1080 = 90000 ms.
                            val result =
                                (startPlayerPosition + distanceX * seekRange / screenWidth).toLong()
                            seekTarget = result
                        }
                        if (volumeGesture) {
                            try {
                                dismissAudioDialog()
                                distanceY = -distanceY //for mapping up/down -> +/-
                                val streamMaxVolume =
                                    audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                                val factor = 3f
                                // Scaled so that a drag over the full screen height covers the
                                // whole volume range. Example: max 15, height 2000 and a drag of
                                // 400 px upward give 15 × 400 × 3 / 6000 = 3 steps.
                                val deltaVolume =
                                    (streamMaxVolume * distanceY * factor / (screenHeight * 3)).toInt()
                                audioManager?.setStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    startVolume + deltaVolume,
                                    0
                                )

                                // Continuing that example with startVolume 6: the integer part 600
                                // / 15 = 40, plus 3 × 400 × 100 / 6000 = 20, gives a progress of
                                // 60.
                                val progress =
                                    (startVolume * 100 / streamMaxVolume + factor * distanceY * 100 / (screenHeight * 3)).toInt()
                                adjustVolume(progress)
                            } catch (e: Throwable) {

                            }
                        }
                        // An upward drag has a negative dy, so negating it makes upward drags
                        // brighten.
                        if (brightnessGesture) {
                            adjustBrightness(-distanceY)
                        }
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        view.invalidate()
                        activePointerId = -1
                        // A cancelled touch forgets both pointers.
                        secondaryPointerId = activePointerId
                    }

                    MotionEvent.ACTION_POINTER_UP -> {
                        // When the active finger lifts, the secondary one takes over as active.
                        if (event.getPointerId(event.actionIndex) == activePointerId) activePointerId =
                            secondaryPointerId
                        secondaryPointerId = -1
                    }
                }
                // Only a TextureView accepts setTransform; other surface types are left alone.
                val textureView =
                    when {
                        playerView?.videoSurfaceView is TextureView -> playerView?.videoSurfaceView
                        else -> null
                    }
                textureView?.let {
                    (textureView as TextureView).setTransform(videoMatrix)
                }
                view.invalidate()
            }
        }

        return true
    }

    /**
     * The brightness now on the window becomes both the stored preference and the base for the
     * next drag.
     */
    fun saveBrightnessAndDismiss() {

        currentBrightness = window.attributes.screenBrightness
        try {
            saveBrightness(applicationContext, "SCREEN_BRIGHTNESS", currentBrightness)
            dismissBrightnessDialog()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Full brightness is used when nothing has been stored yet, and a stored 0 is raised to 0.05.
     */
    fun restoreBrightness() {
        var brightness = getFloatPref(
            applicationContext,
            "SCREEN_BRIGHTNESS",
            WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        )
        if (brightness == 0f) brightness = 0.05f

        val lp = window.attributes
        lp.screenBrightness = brightness
        window.attributes = lp
    }

    fun toggleControls() {
        // Shows the controller unless it is fully visible, so a half-faded controller is shown
        // rather than hidden.
        if (playerView != null && playerView!!.isControllerFullyVisible) playerView?.hideController() else playerView?.showController()
    }

    /**
     * Driven by the PlayerView controller's visibility. Hiding also re-applies the immersive
     * flags, so the system bars go away together with the controls.
     */
    fun setControlsVisible(visibility: Int) {
        if (visibility == View.VISIBLE) {
            try {
                findViewById<RelativeLayout?>(R.id.controls_layout)
                    ?.animate()
                    ?.alpha(1.0f)
                    ?.setInterpolator(DecelerateInterpolator())
                    ?.start()
                findViewById<RelativeLayout?>(R.id.controls_layout)
                    ?.visibility = View.VISIBLE
            } catch (e: Exception) {
                if (findViewById<RelativeLayout?>(R.id.controls_layout)
                        ?.visibility == View.VISIBLE) findViewById<RelativeLayout?>(
                    R.id.controls_layout
                )?.visibility =
                    View.INVISIBLE
            }
        } else {
            try {
                setFullscreenFlags()
                findViewById<RelativeLayout?>(R.id.controls_layout)
                    ?.animate()
                    ?.alpha(0.0f)
                    ?.setInterpolator(DecelerateInterpolator())
                    ?.start()
                findViewById<RelativeLayout?>(R.id.controls_layout)
                    ?.visibility = View.GONE
            } catch (e: Exception) {
                if (findViewById<RelativeLayout?>(R.id.controls_layout)
                        ?.visibility == View.INVISIBLE) findViewById<RelativeLayout?>(
                    R.id.controls_layout
                )?.visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * Assigns the asset views to the NativeAdView before setNativeAd, which links the ad to them.
     * The headline cast is non-null, so the layout must contain an ad_headline TextView. With a
     * null ad the views are still updated but no ad is attached.
     */
    fun bindNativeAd(
        unifiedNativeAd: NativeAd?,
        adView: NativeAdView
    ) {
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_icon)

        (adView.headlineView as TextView)
            .text = unifiedNativeAd?.headline


        // A missing call-to-action stays INVISIBLE and keeps its space, while a missing icon below
        // is GONE.
        if (unifiedNativeAd?.callToAction == null) {
            (adView.callToActionView as TextView?)?.visibility = View.INVISIBLE
        } else {
            (adView.callToActionView as TextView?)?.visibility = View.VISIBLE
            (adView.callToActionView as TextView)
                .text = unifiedNativeAd.callToAction
        }

        if (unifiedNativeAd?.icon == null) {
            (adView.iconView as ImageView?)?.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                unifiedNativeAd.icon?.drawable
            )
            adView.iconView?.visibility = View.VISIBLE
        }
        if (unifiedNativeAd != null) {
            adView.setNativeAd(unifiedNativeAd)
        }
    }

    fun loadNativeAd(startMuted: Boolean) {
        // The close button is wired on every call, whether or not an ad arrives.
        val close = findViewById<ImageButton?>(R.id.ad_close_button)
        close?.setOnClickListener {
            adClosed = true
            hideAdView()
        }
        if (hostActivity != null) {
            val builder = AdLoader.Builder(
                hostActivity!!.applicationContext,
                getString(R.string.native_ad_unit_id)
            )
            builder.forNativeAd { unifiedNativeAd ->
                adLoaded = true

                // The ad is bound only while the activity is alive and not being recreated for a
                // configuration change; otherwise the ad is destroyed.
                if (!isDestroyed && !isFinishing && !isChangingConfigurations) {
                    // Hands the ad to the shared NativeAdHolder as well as binding it here.
                    NativeAdHolder.getInstance().setNativeAd(unifiedNativeAd)

                    // The non-null cast requires native_ad_view to exist in the layout.
                    val adView = findViewById<View?>(R.id.native_ad_view) as NativeAdView
                    bindNativeAd(unifiedNativeAd, adView)
                    return@forNativeAd
                }
                // An ad that cannot be shown is destroyed so its resources are freed.
                unifiedNativeAd.destroy()
            }
            val videoOptions = VideoOptions.Builder()
                .setStartMuted(startMuted)
                .build()
            val adOptions = NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build()
            builder.withNativeAdOptions(adOptions)
            // Load failures go to AdFailureLogger.
            val adLoader = builder.withAdListener(AdFailureLogger()).build()
            adLoader.loadAd(AdRequest.Builder().build())
        }
    }

    fun hideAdView() {
        findViewById<View?>(R.id.ad_container)
            ?.visibility = View.GONE
    }

    /**
     * Three gates, checked in order: not closed by the user, loaded, and enabled by remote config.
     */
    fun showAdView() {
        if (adClosed) return // User manually closed ad
        if (!adLoaded) return
        if (RemoteConfigUtils.isPlayerAdEnabled(this)) {
            findViewById<View?>(R.id.ad_container)
                ?.visibility = View.VISIBLE
        }
    }

    /**
     * The ad is hidden before playback starts. The idle position is applied once, and then the
     * flag is cleared.
     */
    fun resumePlayback() {
        hideAdView()
        player?.playWhenReady = true
        if (restorePending) {
            playbackHelper?.seekTo(idlePosition)
            restorePending = false
        }
    }

    /**
     * The dialog is built once on first use and reused afterwards. Its window flags make it
     * non-focusable and untouchable, so touches keep reaching the gesture view underneath.
     */
    fun adjustVolume(progress: Int) {
        if (volumeDialog == null) {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.volume_dialog, null)
            volumeText = view.findViewById<View>(R.id.dialog_value_text) as TextView
            volumeIcon = view.findViewById<View>(R.id.volume_dialog_icon) as ImageView
            volumeIcon?.setBackgroundResource(R.drawable.ic_volume)
            volumeIcon?.tag = R.drawable.ic_volume
            volumeBar = view.findViewById<View>(R.id.volume_dialog_progress) as ProgressBar
            volumeDialog = Dialog(this, R.style.player_dialog)

            volumeDialog?.setContentView(view)
            volumeDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            volumeDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            volumeDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            volumeDialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val params = volumeDialog?.window?.attributes
            params?.gravity = Gravity.CENTER
            volumeDialog?.window?.attributes = params

        }
        if (volumeDialog?.isShowing == false)
            volumeDialog?.show()
        volumeBar?.progress = progress
        // Example: progress 60 gives label 10 and 95 gives 15. Progress 96 to 100 gives 16, which
        // is out of range, so the text keeps its previous value.
        val volumeLabel = progress / 6
        if (volumeLabel > -1 && volumeLabel < 16) {
            volumeText?.text = "" + volumeLabel
        }
        // The icon tag records the drawable now shown, so the background changes only when the
        // label crosses zero.
        if (volumeLabel > 0) {
            if (volumeIcon?.tag as Int == R.drawable.ic_volume_off) {
                volumeIcon?.setBackgroundResource(R.drawable.ic_volume)
                volumeIcon?.tag = R.drawable.ic_volume
            }
        } else {
            if (volumeIcon?.tag as Int == R.drawable.ic_volume) {
                volumeIcon?.setBackgroundResource(R.drawable.ic_volume_off)
                volumeIcon?.tag = R.drawable.ic_volume_off
            }
        }
    }

    fun dismissVolumeDialog() {
        try {
            if (volumeDialog?.isShowing == true) volumeDialog?.dismiss()
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Behaves the same as dismissVolumeDialog; this one is called while a seek drag runs.
     */
    fun dismissVolumeDialogSafe() {
        try {
            if (volumeDialog != null && volumeDialog!!.isShowing) volumeDialog!!.dismiss() // Safely dismiss the dialog
        } catch (ignored: Exception) {
        }
    }

    fun dismissAudioDialog() {
        try {
            // Does nothing once the activity is destroyed.
            if (!this.isActivityAlive(this))
                return

            if (audioDialog != null && audioDialog!!.isShowing) audioDialog?.dismiss()
        } catch (ignored: Exception) {
        }
    }

    fun isActivityAlive(context: Activity?): Boolean {
        return context != null && !context.isDestroyed
    }

    /**
     * Returns 0 when there is no player, because the null dereference is caught.
     */
    fun currentPosition(): Long {
        var position: Long = 0
        try {
            position = player!!.currentPosition
        } catch (ignored: java.lang.Exception) {
        }

        return position
    }

    fun dismissBrightnessDialog() {
        try {
            if (brightnessDialog?.isShowing == true) brightnessDialog?.dismiss()
        } catch (ignored: java.lang.Exception) {
        }
    }

    fun adjustBrightness(deltaY: Float) {
        // Example: widthPixels 1080, a base of 0.3 and a drag of 270 px upward give delta 0.25,
        // newBrightness 55 and a window brightness of 0.55.
        val delta = deltaY / displayMetrics!!.widthPixels
        val lp = this.window.attributes
        val newBrightness = ((currentBrightness + delta) * 100).toInt()
        if (brightnessDialog == null) {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.brightness_dialog, null)
            brightnessText = view.findViewById<View>(R.id.dialog_value_text) as TextView
            brightnessIcon = view.findViewById<View>(R.id.brightness_dialog_icon) as ImageView
            brightnessIcon?.setBackgroundResource(R.drawable.ic_brightness)
            brightnessIcon?.tag = R.drawable.ic_brightness
            brightnessBar = view.findViewById<View>(R.id.brightness_dialog_progress) as ProgressBar
            brightnessDialog = Dialog(this, R.style.player_dialog)

            brightnessDialog?.setContentView(view)
            brightnessDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            brightnessDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            brightnessDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            brightnessDialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val params = brightnessDialog?.window?.attributes
            params?.gravity = Gravity.CENTER
            brightnessDialog?.window?.attributes = params

        }
        if (brightnessDialog?.isShowing == false)
            brightnessDialog?.show()
        brightnessBar?.progress = newBrightness
        // The shown icon is read before any change, so each branch swaps the drawable only when it
        // differs.
        val shownIcon = brightnessIcon?.tag as Int
        // The label is clamped to 0..100, so 120 shows 100 and -5 shows 0, while the bar receives
        // the raw value.
        val labelPercent: Int =
            if (newBrightness > -1 && newBrightness < 101)
                newBrightness
            else if (newBrightness > 100)
                100
            else
                0
        brightnessText?.text = "" + labelPercent

        if (newBrightness >= 100) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
            this.window.attributes = lp
            if (shownIcon == R.drawable.ic_brightness_low) {
                brightnessIcon?.setBackgroundResource(R.drawable.ic_brightness)
                brightnessIcon?.tag = R.drawable.ic_brightness
            }
        } else if (newBrightness < 0 || newBrightness == 0) {
            // Zero or below sets 0.01 and switches to the low icon.
            lp.screenBrightness = 0.01f
            this.window.attributes = lp
            if (shownIcon == R.drawable.ic_brightness) {
                brightnessIcon?.setBackgroundResource(R.drawable.ic_brightness_low)
                brightnessIcon?.tag = R.drawable.ic_brightness_low

            }
        } else {
            lp.screenBrightness = currentBrightness + delta
            this.window.attributes = lp
            if (shownIcon == R.drawable.ic_brightness_low) {
                brightnessIcon?.setBackgroundResource(R.drawable.ic_brightness)
                brightnessIcon?.tag = R.drawable.ic_brightness
            }
        }
    }

    /** Names the video now playing; the title updates only when the index is inside VideoDataHolder's list. */
    private fun showCurrentTitle() {
        if ((playbackHelper?.getCurrentIndex() ?: 0) >= 0 &&
            (playbackHelper?.getCurrentIndex() ?: 0) < (VideoDataHolder.INSTANCE.videoPaths?.size ?: 0)
        ) {
            findViewById<TextView?>(R.id.video_title)?.text =
                VideoDataHolder.INSTANCE.videoPaths?.get(playbackHelper?.getCurrentIndex() ?: 0)
                    ?.let { File(it).name }
        }
    }

    /**
     * Switches the helper to the picked item and starts it. The title comes from VideoDataHolder's
     * list but only while the index is below the helper's playlist size. The sheet closes
     * afterwards.
     */
    override fun onQueueItemSelected(path: String?, position: Int) {
        playbackHelper?.setCurrentIndex(position)
        playbackHelper?.play()
        if ((playbackHelper?.getCurrentIndex() ?: 0) >= 0 &&
            (playbackHelper?.getCurrentIndex() ?: 0) < (playbackHelper?.getPlaylist()?.size ?: 0)
        ) findViewById<TextView?>(
            R.id.video_title
        )?.text =
            VideoDataHolder.INSTANCE.videoPaths?.get(playbackHelper?.getCurrentIndex() ?: 0)
                ?.let { File(it).name }
        QueueSheet.dismiss()
    }

    override fun onSpeedChanged(percent: Int) {
        speedPercent = percent
        // Example: 150 gives 1.5. Speeds of 0 or below, or 2.1 and above, are ignored, yet
        // speedPercent still stores the percentage that was passed in.
        val speed = (percent / 100.0).toFloat()
        if (player != null && speed > 0F && speed < 2.1f) {
            val parameters = PlaybackParameters(speed)
            player?.setPlaybackParameters(parameters)
        }

    }

    /**
     * Restores the ad only when opening the dialog had hidden it, then clears the marker.
     */
    override fun onDialogDismissed() {
        if (pendingControlsShow) {
            showAdView()
            pendingControlsShow = false
        }
    }

    /**
     * Called after the brightness dialog changes the window. It persists the value and resyncs
     * currentBrightness, so the next drag starts from it.
     */
    override fun onBrightnessAdjusted() {
        currentBrightness = window.attributes.screenBrightness
        try {
            saveBrightness(
                applicationContext,
                "SCREEN_BRIGHTNESS",
                currentBrightness
            )
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Forwards the PlayerView controller's visibility to the custom controls layout.
     */
    override fun onVisibilityChanged(visibility: Int) {
        setControlsVisible(visibility)
    }

    @SuppressLint("InlinedApi")
    fun setFullscreenFlags() {
        // Immersive sticky mode hides the status and navigation bars; an edge swipe shows them
        // briefly before they hide again.
        val flags = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        playerView?.setSystemUiVisibility(flags)
    }
}
