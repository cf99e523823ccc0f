package files

import java.io.File

/** Gathers files below a folder. */
object FileCollector {
    /** Every file (not folder) under [root], at any depth; null when [root] can't be listed. */
    @JvmStatic fun collect(root: File): List<File>? = root.listFiles()?.flatMap { if (it.isDirectory) collect(it).orEmpty() else listOf(it) }
}
