// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core), whose served UI part
// can't be used with the code's player calls: a player on android.media.MediaPlayer.
package com.google.android.exoplayer2

import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.view.Surface
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import java.util.concurrent.CopyOnWriteArrayList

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
    }

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
    }
}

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

    init {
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

    val currentPosition: Long get() = if (prepared) mediaPlayer.currentPosition.toLong() else 0L

    val isCurrentMediaItemSeekable: Boolean get() = prepared && mediaPlayer.duration > 0

    fun addListener(listener: Player.Listener) { listeners.add(listener) }

    fun setPlaybackParameters(parameters: PlaybackParameters) {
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

    internal fun setVideoSurface(surface: Surface?) = mediaPlayer.setSurface(surface)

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
