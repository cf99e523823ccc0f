package app.files

import android.net.Uri
import java.io.File

/** Creates a named file in the app's storage folder; null when it can't. */
interface FileFactory { fun createFile(fileName: String): File? }

/** Creates an empty temporary image file. */
interface TempImageFileSource { fun createTempImageFile(): File }

/** A shareable Uri for a file. */
interface UriProvider { fun toUri(file: File): Uri }

/** The name of a new document. */
interface NameFormatter { fun createFileName(isCompressed: Boolean): String }
