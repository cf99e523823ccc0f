package storage

import android.content.Context
import com.beldarex.hiderx.dataclass.FileDataClass
import utils.FileManager
import java.io.File

/** The hider's vault folders by the names its callers use; the vault itself is [FileManager]'s. */
object StoragePaths {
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
