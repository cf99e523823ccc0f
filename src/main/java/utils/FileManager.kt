package utils

import android.content.Context
import android.os.Environment
import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

/** The hider's vault on shared storage: its folders, moving files in and out, and the name codec. */
object FileManager {
    private const val ROOT = ".HiderX"

    /** The vault root, made on first use; a .nomedia file keeps galleries out of it. */
    fun getRootFolder(): File = File(Environment.getExternalStorageDirectory(), ROOT).apply {
        if (!exists()) mkdirs()
        File(this, ".nomedia").let { if (!it.exists()) runCatching { it.createNewFile() } }
    }

    val rootPath: String get() = getRootFolder().path

    private fun folder(name: String) = File(getRootFolder(), name).apply { mkdirs() }.path

    fun getPhotosPath() = folder("Photos")
    fun getVideosPath() = folder("Videos")
    fun getAudiosPath() = folder("Audios")
    fun getDocumentsPath() = folder("Documents")
    fun getOthersPath() = folder("Others")

    /** Where an unhidden file goes when its first place is unknown: the public folder of its type. */
    fun getDestinationFolder(name: String): String {
        val mime = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase(Locale.ROOT)) ?: ""
        val type = when {
            mime.startsWith("image") -> Environment.DIRECTORY_PICTURES
            mime.startsWith("video") -> Environment.DIRECTORY_MOVIES
            mime.startsWith("audio") -> Environment.DIRECTORY_MUSIC
            mime.startsWith("text") || mime.startsWith("application/pdf") || mime.contains("document") -> Environment.DIRECTORY_DOCUMENTS
            else -> Environment.DIRECTORY_DOWNLOADS
        }
        return Environment.getExternalStoragePublicDirectory(type).apply { mkdirs() }.path
    }

    /** Copies [from] to [to] (parents made); false if the copy failed. */
    fun copyFile(from: String, to: String, treeUri: String? = null, ctx: Context? = null): Boolean =
        copyFile(File(from), File(to))

    fun copyFile(from: File, to: File): Boolean = try {
        to.parentFile?.mkdirs()
        from.inputStream().use { i -> to.outputStream().use { o -> i.copyTo(o) } }
        to.setLastModified(from.lastModified())
        true
    } catch (e: Exception) {
        false
    }

    /** Moves [from] to [to]: a rename where the volume allows it, else copy and delete. */
    fun moveFile(from: String, to: String, treeUri: String? = null, ctx: Context? = null): Boolean =
        moveFile(File(from), File(to))

    fun moveFile(from: File, to: File): Boolean {
        if (!from.exists()) return false
        to.parentFile?.mkdirs()
        if (from.renameTo(to)) return true
        return copyFile(from, to) && from.delete()
    }

    /** A byte count as "1.5 MB", with [digits] decimals. */
    fun formatSize(size: Long, digits: Int): String {
        if (size <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var i = 0
        var v = size.toDouble()
        while (v >= 1024 && i < units.size - 1) { v /= 1024; i++ }
        return String.format(Locale.US, "%.${digits}f %s", v, units[i])
    }

    /** The vault name of [name]: letters and digits turned by [key] places, so no scanner knows the type. */
    fun toHiddenName(name: String, key: Int): String = turn(name, key)

    /** The first name of a vault name made by [toHiddenName] with the same [key]. */
    fun getDecodedName(name: String, key: Int): String = turn(name, -key)

    private fun turn(s: String, key: Int): String = buildString {
        for (c in s) append(
            when (c) {
                in 'a'..'z' -> 'a' + Math.floorMod(c - 'a' + key, 26)
                in 'A'..'Z' -> 'A' + Math.floorMod(c - 'A' + key, 26)
                in '0'..'9' -> '0' + Math.floorMod(c - '0' + key, 10)
                else -> c
            }
        )
    }
}
