package extensions

import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

fun String.getFilenameFromPath() = substringAfterLast('/')
fun String.getParentPath() = trimEnd('/').substringBeforeLast('/', "/").ifEmpty { "/" }

/** No path separators or characters that file systems refuse. */
fun String.isValidFilename() = isNotBlank() && none { it in "/\\:*?\"<>|" || it.code < 32 }

/** The mime type from the extension, or "" when unknown. */
fun String.getMimeType(): String =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(substringAfterLast('.', "").lowercase(Locale.ROOT)) ?: ""
fun getMimeType(file: File) = file.name.getMimeType()

fun isAndroidDataDir(path: String) = path.trimEnd('/').let { it.endsWith("/Android/data") || it.contains("/Android/data/") }
fun isAndroidObbDir(path: String) = path.trimEnd('/').let { it.endsWith("/Android/obb") || it.contains("/Android/obb/") }

/** The one mime type of all the paths, else their shared group (image/any), else any type. */
fun List<String>.getMimeType(): String {
    val types = map { it.getMimeType() }.distinct()
    val groups = types.map { it.substringBefore('/') }.distinct()
    return types.singleOrNull() ?: if (groups.size == 1) "${groups[0]}/*" else "*/*"
}
