package app.docs2

import com.torvefen.docskanner.ui.views.docs.DocsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import java.io.File

/**
 * Maps document files to a [DocsState].
 *
 * <b>Note</b> the resulting list is sorted by the <i>last modified date</i> in descending order.
 */
class DocsLoader(private val docModelFactory: DocModelMapper) : DocsSource, CoroutineScope by MainScope() {

    override fun getDocs(): DocsState = DocsState.LoadingState

    override fun getDocsOf(documents: List<File>): DocsState {
        // An empty list gives LoadingState, not EmptyState.
        if (documents.isEmpty()) {
            return getDocs()
        }

        val docModels = documents
            .sortedWith(DateDescComparator())
            .map(docModelFactory::toDocModel)

        return DocsState.LoadedState(docModels)
    }

    override fun getRecentDocs(): DocsState {
        return DocsState.EmptyState
    }

    class DateDescComparator : Comparator<File> {

        override fun compare(a: File, b: File): Int {
            // The arguments are swapped so the newest file comes first. Equal timestamps compare
            // as 0, and the stable sort keeps their input order.
            return b.lastModified() compareTo a.lastModified()
        }

    }

}
