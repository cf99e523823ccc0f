/*
 * Formatted date, size magnitude and unit; each may be null.
 */
package app.docs

data class DocsDetailsModel(
    val dateAndTime: String?,
    val sizeMagnitude: String?,
    val sizeUnit: String?
)
