/*
 * Feeds one DocEditorFragment per DocModel to a ViewPager, passing each page only its file path.
 */
package app.docs

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.torvefen.docskanner.ui.editor.DocEditorFragment
import com.torvefen.docskanner.ui.views.docs.DocModel

class DocEditorPagerAdapter(
    manager: FragmentManager?,
    private val model: ArrayList<DocModel>,
    private val mCallback: TitleCallback
): FragmentStatePagerAdapter(manager!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return model.size
    }

    /**
     * A new fragment is built for each call, and the shared title callback is set as its listener;
     * the file path travels under the "filter_filepath" argument key.
     */
    override fun getItem(i: Int): Fragment {
        val fragment = DocEditorFragment()
        val bundle = Bundle()
        bundle.putString("filter_filepath", model[i].filePath)
        fragment.arguments = bundle
        fragment.listener = mCallback
        return fragment
    }


    /**
     * Returning POSITION_NONE for every item makes the pager discard and rebuild all pages
     * whenever the data set changes, so edits to the list always show.
     */
    override fun getItemPosition(any: Any): Int {
        return POSITION_NONE
    }
}
