package providers

import storage.TempFiles
import java.io.File

/** The scanner's documents folder, Documents/ScanDoc ([TempFiles.directory]), made when missing. */
class AppStorageFolderProvider : StorageFolderProvider {
    override fun getFolder() = File(TempFiles.directory())
}
