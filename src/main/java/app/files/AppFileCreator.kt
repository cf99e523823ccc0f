/*
 * Creates an empty file with the given name inside the provider's folder, first creating any
 * missing folders.
 */
package app.files

import providers.StorageFolderProvider
import java.io.File

class AppFileCreator(private val storageFolderProvider: StorageFolderProvider) : FileFactory {
    override fun createFile(fileName:String): File? {
        return try{
            val folder = storageFolderProvider.getFolder()
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val file = File(folder, fileName)
            // If the file already exists, createNewFile returns false and that existing file is
            // returned anyway.
            file.createNewFile()
            file
        }catch (e:Throwable){
            null
        }
    }
}
