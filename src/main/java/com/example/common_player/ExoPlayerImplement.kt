package com.example.common_player

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

/**
 * The player screen's engine: an ExoPlayer shown in [view], made by start and dropped by release.
 * What it plays is set by the screen; [keepPosition] hears where playback stood before releasePlayer.
 */
class ExoPlayerImplement(private val view: PlayerView, private val listener: Player.Listener, private val keepPosition: (Long) -> Unit) {
    var player: ExoPlayer? = null
        private set

    fun start() {
        if (player == null) player = ExoPlayer.Builder(view.context).build().also { it.addListener(listener); view.setPlayer(it) }
    }

    fun stop() { player?.stop() }

    fun release() {
        view.setPlayer(null)
        player?.release()
        player = null
    }

    /** Releases, keeping the position so that playing on resumes from it. */
    fun releasePlayer() {
        player?.let { keepPosition(it.currentPosition) }
        release()
    }
}
