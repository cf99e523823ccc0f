/*
 * Supplies one FileTabsFragment per position, pageCount pages in all, and tracks the live
 * instances in a SparseArray keyed by position. instantiateItem records each instance and
 * destroyItem drops it, so getFragmentAt returns null for any page that is not currently created.
 */
package app.filelist

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.category.ui.FileTabsFragment

class TabPagerAdapter(
    fm: FragmentManager, var pageCount: Int
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments: SparseArray<FileTabsFragment> = SparseArray()

    fun getFragmentAt(position: Int): FileTabsFragment? {
        return fragments[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    override fun getCount(): Int {
        return pageCount
    }

    override fun getItem(position: Int): Fragment {
        return FileTabsFragment.newInstance(position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The base class may hand back an existing or restored fragment without calling getItem,
        // so caching here catches both cases.
        val fragment: Any = super.instantiateItem(container, position)
        if (fragment is FileTabsFragment) {
            fragments.put(position, fragment)
        }
        return fragment
    }
}
