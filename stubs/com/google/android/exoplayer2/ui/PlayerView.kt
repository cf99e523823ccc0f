// Stand-in for ExoPlayer 2's UI (com.google.android.exoplayer:exoplayer-ui), whose served
// PlayerView takes the real player: a TextureView for the video, sized by the resize mode, and
// a controller: its state reported to a listener, and the views that the window's layout holds for
// it (by the ids in [controllerIds]) bound to the player: play or pause shown by the state and
// toggling it, rewind and fast-forward by the player's steps, the time bar following the position
// while playing and seeking where a drag ends.
package com.google.android.exoplayer2.ui

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun interface ControllerVisibilityListener { fun onVisibilityChanged(visibility: Int) }

    val videoSurfaceView: View = TextureView(context)
    private var player: ExoPlayer? = null
    private var surface: Surface? = null
    private var listener: ControllerVisibilityListener? = null
    private var resizeMode = 0
    private var videoWidth = 0
    private var videoHeight = 0
    private var playButton: View? = null
    private var pauseButton: View? = null
    private var timeBar: DefaultTimeBar? = null
    private val progressTick = Runnable { updateController() }
    private val controllerListener = object : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) = updateController()
        override fun onIsPlayingChanged(isPlaying: Boolean) = updateController()
    }

    /** Whether the controller is showing. */
    var isControllerFullyVisible = true
        private set

    init {
        addView(videoSurfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        (videoSurfaceView as TextureView).surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, w: Int, h: Int) {
                surface = Surface(texture); player?.setVideoSurface(surface)
            }
            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, w: Int, h: Int) {}
            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                player?.setVideoSurface(null); surface?.release(); surface = null; return true
            }
            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
        }
    }

    fun setPlayer(player: ExoPlayer?) {
        this.player?.onVideoSize = null
        this.player?.removeListener(controllerListener)
        this.player = player
        player?.onVideoSize = { w, h -> videoWidth = w; videoHeight = h; post { requestLayout() } }
        surface?.let { player?.setVideoSurface(it) }
        player?.addListener(controllerListener)
        val (play, pause, rewind, forward, bar) = controllerIds.map { rootView.findViewById<View?>(resources.getIdentifier(it, "id", context.packageName)) }
        playButton = play?.apply { setOnClickListener { player?.play() } }
        pauseButton = pause?.apply { setOnClickListener { player?.pause() } }
        rewind?.setOnClickListener { player?.run { seekTo(maxOf(0, currentPosition - seekBackIncrementMs)); updateController() } }
        forward?.setOnClickListener { player?.run { seekTo(minOf(duration, currentPosition + seekForwardIncrementMs)); updateController() } }
        timeBar = (bar as? DefaultTimeBar)?.apply { addListener { _, position, canceled -> if (!canceled) player?.seekTo(position) } }
        updateController()
    }

    /** Shows play or pause by the player's state and puts its position on the time bar, again each second while it plays. */
    private fun updateController() {
        val p = player ?: return
        val showPause = p.playWhenReady && p.playbackState != Player.STATE_IDLE && p.playbackState != Player.STATE_ENDED
        playButton?.visibility = if (showPause) View.GONE else View.VISIBLE
        pauseButton?.visibility = if (showPause) View.VISIBLE else View.GONE
        timeBar?.setDuration(p.duration)
        timeBar?.setPosition(p.currentPosition)
        removeCallbacks(progressTick)
        if (p.isPlaying && timeBar != null) postDelayed(progressTick, 1000)
    }

    fun setControllerVisibilityListener(listener: ControllerVisibilityListener?) { this.listener = listener }

    fun showController() = setController(true)
    fun hideController() = setController(false)

    private fun setController(visible: Boolean) {
        if (isControllerFullyVisible == visible) return
        isControllerFullyVisible = visible
        listener?.onVisibilityChanged(if (visible) View.VISIBLE else View.GONE)
    }

    /** 0 fits the video in the view, 3 fills the view, 4 zooms to cover it (cropped). */
    fun setResizeMode(resizeMode: Int) { this.resizeMode = resizeMode; requestLayout() }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val w = right - left
        val h = bottom - top
        var vw = w
        var vh = h
        if (videoWidth > 0 && videoHeight > 0 && resizeMode != 3) {
            val scale = if (resizeMode == 4) maxOf(w.toFloat() / videoWidth, h.toFloat() / videoHeight)
            else minOf(w.toFloat() / videoWidth, h.toFloat() / videoHeight)
            vw = (videoWidth * scale).toInt(); vh = (videoHeight * scale).toInt()
        }
        videoSurfaceView.measure(MeasureSpec.makeMeasureSpec(vw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(vh, MeasureSpec.EXACTLY))
        videoSurfaceView.layout((w - vw) / 2, (h - vh) / 2, (w + vw) / 2, (h + vh) / 2)
        for (i in 1 until childCount) getChildAt(i).layout(0, 0, w, h)
    }

    companion object {
        /** The controller's play, pause, rewind, fast-forward and time bar views, by their ids in the app's layout. */
        private val controllerIds = listOf("play_button", "pause_icon", "rewind_icon", "forward_icon", "time_bar")
    }
}
