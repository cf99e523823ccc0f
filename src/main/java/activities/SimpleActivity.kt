package activities

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.example.resources.R
import com.simplemobiletools.commons.FileDirItem
import extensions.showToast
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/** Base of the file manager's screens: storage permission, keyboard, and copying or moving files. */
open class SimpleActivity : AppCompatActivity() {
    private var permissionCallback: ((Boolean) -> Unit)? = null
    var isAskingPermissions = false
        private set
    var applyLanguage = true
        private set
    /** Set while a copy or move runs, and after one that failed; called with the destination when it ends well. */
    var copyMoveCallback: ((String) -> Unit)? = null

    fun setAskingPermissions(asking: Boolean) { isAskingPermissions = asking }
    fun setApplyLanguage(apply: Boolean) { applyLanguage = apply }

    /** Id 2 is storage: all-files access from Android 11, else the write permission. */
    fun checkPermission(id: Int): Boolean = when {
        id == PERMISSION_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> Environment.isExternalStorageManager()
        else -> permissionName(id)?.let { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED } ?: false
    }

    /** Calls back at once when granted; else asks where Android lets an app ask, and reports the answer. */
    fun handlePermission(id: Int, callback: (Boolean) -> Unit) {
        val name = permissionName(id)
        if (checkPermission(id) || name == null || (id == PERMISSION_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
            callback(checkPermission(id))
            return
        }
        isAskingPermissions = true
        permissionCallback = callback
        ActivityCompat.requestPermissions(this, arrayOf(name), id)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        isAskingPermissions = false
        permissionCallback?.invoke(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        permissionCallback = null
    }

    private fun permissionName(id: Int) = when (id) {
        PERMISSION_READ_STORAGE -> Manifest.permission.READ_EXTERNAL_STORAGE
        PERMISSION_STORAGE -> Manifest.permission.WRITE_EXTERNAL_STORAGE
        else -> null
    }

    fun hideKeyboard() {
        val view = currentFocus ?: window?.decorView ?: return
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
        currentFocus?.clearFocus()
    }

    /** Returns true when a storage-access dialog was shown. With file access no tree grant is needed: the callback runs at once. */
    fun handleSAFDialog(path: String, callback: (Boolean) -> Unit): Boolean { callback(true); return false }
    fun handleAndroidSAFDialog(path: String, callback: (Boolean) -> Unit): Boolean { callback(true); return false }

    /** True when a su binary is present. */
    fun rootedDeviceCheck() = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su").any { File(it).exists() }

    /** Deletes media-store items by uri; reports whether all went. */
    fun deleteAndroid10Uris(uris: List<Uri>, callback: (Boolean) -> Unit) {
        callback(uris.map { runCatching { contentResolver.delete(it, null, null) > 0 }.getOrDefault(false) }.all { it })
    }

    /**
     * Copies or moves [fileDirItems] from [source] into [destination] off the main thread, then
     * calls [callback] with the destination on the main thread; after an error, a message says so instead,
     * and [copyMoveCallback] stays set. [targetPaths], when given, holds
     * each item's own path in [destination], in the order of [fileDirItems].
     */
    fun copyMoveFilesTo(
        fileDirItems: ArrayList<FileDirItem>, source: String, destination: String, isCopyOperation: Boolean,
        copyPhotoVideoOnly: Boolean, copyHidden: Boolean, callback: (destinationPath: String) -> Unit,
        keepLastModified: Boolean = true, targetPaths: List<String>? = null,
    ) {
        copyMoveCallback = callback
        val items = ArrayList(fileDirItems)
        Thread {
            val failed = AtomicBoolean()
            File(destination).mkdirs()
            for ((i, item) in items.withIndex()) {
                val from = File(item.path)
                val to = targetPaths?.getOrNull(i)?.let { File(it) } ?: File(destination, from.name)
                if (from.absolutePath == to.absolutePath) continue
                if (!isCopyOperation && !to.exists() && from.renameTo(to)) continue
                if (copyTree(from, to, copyPhotoVideoOnly, copyHidden, keepLastModified, failed) && !isCopyOperation) from.deleteRecursively()
            }
            Handler(Looper.getMainLooper()).post {
                if (failed.get()) return@post showToast(R.string.unknown_error_occurred)
                if (copyMoveCallback === callback) copyMoveCallback = null
                callback(destination)
            }
        }.start()
    }

    /** Copies [from] to [to]; false when something was left out. An error, such as a name already taken, also sets [failed]. */
    private fun copyTree(from: File, to: File, mediaOnly: Boolean, hidden: Boolean, keepDate: Boolean, failed: AtomicBoolean): Boolean = runCatching {
        if (from.isDirectory) {
            to.mkdirs()
            from.listFiles()?.map { (hidden || !it.name.startsWith(".")) && copyTree(it, File(to, it.name), mediaOnly, hidden, keepDate, failed) }
                ?.all { it } ?: true
        } else {
            if (mediaOnly && !isPhotoOrVideo(from.name)) return@runCatching false
            from.copyTo(to, overwrite = false)
            if (keepDate) to.setLastModified(from.lastModified())
            true
        }
    }.getOrElse { failed.set(true); false }

    private fun isPhotoOrVideo(name: String): Boolean {
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase(Locale.ROOT)) ?: return false
        return mime.startsWith("image") || mime.startsWith("video")
    }

    companion object {
        const val PERMISSION_READ_STORAGE = 1
        const val PERMISSION_STORAGE = 2
    }
}
