package listeners

import com.beldarex.hiderx.dataclass.FileDataClass

/** Told when a row of a folder list is tapped. */
interface FileClickListener {
    fun onFileSelected(data: FileDataClass)
}
