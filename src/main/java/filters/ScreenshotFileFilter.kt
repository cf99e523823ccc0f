package filters

import extensions.isImage
import java.io.File
import java.io.FileFilter

/** Accepts the image files of a screenshots folder (by their extension). */
class ScreenshotFileFilter : FileFilter {
    override fun accept(file: File) = file.isFile && file.name.isImage()
}
