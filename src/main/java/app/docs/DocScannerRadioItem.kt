/*
 * Radio option whose value defaults to its own id.
 */
package app.docs

data class DocScannerRadioItem(
    val id: Int,
    val title: String,
    val value: Any = id,
)
