package hooks

import com.malmstein.fenster.model.VideoFileInfo
import java.io.FilenameFilter

/** The home screen as the background player and the category lists see it. */
interface ActivityHook {
    fun onVideoChanged(videoItem: VideoFileInfo?, isLastVideo: Boolean)
    fun onPlayVideo()
    fun onPauseVideo()
    fun onDestroyBackgroundService()
    fun updateVideoTuple()
    fun onCategoryClick(id: Int, path: String, isSavedStatus: Boolean, fileFilter: FilenameFilter?, type: Int?, title: String?)
}
