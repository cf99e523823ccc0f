/*
 * Supplies the fragments for a tabbed pager of item lists. The first and middle tabs list items
 * for id, and the middle ones are narrowed by an extra document MIME type. The last tab lists the
 * item paired with id. Each fragment is created in getItem and copies the adapter's shared
 * listener, filter, status, title and layout settings at that moment, so those fields must be set
 * before the pager asks for pages.
 */
package com.simplemobiletools.filemanager.pro

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.simplemobiletools.commons.CustomViewPager
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.commons.ActivityListener
import app.format.ExternalLinks
import java.io.FilenameFilter

class ItemsListViewPagerAdapter(fm: FragmentManager, private val tabCount: Int) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Index i holds the MIME type for tab i + 1, and tab 0 gets none.
     */
    private val extraDocumentMimeTypes: ArrayList<String> = ExternalLinks.getExtraDocumentMimeTypes()
    var disableViewPager: CustomViewPager.PagingController? = null
    var sharedFileFilter: FilenameFilter? = null
    var gridlayout = false
    var sharedListener: ActivityListener? = null
    var sharedListenerUpdate: CommonsCallback? = null
    var sharedSavedStatus = false
    var sharedTitle: String? = null
    var viewMode = 0
    var id = 1
    var path = ""
    var sharedStatusType: Int? = -1
    var idSecondItem = 1

    override fun getCount(): Int = tabCount

    override fun getItem(position: Int): Fragment {
        // getOrNull turns out-of-range positions into null: position 0 looks up index -1 and gets
        // null, while position 2 gets the second entry.
        val trustedDocMime = extraDocumentMimeTypes.getOrNull(position - 1)
        // Only id 196 passes the tab position on, and every other id passes -1.
        val pathEmptyCheck = if (id == 196) {
            position
        } else {
            -1
        }
        // With tabCount 1, position 0 matches here first, so the paired item is never shown.
        val fragment: ItemsListFragment = if (position == 0) {
            ItemsListFragment.newInstance(id, path, trustedDocMime, pathEmptyCheck).apply {
                listener = sharedListener
                listenerUpdate = sharedListenerUpdate
                fileFilter = sharedFileFilter
                savedStatus = sharedSavedStatus
                statusType = sharedStatusType
                title = sharedTitle
                disableViewPagerFrag = disableViewPager
                gridLayout = gridlayout
                // Tree layout is on only for viewMode 2.
                treeLayout = viewMode == 2
            }
        } else if (position == tabCount - 1) {
            // the last tab shows the item paired with the current id
            when (id) {
                // An id missing from this table leaves idSecondItem at its previous value, which
                // is 1 unless an earlier call changed it.
                1 -> idSecondItem = 102
                2 -> idSecondItem = 101
                3 -> idSecondItem = 103
                5 -> idSecondItem = 104
                6 -> idSecondItem = 105
                7 -> idSecondItem = 106
                98 -> idSecondItem = 107
                196 -> idSecondItem = 196
            }
            ItemsListFragment.newInstance(idSecondItem, path, null, pathEmptyCheck).apply {
                listener = sharedListener
                listenerUpdate = sharedListenerUpdate
                fileFilter = sharedFileFilter
                savedStatus = sharedSavedStatus
                statusType = sharedStatusType
                title = sharedTitle
                disableViewPagerFrag = disableViewPager
                gridLayout = gridlayout
                treeLayout = viewMode == 2
            }
        } else ItemsListFragment.newInstance(id, path, trustedDocMime, pathEmptyCheck).apply {
            listener = sharedListener
            listenerUpdate = sharedListenerUpdate
            fileFilter = sharedFileFilter
            savedStatus = sharedSavedStatus
            statusType = sharedStatusType
            title = sharedTitle
            disableViewPagerFrag = disableViewPager
            gridLayout = gridlayout
            treeLayout = viewMode == 2
        }
        return fragment
    }
}
