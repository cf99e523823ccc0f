/*
 * Pages a fixed count of PlaceholderFragments, each created with its page index and the shared
 * upload listener.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.beldarex.hiderx.fragments.PlaceholderFragment
import listeners.UploadClickListener

class PlaceholderPagerAdapter(manager: FragmentManager?, private var count: Int, var onUploadClickListenerForCamera: UploadClickListener) : FragmentStatePagerAdapter(manager!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
	
	/**
	 * count is set once in the constructor and never changed here.
	 */
	override fun getCount(): Int {
		return count
	}
	
	override fun getItem(position: Int): Fragment {
		// Positions 0, 1 and 2 each map to a fragment created with that same index.
		return when (position) {
			0 -> {
				PlaceholderFragment.create(0, onUploadClickListenerForCamera)
			}
			1 -> {
				PlaceholderFragment.create(1, onUploadClickListenerForCamera)
			}
			2 -> {
				PlaceholderFragment.create(2, onUploadClickListenerForCamera)
			}
			else -> {
				null!!
			}
		}
	}
}
