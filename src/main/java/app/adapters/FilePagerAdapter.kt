/*
 * Supplies one ViewPagerFragment per page and gives each fragment the same listener. Pages are
 * built from hiddenFiles when that list is non-null and non-empty, and from fileList otherwise.
 */
package app.adapters

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.dataclass.FileDataClass
import com.beldarex.hiderx.fragments.ViewPagerFragment
import listeners.FileListener

class FilePagerAdapter(fragmentManager: FragmentManager, var hiddenFiles: List<HiddenFiles>?, var fileList: ArrayList<FileDataClass>?, var onPagerItemsClickLister: FileListener) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
	
	override fun getCount(): Int {
		if (hiddenFiles!=null && hiddenFiles!!.isNotEmpty()){
			return hiddenFiles!!.size
		} else {
			return fileList?.size ?: 0
		}
	}
	
	/**
	 * Applies the same test as getCount, so an index falls in the list the count came from.
	 */
	override fun getItem(position: Int): Fragment {
		
		val fragment =
			if (hiddenFiles!=null && hiddenFiles!!.isNotEmpty()){
				ViewPagerFragment.newInstance(hiddenFiles!![position], null)
			} else {
				ViewPagerFragment.newInstance(null, fileList?.get(position))
			}
		fragment.listener = onPagerItemsClickLister
		
		return fragment
	}
	
	/**
	 * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a replaced
	 * list shows up.
	 */
	override fun getItemPosition(any: Any): Int {
		return POSITION_NONE
	}
	
	/**
	 * Drops the "states" entry from the saved Bundle, so the page fragments' saved states are not
	 * restored. A null or non-Bundle result is returned unchanged.
	 */
	override fun saveState(): Parcelable? {
		val parcelable = super.saveState()
		val bundle: Bundle? = parcelable as? Bundle
		bundle?.run {
			remove("states")
		}
		return parcelable
	}
}
