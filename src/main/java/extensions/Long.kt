/*
 * Formats byte counts with 1024-based units up to TB.
 */
package extensions

import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

/** Bytes as "1.5 MB". */
fun Long.formatSize(): String {
    if (this <= 0) return "0 B"
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    // For 1536 bytes the log base 1024 is about 1.06, so group 1 gives "1.5 KB".
    val group = (log10(toDouble()) / log10(1024.0)).toInt().coerceAtMost(units.size - 1)
    return DecimalFormat("#,##0.#").format(this / 1024.0.pow(group)) + " " + units[group]
}
fun Long.formatFileSize() = formatSize()
