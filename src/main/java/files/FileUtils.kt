package files

import java.io.File

/** File helpers of the scanner. */
object FileUtils {
    /** Every file (no folders) under [dir], at any depth. */
    fun listFilesRecursively(dir: File): List<File> = dir.walkTopDown().filter { it.isFile }.toList()
}
