package listeners

import com.beldarex.hiderx.database.HiddenFiles

/** The hidden-photos grid's clicks: a photo opens the viewer on [photos], a folder tile opens that folder. */
interface PhotoSelectionListener {
    fun openViewer(photos: List<HiddenFiles>, position: Int)
    fun openPhotoFolder(folder: HiddenFiles)
    fun onFileSelected(file: HiddenFiles)
    fun onFileDeselected(file: HiddenFiles)
}
