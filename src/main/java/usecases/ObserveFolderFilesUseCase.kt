package usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import providers.StorageFolderProvider
import java.io.File

/** The documents (PDFs and images) in the scanner's folder; each flow emits the listing once. */
class ObserveFolderFilesUseCase(private val folderProvider: StorageFolderProvider) {
    operator fun invoke(params: Unit): Flow<List<File>> = list(docTypes)

    /** The PDFs alone (merged and saved documents). */
    fun observeMerged(params: Unit): Flow<List<File>> = list(setOf("pdf"))

    private fun list(types: Set<String>) = flow {
        emit(folderProvider.getFolder().listFiles()
            ?.filter { it.isFile && it.extension.lowercase() in types }.orEmpty())
    }

    private companion object {
        val docTypes = setOf("pdf", "jpg", "jpeg", "png")
    }
}
