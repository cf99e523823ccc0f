/*
 * Turns one file into a DocModel. Path, name, timestamp and length come straight from the file.
 * Date text and size figures come from the processor factory's result.
 */
package app.docs2

import app.docs.FileProcessorFactory
import com.torvefen.docskanner.ui.views.docs.DocModel
import java.io.File

class DocModelFactoryImpl(
    private val docDetailsBuilder: FileProcessorFactory
) : DocModelMapper {

    override fun toDocModel(document: File): DocModel {
        // A null result leaves dateAndTime, sizeMagnitude and sizeUnit null.
        val details = docDetailsBuilder.create(document)
        val isTxtPdf = document.absolutePath.contains("ScanDocHistory")
        return DocModel(
            filePath = document.absolutePath,
            name = document.name,
            dateAndTime = details?.dateAndTime,
            sizeMagnitude = details?.sizeMagnitude,
            sizeUnit = details?.sizeUnit,
            isExpanded = false,
            isPdfTxt = isTxtPdf,
            lastModify = document.lastModified(),
            originalSize = document.length()
        )
    }

}
