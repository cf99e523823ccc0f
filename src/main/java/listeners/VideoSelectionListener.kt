package listeners

import com.beldarex.hiderx.database.HiddenFiles

/** The hidden-videos grid's clicks: a folder tile opens it, a video plays from [position] of [videos]. */
interface VideoSelectionListener {
    fun openVideoFolder(folder: HiddenFiles)
    fun playVideos(videos: List<HiddenFiles>, position: Int)
    fun onVideoSelected(video: HiddenFiles)
    fun onVideoDeselected(video: HiddenFiles)
}
