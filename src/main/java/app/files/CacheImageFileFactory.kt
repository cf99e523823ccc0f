/*
 * Creates a new uniquely named IMG_*.jpg temp file in the app cache directory.
 */
package app.files

import android.content.Context
import java.io.File

class CacheImageFileFactory(private val context: Context) : TempImageFileSource {
    override fun createTempImageFile(): File {
        return File.createTempFile("IMG_", ".jpg", context.cacheDir)
    }
}
