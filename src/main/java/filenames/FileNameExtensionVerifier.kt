package filenames

import com.torvefen.docskanner.verifiers.FileExtension
import verifiers.FileExtensionVerifier

/**
 * A name passes when it ends with the extension (any case), has a name before it and holds no
 * character that a file name can't have.
 */
class FileNameExtensionVerifier : FileExtensionVerifier {
    override fun verify(fileName: String, extension: FileExtension): Boolean {
        val name = fileName.trim()
        return name.length > extension.extension.length && name.endsWith(extension.extension, true) &&
            name.none { it in "/\\:*?\"<>|" || it.code < 32 }
    }
}
