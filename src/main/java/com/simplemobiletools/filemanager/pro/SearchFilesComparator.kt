/*
 * Compares Files only by isDirectory, so two files of the same kind compare equal and a stable
 * sort keeps their order.
 */
package com.simplemobiletools.filemanager.pro

import java.io.File

// Orders plain files before directories
internal class SearchFilesComparator : Comparator<File> {
    override fun compare(file1: File, file2: File): Int {
        return compareValues(file1.isDirectory, file2.isDirectory)
    }
}
