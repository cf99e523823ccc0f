package providers

import java.io.File

/** The folder where the scanner keeps its documents. */
interface StorageFolderProvider { fun getFolder(): File }
