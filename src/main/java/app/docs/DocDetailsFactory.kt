package app.docs

import app.files2.FileLister
import app.files2.TimestampFormatter
import java.io.File

class DocDetailsFactory(
    private val docDateFormatter: TimestampFormatter,
    private val docSizeFormatter: FileLister
) : FileProcessorFactory {

    /**
     * Returns null only when both the date and the size listing are null. The listing is read by
     * index: 0 is the magnitude, 1 the unit.
     */
    override fun create(document: File): DocsDetailsModel? {

        val dateAndTimeStamp = docDateFormatter.format(document.lastModified())
        val filesList =docSizeFormatter.listFiles(document)

        if (dateAndTimeStamp == null && filesList == null) {
            return null
        }
        return DocsDetailsModel(
            dateAndTime = dateAndTimeStamp,
            sizeMagnitude = filesList?.get(0) as String?,
            sizeUnit = filesList?.get(1) as String?
        )

    }

    companion object

}
