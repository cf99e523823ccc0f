package com.beldarex.hiderx.fragments

import java.io.File

/**
 * Null for a null file, a non-directory, or an I/O error.
 */
internal fun listFilesOf(file: File?): Array<out File>? = file?.listFiles()
