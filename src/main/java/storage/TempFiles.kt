package storage

import android.os.Environment
import java.io.File

/** The folder the scanner's PDF tools write their results to (Documents/ScanDoc/), made when missing. */
object TempFiles {
    /** Its path, ending with a separator, so a file name can be appended. */
    @JvmStatic fun directory(): String = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "ScanDoc"
    ).apply { mkdirs() }.path + File.separator
}
