package fileutils

import android.content.Context
import android.net.Uri
import extensions.getUriFor
import java.io.File

/** A content:// uri of [file] through the app's FileProvider, to hand to other apps. */
fun Context.getFileUri(file: File): Uri = getUriFor(file.path, "$packageName.provider")
