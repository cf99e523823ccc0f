package filters

import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileFilter

/** Lets through folders (to browse on) and files that are neither media nor documents. */
class OtherFileFilter : FileFilter {
    override fun accept(file: File): Boolean {
        if (file.isDirectory) return true
        val ext = file.extension.lowercase()
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: ""
        return ext !in DocumentFileFilter.DOCS && !mime.startsWith("image") && !mime.startsWith("video") && !mime.startsWith("audio")
    }
}
