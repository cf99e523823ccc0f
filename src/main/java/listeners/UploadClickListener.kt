package listeners

import com.beldarex.hiderx.database.HiddenFiles

/** The camera-folder tabs' requests to their host: open hidden files, or add photos or videos into [path]. */
interface UploadClickListener {
    fun openFiles(files: List<HiddenFiles>, position: Int)
    fun onUploadPhotos(path: String)
    fun onUploadVideos(path: String)
}
