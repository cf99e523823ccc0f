package app.video.player

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

/** Plays a list of paths on [player], one item at a time, from [startIndex]. */
class PlaybackHelper(private val player: ExoPlayer, private val playlist: List<String>, startIndex: Int, context: Context) {
    private var currentIndex = startIndex.coerceIn(0, (playlist.size - 1).coerceAtLeast(0))

    init { play() }

    fun getPlaylist(): List<String> = playlist

    fun getCurrentIndex() = currentIndex

    fun setCurrentIndex(index: Int) { if (index in playlist.indices) currentIndex = index }

    /** Loads the current item and plays it from the start. */
    fun play() {
        if (playlist.isEmpty()) return
        player.setMediaItem(MediaItem.fromUri(playlist[currentIndex]))
        player.playWhenReady = true
        player.prepare()
    }

    fun seekTo(positionMs: Long) = player.seekTo(positionMs)

    /** The next item; at the end of the list playback stays where it is. */
    fun playNext() { if (currentIndex + 1 < playlist.size) { currentIndex++; play() } }

    fun playPrevious() { if (currentIndex > 0) { currentIndex--; play() } }
}
