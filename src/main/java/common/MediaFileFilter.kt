package common

import java.io.File
import java.io.FileFilter

/** Accepts image and video files (by extension), as a status folder holds them. */
class MediaFileFilter : FileFilter {
    override fun accept(file: File): Boolean =
        file.isFile && file.extension.lowercase() in setOf("jpg", "jpeg", "png", "gif", "webp", "mp4", "3gp", "mkv", "webm")
}
