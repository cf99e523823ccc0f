/*
 * Turns a file into a content URI through FileProvider, using the authority held in the
 * file_provider_authority string resource.
 */
package app.files

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.example.resources.R
import java.io.File

class FileUriProvider(private val context: Context) : UriProvider {
    override fun toUri(file: File): Uri {
        return FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), file)
    }
}
