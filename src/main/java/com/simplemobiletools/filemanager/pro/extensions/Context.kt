/*
 * Context helpers that obtain the app Config and classify storage paths.
 */
package com.simplemobiletools.filemanager.pro.extensions

import android.content.Context
import com.simplemobiletools.filemanager.pro.helpers.Config
import extensions.isAndroidDataDir
import extensions.isAndroidObbDir

val Context.config: Config get() = Config.newInstance(applicationContext)

fun Context.needsFolderSizes(): Boolean = false

const val SORT_ORDINAL_SIZE_LARGEST_FIRST = 5
const val SORT_ORDINAL_SIZE_SMALLEST_FIRST = 6

/**
 * True only when the path is outside internal storage and is neither an Android data nor an obb
 * directory.
 */
fun Context.isPathOnRoot(path: String) = !path.startsWith(config.internalStoragePath) && !isAndroidDataDir(path) && !isAndroidObbDir(path)
