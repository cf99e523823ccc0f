package categories

import java.io.File
import java.io.FilenameFilter

// The filters of the status saver's lists, by file extension.
private val IMAGES = setOf("jpg", "jpeg", "png", "webp", "gif", "bmp", "heic", "heif")
private val VIDEOS = setOf("mp4", "3gp", "mkv", "webm", "mov", "avi")
private fun ext(name: String) = name.substringAfterLast('.', "").lowercase()

/** Pictures only. */
class PhotoCategory : FilenameFilter {
    override fun accept(dir: File?, name: String) = ext(name) in IMAGES
}

/** Videos only. */
class VideoCategory : FilenameFilter {
    override fun accept(dir: File?, name: String) = ext(name) in VIDEOS
}

/** Pictures and videos, e.g. the saved or temporary statuses. */
class StatusCategory : FilenameFilter {
    override fun accept(dir: File?, name: String) = ext(name).let { it in IMAGES || it in VIDEOS }
}
