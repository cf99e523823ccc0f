package com.simplemobiletools.filemanager.pro.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import extensions.getMimeType
import java.io.File

/** Opens the file at [path] in another app (through the chooser when [forceChooser]). */
fun Activity.tryOpenPathIntent(path: String, forceChooser: Boolean) {
    val uri = FileProvider.getUriForFile(this, "$packageName.provider", File(path))
    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, path.getMimeType().ifEmpty { "*/*" }).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    try {
        startActivity(if (forceChooser) Intent.createChooser(intent, null) else intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, e.message ?: path, Toast.LENGTH_SHORT).show()
    }
}

/** Opens the file at [path] with an app the user picks. */
fun Activity.openWith(path: String) = tryOpenPathIntent(path, true)

@JvmName("openWithPath")
fun openWith(activity: Activity, path: String) = activity.openWith(path)
