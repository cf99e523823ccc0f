package verifiers

import com.torvefen.docskanner.verifiers.FileExtension

/** Whether a file name is a usable name for a file of the given type. */
fun interface FileExtensionVerifier {
    fun verify(fileName: String, extension: FileExtension): Boolean
}
