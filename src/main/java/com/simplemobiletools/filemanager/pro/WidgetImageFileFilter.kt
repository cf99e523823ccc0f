package com.simplemobiletools.filemanager.pro

import extensions.isImage
import java.io.File
import java.io.FileFilter

/** Accepts image files (by their extension). */
class WidgetImageFileFilter : FileFilter {
    override fun accept(file: File) = file.isFile && file.name.isImage()
}
