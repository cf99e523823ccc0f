package com.simplemobiletools.filemanager.pro.helpers

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Zips [sourcePaths] (folders with all they hold) into the file [destination]; entries are named
 * from each source's parent. Returns false and removes the partial zip when anything fails.
 */
fun compressPathsInto(sourcePaths: ArrayList<String>, destination: String): Boolean {
    val zip = File(destination)
    return try {
        zip.parentFile?.mkdirs()
        ZipOutputStream(zip.outputStream().buffered()).use { out ->
            sourcePaths.map { File(it) }.forEach { src ->
                val base = src.parentFile
                src.walkTopDown().forEach { f ->
                    val name = f.relativeTo(base ?: f).path.replace('\\', '/')
                    if (f.isDirectory) {
                        out.putNextEntry(ZipEntry("$name/")); out.closeEntry()
                    } else if (f.absolutePath != zip.absolutePath) {
                        out.putNextEntry(ZipEntry(name).apply { time = f.lastModified() })
                        f.inputStream().use { it.copyTo(out) }
                        out.closeEntry()
                    }
                }
            }
        }
        true
    } catch (e: Exception) {
        zip.delete()
        false
    }
}
