/*
 * Top-level form of Long.formatSize: 1536 gives "1.5 KB".
 */
package extensions

fun formatFileSize(bytes: Long) = bytes.formatSize()
