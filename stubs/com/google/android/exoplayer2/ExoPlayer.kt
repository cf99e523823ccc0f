// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core), whose served UI part
// can't be used with the code's player calls: a player on android.media.MediaPlayer.
package com.google.android.exoplayer2

import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import android.view.Surface
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import java.util.concurrent.CopyOnWriteArrayList

/** What to play: a file path or a URI. */
class MediaItem private constructor(val uri: Uri) {
    companion object {
        @JvmStatic fun fromUri(uri: String) = MediaItem(Uri.parse(uri))
        @JvmStatic fun fromUri(uri: Uri) = MediaItem(uri)
    }
}

/** Playback speed. */
class PlaybackParameters(val speed: Float)

interface Player {
    /** Events of a player; every method has an empty default. */
    interface Listener {
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
        fun onIsLoadingChanged(isLoading: Boolean) {}
        fun onIsPlayingChanged(isPlaying: Boolean) {}
        fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
        fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}
        fun onRepeatModeChanged(repeatMode: Int) {}
        fun onPlaybackStateChanged(playbackState: Int) {}
        fun onPlayerError(error: PlaybackException) {}
    }

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
    }
}

/** A failure to load or play the media. */
class PlaybackException(message: String?, cause: Throwable?) : Exception(message, cause)

class ExoPlayer private constructor(
    private val context: Context,
    val trackSelector: DefaultTrackSelector?,
    val seekBackIncrementMs: Long,
    val seekForwardIncrementMs: Long
) : Player {
    private val listeners = CopyOnWriteArrayList<Player.Listener>()
    private val mediaPlayer = MediaPlayer()
    private var prepared = false
    private var state = Player.STATE_IDLE
    internal var onVideoSize: ((Int, Int) -> Unit)? = null

    private var mediaItem: MediaItem? = null
    private var startAt = 0L

    private var surface: Surface? = null
    private var released = false

    init {
        trackSelector?.onParametersChanged = { applyRenderers() }
        mediaPlayer.setOnPreparedListener {
            prepared = true
            applyRenderers()
            if (startAt > 0) mediaPlayer.seekTo(startAt.toInt())
            setState(Player.STATE_READY)
            if (playWhenReady) mediaPlayer.start()
            notifyPlaying()
        }
        mediaPlayer.setOnErrorListener { _, what, extra ->
            prepared = false; setState(Player.STATE_IDLE)
            val e = PlaybackException("MediaPlayer error $what/$extra", null)
            listeners.forEach { it.onPlayerError(e) }; true
        }
        mediaPlayer.setOnCompletionListener { setState(Player.STATE_ENDED); notifyPlaying() }
        mediaPlayer.setOnVideoSizeChangedListener { _, w, h -> onVideoSize?.invoke(w, h) }
    }

    /** Whether playback starts or goes on once the media is ready. */
    var playWhenReady = false
        set(value) {
            field = value
            if (prepared) { if (value) mediaPlayer.start() else if (mediaPlayer.isPlaying) mediaPlayer.pause() }
            listeners.forEach { it.onPlayerStateChanged(value, state) }
            notifyPlaying()
        }

    val isPlaying: Boolean get() = prepared && mediaPlayer.isPlaying

    /**
     * Gives 0 until prepared, even after a seekTo has stored a start position; ExoPlayer reports
     * that requested position instead.
     */
    val currentPosition: Long get() = if (prepared) mediaPlayer.currentPosition.toLong() else 0L

    val isCurrentMediaItemSeekable: Boolean get() = prepared && mediaPlayer.duration > 0

    /** Length of the media in ms, or 0 before it is ready. */
    val duration: Long get() = if (prepared) mediaPlayer.duration.toLong().coerceAtLeast(0) else 0L

    val playbackState: Int get() = state

    fun addListener(listener: Player.Listener) { listeners.add(listener) }
    fun removeListener(listener: Player.Listener) { listeners.remove(listener) }

    fun setMediaItem(item: MediaItem) { mediaItem = item; startAt = 0 }

    fun setMediaItem(item: MediaItem, startPositionMs: Long) { mediaItem = item; startAt = startPositionMs }

    /** Loads the media item; the listeners hear READY (or an error) when it is loaded. */
    fun prepare() {
        val item = mediaItem ?: return
        mediaPlayer.reset(); prepared = false
        try {
            val s = item.uri.scheme
            if (s == null || s == "file") mediaPlayer.setDataSource(item.uri.path) else mediaPlayer.setDataSource(context, item.uri)
            setState(Player.STATE_BUFFERING)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            setState(Player.STATE_IDLE)
            val pe = PlaybackException(e.message, e)
            listeners.forEach { it.onPlayerError(pe) }
        }
    }

    fun play() { playWhenReady = true }
    fun pause() { playWhenReady = false }

    fun seekTo(positionMs: Long) { if (prepared) mediaPlayer.seekTo(positionMs.toInt()) else startAt = positionMs }

    /** Frees the media player; this player can't be used after. */
    fun release() { listeners.clear(); prepared = false; released = true; mediaPlayer.release() }

    fun setPlaybackParameters(parameters: PlaybackParameters) {
        // Before prepare the speed is not kept and is never applied later, though listeners still
        // hear of it; ExoPlayer keeps it for the coming playback.
        if (prepared) mediaPlayer.playbackParams = PlaybackParams().setSpeed(parameters.speed)
        listeners.forEach { it.onPlaybackParametersChanged(parameters) }
    }

    /** Stops playback; the player goes idle. */
    fun stop() {
        if (prepared) mediaPlayer.stop()
        prepared = false
        setState(Player.STATE_IDLE)
        notifyPlaying()
    }

    internal fun setVideoSurface(surface: Surface?) { this.surface = surface; applyRenderers() }

    /** A disabled video renderer draws nothing, a disabled audio renderer is silent. */
    private fun applyRenderers() {
        if (released) return
        val off = trackSelector?.parameters?.disabledRenderers ?: emptySet()
        mediaPlayer.setSurface(if (0 in off) null else surface)
        val v = if (1 in off) 0f else 1f
        mediaPlayer.setVolume(v, v)
    }

    /**
     * Only the older onPlayerStateChanged is called; ExoPlayer also calls onPlaybackStateChanged,
     * which this stub never calls.
     */
    private fun setState(newState: Int) {
        state = newState
        listeners.forEach { it.onPlayerStateChanged(playWhenReady, newState) }
    }

    private fun notifyPlaying() { val playing = isPlaying; listeners.forEach { it.onIsPlayingChanged(playing) } }

    class Builder(private val context: Context) {
        private var trackSelector: DefaultTrackSelector? = null
        private var seekBack = 5000L
        private var seekForward = 15000L
        fun setTrackSelector(selector: DefaultTrackSelector) = apply { trackSelector = selector }
        fun setSeekBackIncrementMs(ms: Long) = apply { seekBack = ms }
        fun setSeekForwardIncrementMs(ms: Long) = apply { seekForward = ms }
        fun build() = ExoPlayer(context, trackSelector, seekBack, seekForward)
    }
}
