package listeners

import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.dataclass.FileDataClass

/** Told by a viewer page when its file left the vault (deleted or unhidden). */
interface FileListener {
    fun onFileRemoved(file: FileDataClass)
    fun onHiddenFileRemoved(file: HiddenFiles)
}
