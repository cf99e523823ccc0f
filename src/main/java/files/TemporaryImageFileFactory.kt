package files

import java.io.File

/** Creates an empty temporary image file. */
fun interface TemporaryImageFileFactory { fun create(): File }
