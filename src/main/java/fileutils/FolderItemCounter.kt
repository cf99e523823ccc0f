package fileutils

import java.io.File

/** Counts the entries of a folder for its row; hidden ones only when they are shown. */
object FolderItemCounter {
    fun countChildren(dir: File, showHidden: Boolean): Int =
        dir.list()?.count { showHidden || !it.startsWith('.') } ?: 0
}
