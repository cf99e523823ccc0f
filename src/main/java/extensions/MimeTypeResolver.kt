/*
 * Static wrappers over the string path helpers so Java can call them as static methods, plus a
 * lookup of the storage root a path lies on.
 */
package extensions

import android.content.Context
import android.os.Environment
import java.io.File

/** Mime types and path parts worked out from a file's path. */
object MimeTypeResolver {
    @JvmStatic fun getMimeType(path: String) = path.getMimeType()
    /**
     * Image, video and audio are told apart by the mime type's prefix. An unknown extension gives
     * "", so none of them match.
     */
    @JvmStatic fun isImage(path: String) = getMimeType(path).startsWith("image")
    @JvmStatic fun isVideo(path: String) = getMimeType(path).startsWith("video")
    @JvmStatic fun isAudio(path: String) = getMimeType(path).startsWith("audio")
    @JvmStatic fun isAudioFile(path: String) = isAudio(path)
    @JvmStatic fun getFilenameFromPath(path: String) = path.getFilenameFromPath()
    @JvmStatic fun getParentPath(path: String) = path.getParentPath()
    @JvmStatic fun parentPath(path: String) = getParentPath(path)

    /** The root of the storage volume that holds [path]. */
    @JvmStatic fun getBasePath(path: String, context: Context): String {
        val roots = context.getExternalFilesDirs(null).filterNotNull().map { it.absolutePath.substringBefore("/Android/") }
        // The trailing-slash check keeps "/storage/abcd" from matching "/storage/abcd1". Paths
        // that match no root fall back to internal storage.
        return roots.firstOrNull { path == it || path.startsWith("$it/") } ?: Environment.getExternalStorageDirectory().absolutePath
    }
}
