package listeners

import com.beldarex.hiderx.dataclass.FileDataClass

/** Told when a row of the vault's folder list is tapped. */
interface FileClickListener {
    fun onFileSelected(file: FileDataClass)
}
