/*
 * Builds a DocsDetailsModel for a file from its formatted last-modified time and its formatted
 * size, where the size formatter yields a magnitude and a unit at positions 0 and 1.
 */
package app.docs

import app.files2.DocSizeFormatter
import app.files2.TimestampFormatter
import java.io.File

class DocDetailsFactory(
    private val docDateFormatter: TimestampFormatter,
    private val docSizeFormatter: DocSizeFormatter
) : FileProcessorFactory {

    /**
     * Returns null only when both formatters return null; if just one does, its fields in the
     * model stay null while the other's are filled.
     */
    override fun create(document: File): DocsDetailsModel? {

        val dateAndTimeStamp = docDateFormatter.format(document.lastModified())
        val sizeParts =docSizeFormatter.format(document)

        if (dateAndTimeStamp == null && sizeParts == null) {
            return null
        }
        return DocsDetailsModel(
            dateAndTime = dateAndTimeStamp,
            sizeMagnitude = sizeParts?.get(0) as String?,
            sizeUnit = sizeParts?.get(1) as String?
        )

    }

    companion object

}
