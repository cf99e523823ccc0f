package listeners

import com.beldarex.hiderx.dataclass.FileDataClass

/** The files vault's lists: a file picked or dropped, a folder entered, a file opened. */
interface FileSelectionListener {
    fun onFileSelected(fileDataClass: FileDataClass)
    fun onFileDeselected(fileDataClass: FileDataClass)
    fun onFolderClicked(fileDataClass: FileDataClass)
    fun onOpenFileAt(listOfFiles: ArrayList<FileDataClass>, position: Int)
}
