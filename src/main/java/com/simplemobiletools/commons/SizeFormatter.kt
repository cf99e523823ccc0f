package com.simplemobiletools.commons

import android.os.Environment
import android.os.StatFs
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

/** Storage space of the volumes, and byte counts as text. */
object SizeFormatter {
    /** Bytes as "1.5 GB". */
    fun formatSize(length: Long): String? {
        if (length <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val group = (log10(length.toDouble()) / log10(1024.0)).toInt().coerceAtMost(units.size - 1)
        return DecimalFormat("#,##0.#").format(length / 1024.0.pow(group)) + " " + units[group]
    }

    fun getInternalTotalSpace() = getTotalSpace(Environment.getDataDirectory().path) ?: 0L
    fun getInternalFreeSpace() = getFreeSpace(Environment.getDataDirectory().path) ?: 0L

    /** Null when [path] is not a mounted volume. */
    fun getTotalSpace(path: String): Long? = runCatching { StatFs(path).totalBytes }.getOrNull()
    fun getFreeSpace(path: String): Long? = runCatching { StatFs(path).availableBytes }.getOrNull()
    /** The size of the volume at [path]. */
    fun parseSize(path: String): Long? = getTotalSpace(path)
}
