package files

import java.io.File

object FileNames {
    /** The last part of a path: the file's name with its extension. */
    @JvmStatic fun baseName(path: String): String = File(path).name
}
