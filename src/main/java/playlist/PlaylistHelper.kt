package playlist

import android.content.Context
import android.content.Intent
import com.example.common_player.BackgroundAudioPlayerActivity

/** The audio list to play, set by the screen that opens the audio player. */
object PlaylistHelper {
    var playlist: List<String> = emptyList()
        private set
    var startIndex = 0
        private set

    @JvmStatic fun setPlaylist(paths: List<String>, index: Int) {
        playlist = ArrayList(paths)
        startIndex = index.coerceIn(0, (paths.size - 1).coerceAtLeast(0))
    }

    /** The audio player's intent; [isPrivate] marks files of the hider. */
    @JvmStatic @JvmOverloads
    fun createIntent(context: Context, isPrivate: Boolean = false): Intent =
        Intent(context, BackgroundAudioPlayerActivity::class.java).putExtra("COMMING_FROM_PRIVATE", isPrivate)
}
