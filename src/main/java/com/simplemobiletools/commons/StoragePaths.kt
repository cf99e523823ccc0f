package com.simplemobiletools.commons

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** Pages of the image viewer: one ViewPagerFragment per path, each reporting removals to [listener]. */
class StoragePaths(fm: FragmentManager, private val isDrive: Boolean, private var paths: ArrayList<String>?,
                   private val listener: FileOperationListener) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = paths?.size ?: 0

    override fun getItem(position: Int): Fragment =
        ViewPagerFragment.newInstance(position, isDrive).also { it.listener = listener }

    // Pages are rebuilt after a removal, so each shows the path now at its index.
    override fun getItemPosition(`object`: Any) = POSITION_NONE

    fun updatePaths(list: ArrayList<String>) { paths = list }
}
