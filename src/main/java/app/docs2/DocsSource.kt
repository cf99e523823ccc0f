package app.docs2

import com.torvefen.docskanner.ui.views.docs.DocModel
import com.torvefen.docskanner.ui.views.docs.DocsState
import java.io.File

/** Gives the states of the scanner's docs list. */
interface DocsSource {
    fun getDocs(): DocsState
    fun getDocsOf(documents: List<File>): DocsState
    fun getRecentDocs(): DocsState
}

/** Turns a document file into a list row. */
fun interface DocModelMapper {
    fun toDocModel(document: File): DocModel
}
