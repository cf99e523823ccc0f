package providers

import android.os.Environment
import java.io.File

/** The scanner's documents folder, Documents/ScanDoc, made when missing. */
class AppStorageFolderProvider : StorageFolderProvider {
    override fun getFolder() =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "ScanDoc").apply { mkdirs() }
}
