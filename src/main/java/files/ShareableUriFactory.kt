package files

import android.net.Uri
import java.io.File

/** A content Uri of a file that other apps (the camera) may write or read. */
fun interface ShareableUriFactory { fun create(file: File): Uri }
