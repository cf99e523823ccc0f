package com.simplemobiletools.filemanager.pro

import extensions.isVideo
import java.io.File
import java.io.FileFilter

/** Accepts video files (by their extension). */
class WidgetVideoFileFilter : FileFilter {
    override fun accept(file: File) = file.isFile && file.name.isVideo()
}
