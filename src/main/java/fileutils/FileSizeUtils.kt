package fileutils

import java.io.File

/** Item counts and sizes of folders on disk; names starting with '.' count only when countHidden. */
object FileSizeUtils {
    private fun File.entries(countHidden: Boolean) =
        listFiles()?.filter { countHidden || !it.name.startsWith(".") } ?: emptyList()

    /** Direct children of dir. */
    fun countItems(dir: File, countHidden: Boolean): Int = dir.entries(countHidden).size

    /** Bytes of all files under dir. */
    fun getFolderSize(dir: File, countHidden: Boolean): Long =
        dir.entries(countHidden).sumOf { if (it.isDirectory) getFolderSize(it, countHidden) else it.length() }
}
