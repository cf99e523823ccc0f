package listeners

import com.beldarex.hiderx.dataclass.FileDataClass

/** The file list's clicks: a file picked or unpicked, a file opened from [files], a folder entered. */
interface FileSelectionListener {
    fun onFileSelected(file: FileDataClass)
    fun onFileDeselected(file: FileDataClass)
    fun onFileOpen(files: ArrayList<FileDataClass>, position: Int)
    fun onFileClick(file: FileDataClass)
}
