/*
 * Supplies a view pager with one scanner fragment per document; only the current page is resumed.
 */
package common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.torvefen.docskanner.ui.scanner.DocScannerFragment
import com.torvefen.docskanner.ui.views.docs.DocModel

/** The crop editor's pages: one [DocScannerFragment] per document page. */
class DocPagerAdapter(manager: FragmentManager, private val docs: ArrayList<DocModel>) :
    FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = docs.size

    /**
     * Builds a new fragment on every call; the state adapter may call this again for a page whose
     * fragment it removed.
     */
    override fun getItem(position: Int): Fragment = DocScannerFragment.newInstance(position, docs[position].filePath)
}
