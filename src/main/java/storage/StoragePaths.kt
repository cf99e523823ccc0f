package storage

import android.content.Context
import android.database.Cursor
import com.beldarex.hiderx.dataclass.FileDataClass
import utils.FileManager
import java.io.File

/** The hider's vault folders by the names its callers use; the vault itself is [FileManager]'s. */
object StoragePaths {
    /** A cursor column's value by name; null when the column is missing or null. */
    @JvmStatic fun getString(cursor: Cursor, column: String): String? =
        cursor.getColumnIndex(column).takeIf { it >= 0 }?.let { cursor.getString(it) }
    @JvmStatic fun getLong(cursor: Cursor, column: String): Long =
        cursor.getColumnIndex(column).takeIf { it >= 0 }?.let { cursor.getLong(it) } ?: 0L
    @JvmStatic fun getHiderxDir(): File = FileManager.getRootFolder()
    @JvmStatic fun rootDirectory(): File = getHiderxDir()
    @JvmStatic fun rootPath(): String = FileManager.rootPath
    @JvmStatic fun getOthersPath(): String = FileManager.getOthersPath()
    @JvmStatic fun photosFolderPath() = FileManager.getPhotosPath()
    @JvmStatic fun videosFolderPath() = FileManager.getVideosPath()
    @JvmStatic fun documentsFolderPath() = FileManager.getDocumentsPath()
    @JvmStatic fun othersFolderPath() = FileManager.getOthersPath()
    /** The vault's .nomedia marker, which no listing shows. */
    @JvmStatic fun excludedFolderPath() = File(getHiderxDir(), ".nomedia").path

    /** The vault's folders a file can be hidden into, by name; Others has its own row in the picker. */
    @JvmStatic fun getHiderxFolders(context: Context): List<FileDataClass> =
        getHiderxDir().listFiles { f -> f.isDirectory && f.path != getOthersPath() }.orEmpty()
            .sortedBy { it.name.lowercase() }
            .map { FileDataClass(it.path, it.name, null, false, it.list()?.size ?: 0, null, false, it.lastModified()) }
}
