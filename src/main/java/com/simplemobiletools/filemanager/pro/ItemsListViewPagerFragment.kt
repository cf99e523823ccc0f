/*
 * Hosts a tabbed pager of item-list pages for one folder category, chosen by the id and path
 * arguments, and relays commands from the host activity to those pages. onCreate reads the
 * arguments. onViewCreated picks the heading and tabs from the id, builds the adapter with
 * tabCount and the shared settings, and links tabs and pager in both directions. Per-item actions
 * and search go to the current page only, while view-mode, hidden-item and sort changes go to
 * every position the adapter yields. Binding and adapter exist only from onViewCreated to
 * onDestroyView, and most calls outside that window return without effect.
 */
package com.simplemobiletools.filemanager.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.simplemobiletools.commons.CustomViewPager
import com.simplemobiletools.commons.CommonsCallback
import com.simplemobiletools.commons.ActivityListener
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import com.simplemobiletools.filemanager.pro.databinding.FragmentItemsListViewPagerBinding
import com.simplemobiletools.filemanager.pro.extensions.config
import shareit.sharekar.midrop.easyshare.copydata.R
import java.io.FilenameFilter

/**
 * The fragment passes itself to the adapter as disableViewPager in onViewCreated, and disablePager
 * below is its PagingController entry point.
 */
class ItemsListViewPagerFragment : Fragment(), CustomViewPager.PagingController {

    /**
     * Non-null only from onCreateView until onDestroyView, so every access uses safe calls and
     * falls through once the view is gone.
     */
    private var binding: FragmentItemsListViewPagerBinding? = null

    /**
     * These shared values are copied into the adapter once, in onViewCreated; this class does not
     * push later changes to an adapter that already exists.
     */
    var listener: ActivityListener? = null
    var listenerUpdate: CommonsCallback? = null
    /**
     * Set from the "idExtra" argument and null only when the fragment has no arguments; it selects
     * both the heading and the tab layout.
     */
    var folderClicked: Int? = 0
    var folderPath: String = ""
    var fileFilter: FilenameFilter? = null
    var savedStatus: Boolean = false
    var statusType: Int? = -1
    var title: String? = null
    var heading: String = "Photos"
    /**
     * Default of 2 matches the two tabs of the generic branch; ids 7 and 196 overwrite it before
     * the adapter is built.
     */
    var tabCount = 2
    /**
     * Null until onViewCreated creates it, and only when an activity is attached; onDestroyView
     * resets it to null.
     */
    var itemsListViewPagerAdapter: ItemsListViewPagerAdapter? = null
    /**
     * Always derived from viewMode: true only when the mode is 1.
     */
    var gridLayout: Boolean = false
    var viewMode: Int = 0

    companion object {
        @JvmStatic
        fun newInstance(name: Int, path: String): ItemsListViewPagerFragment {
            val fragment = ItemsListViewPagerFragment()
            val bundle = bundleOf("idExtra" to name, "Path" to path)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Maps true to mode 1 and false to mode 0.
     */
    fun changeLayout(isgrid: Boolean) {
        changeViewMode(if (isgrid) 1 else 0)
    }

    /**
     * Returns null when the view is destroyed, there is no adapter, or the current page is not an
     * ItemsListFragment, so the per-item commands below then do nothing.
     */
    private fun currentTabItemsFragment(): ItemsListFragment? {
        val viewPager = binding?.viewPagerItmlist ?: return null
        val adapter = itemsListViewPagerAdapter ?: return null
        val page = adapter.instantiateItem(viewPager, viewPager.currentItem)
        return page as? ItemsListFragment
    }

    /**
     * The fields are stored before the adapter check, so a mode set before onViewCreated is still
     * handed to the adapter when it is built. For example, mode 2 stores viewMode 2 with
     * gridLayout false.
     */
    fun changeViewMode(mode: Int) {
        viewMode = mode
        gridLayout = mode == 1
        itemsListViewPagerAdapter?.gridlayout = gridLayout
        itemsListViewPagerAdapter?.viewMode = mode
        val adapter = itemsListViewPagerAdapter ?: return
        // Walks every position from 0 to count - 1, not only the visible page, so off-screen pages
        // switch mode too.
        for (position in 0 until adapter.count) {
            val fragment = adapter.instantiateItem(binding!!.viewPagerItmlist, position) as? Fragment
            if (fragment is ItemsListFragment) {
                fragment.applyViewMode(mode)
            }
        }
    }

    /**
     * Unlike currentTabItemsFragment, this returns the raw page and turns any thrown error into
     * null; each return null inside the argument list exits the whole function when the binding is
     * missing.
     */
    private fun currentTabFragment(): Any? {
        return try {
            itemsListViewPagerAdapter?.instantiateItem(
                binding?.viewPagerItmlist ?: return null,
                binding?.viewPagerItmlist?.currentItem ?: return null
            )
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Only the current page changes; the other pages keep their mode.
     */
    fun applyViewModeToCurrentTab(mode: Int) {
        (currentTabFragment() as? ItemsListFragment)?.applyViewMode(mode)
    }

    fun setupShowHidden(showHidden: Boolean) {
        val adapter = itemsListViewPagerAdapter ?: return
        // Unlike applyShowHidden, any error while updating pages is swallowed here.
        try {
            val viewPager = binding?.viewPagerItmlist ?: return
            for (position in 0 until adapter.count) {
                val fragment = adapter.instantiateItem(viewPager, position) as? Fragment
                if (fragment is ItemsListFragment) {
                    fragment.applyShowHidden(showHidden)
                }
            }
        } catch (_: Throwable) {
        }
    }

    fun applyShowHidden(showHid: Boolean) {
        val viewPager = binding?.viewPagerItmlist ?: return
        val adapter = itemsListViewPagerAdapter ?: return
        // Records the pages already handled, so the second pass does not call applyShowHidden
        // twice on the same page.
        val updatedFragments = mutableSetOf<Fragment>()

        // Update fragments instantiated by adapter.
        for (position in 0 until adapter.count) {
            val page = adapter.instantiateItem(viewPager, position) as? Fragment
            if (page is ItemsListFragment) {
                page.applyShowHidden(showHid)
                updatedFragments.add(page)
            }
        }

        // Also update any child fragments in the fragment manager that were not updated above.
        childFragmentManager.fragments
            .filterIsInstance<ItemsListFragment>()
            .filterNot { it in updatedFragments }
            .forEach { it.applyShowHidden(showHid) }
    }

    /**
     * False when the current page is not a list page or cannot be obtained.
     */
    fun treeModeAllowed(): Boolean {
        return (currentTabFragment() as? ItemsListFragment)?.treeModeAllowed() ?: false
    }

    fun refreshPdfs() {
        try {
            // The !! throws when the binding is gone, and the catch below turns that into a silent
            // no-op.
            val fragment =
                itemsListViewPagerAdapter?.instantiateItem(
                    binding?.viewPagerItmlist!!, binding?.viewPagerItmlist!!.currentItem
                )
            if (fragment is ItemsListFragment) {
                fragment.fromresultLauncherOfPdf()
            }
        } catch (_: Throwable) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt gives 0 for a missing key, so null appears here only when there are no
        // arguments at all.
        folderClicked = arguments?.getInt("idExtra")
        // Calling toString on a null String? yields the text "null", so a missing "Path" becomes
        // that text rather than an empty string.
        folderPath = arguments?.getString("Path").toString()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentItemsListViewPagerBinding.inflate(inflater, container, false)
        return binding?.root
    }


    override fun onDestroyView() {
        try {
            binding?.viewPagerItmlist?.adapter = null
            binding?.viewPagerItmlist?.clearOnPageChangeListeners()
            binding?.tabsItmlist?.clearOnTabSelectedListeners()
            itemsListViewPagerAdapter = null
            binding = null
        } catch (_: Throwable) {
        }
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabsItmlist = binding?.tabsItmlist
        val viewPagerItmlist = binding?.viewPagerItmlist

        // Any id not listed, including 0 or null, gives an empty heading, which then labels the
        // first tab in the generic branch.
        heading = when (folderClicked) {
            1 -> {
                getString(com.beldarex.hiderx.R.string.A)
            }
            2 -> {
                getString(com.beldarex.hiderx.R.string.N)
            }
            3 -> {
                getString(com.beldarex.hiderx.R.string.d)
            }
            98 -> {
                getString(com.simplemobiletools.filemanager.pro.R.string.pdf_reader) // pdf
            }
            196 -> {
                getString(com.example.resources.R.string.m) // apk
            }
            8 -> {
                getString(com.simplemobiletools.commons.R.string.A)
            }
            6 -> {
                getString(com.example.resources.R.string.j1)
            }
            7 -> {
                getString(R.string.l)
            }
            5 -> {
                getString(R.string.c)
            }
            else -> {
                ""
            }
        }

        // Id 7 gets ten fixed tabs in a scrollable strip.
        if (folderClicked == 7) {
            viewPagerItmlist?.offscreenPageLimit = 1
            tabsItmlist?.addTab(tabsItmlist.newTab().setText("All"))
            tabsItmlist?.addTab(tabsItmlist.newTab().setText("PDF"))
            tabsItmlist?.addTab(tabsItmlist.newTab().setText("DOC"))
            tabsItmlist?.addTab(tabsItmlist.newTab().setText("DOCX"))
            tabsItmlist?.addTab(tabsItmlist.newTab().setText("XLS"))
            tabsItmlist?.addTab(tabsItmlist.newTab().setText("XLSX"))
            tabsItmlist?.addTab(tabsItmlist.newTab().setText("TXT"))
            tabsItmlist?.addTab(tabsItmlist.newTab().setText("PPT"))
            tabsItmlist?.addTab(tabsItmlist.newTab().setText("PPTX"))
            tabsItmlist?.addTab(tabsItmlist.newTab().setText(resources.getString(R.string.o)))
            tabsItmlist?.setTabMode(TabLayout.MODE_SCROLLABLE)
            // tabCount is set to 10, which matches the ten tabs added above. The
            // adapter is built with this count, so adding or removing a tab here needs the same
            // change to the value.
            tabCount = 10
            // 50 dp converted to pixels: a density of 2.0 gives 100 px and 3.0 gives 150 px. The
            // result is set as each tab view's minimum width.
            val pixel = 50
            val density = resources.displayMetrics.density
            val dpAsPixels = (pixel * density).toInt()

            // The TabLayout's first child is the strip that holds one view per tab, so child i
            // here is the view of tab i.
            for (i in 0 until (tabsItmlist?.tabCount ?: 0)) {
                (tabsItmlist?.getChildAt(0) as ViewGroup).getChildAt(i).minimumWidth = dpAsPixels
            }
        }
        else{
            // Id 196 gets three tabs and keeps up to three pages on each side of the current one
            // alive.
            if (folderClicked == 196) {
                viewPagerItmlist?.offscreenPageLimit = 3
                tabsItmlist?.addTab(tabsItmlist.newTab().setText(getString(com.simplemobiletools.filemanager.pro.R.string.installed_apps)))
                tabsItmlist?.addTab(tabsItmlist.newTab().setText(getString(com.simplemobiletools.filemanager.pro.R.string.system_apps)))
                tabsItmlist?.addTab(tabsItmlist.newTab().setText(getString(com.simplemobiletools.filemanager.pro.R.string.apk_files)))
                // 3, matching the three tabs added for this folder id.
                tabCount = 3
                tabsItmlist?.setTabMode(TabLayout.MODE_SCROLLABLE)
                val pixel = 50
                val density = resources.displayMetrics.density
                val dpAsPixels = (pixel * density).toInt()

                for (i in 0 until (tabsItmlist?.tabCount ?: 0)) {
                    (tabsItmlist?.getChildAt(0) as ViewGroup).getChildAt(i).minimumWidth = dpAsPixels
                }
            } else {
                // Every other id gets two tabs, the first labelled with the heading chosen above,
                // and tabCount stays at its default of 2.
                tabsItmlist?.addTab(tabsItmlist.newTab().setText(heading))
                tabsItmlist?.addTab(tabsItmlist.newTab().setText(resources.getString(R.string.o)))
            }
        }

        tabsItmlist?.tabGravity = TabLayout.GRAVITY_CENTER
        // Without an attached activity no adapter is created, the pager stays empty, and every
        // adapter-based method returns early.
        if (activity != null) {
            // The page count is fixed when the adapter is constructed, so it must equal the number
            // of tabs added above.
            val adapter = ItemsListViewPagerAdapter(childFragmentManager, tabCount)
            itemsListViewPagerAdapter = adapter
            // A null id falls back to 0.
            adapter.id = folderClicked ?: 0
            itemsListViewPagerAdapter?.path = folderPath
            itemsListViewPagerAdapter?.disableViewPager = this
            itemsListViewPagerAdapter?.sharedListener = listener
            itemsListViewPagerAdapter?.sharedListenerUpdate = listenerUpdate
            itemsListViewPagerAdapter?.sharedFileFilter = fileFilter
            itemsListViewPagerAdapter?.sharedSavedStatus = savedStatus
            itemsListViewPagerAdapter?.sharedStatusType = statusType
            itemsListViewPagerAdapter?.sharedTitle = title
            itemsListViewPagerAdapter?.gridlayout = gridLayout
            itemsListViewPagerAdapter?.viewMode = viewMode
            viewPagerItmlist?.adapter = itemsListViewPagerAdapter
        }

        // Handles the pager-to-tab direction of the link; the tab listener below handles
        // tab-to-pager.
        viewPagerItmlist?.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabsItmlist))
        viewPagerItmlist?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // On each page change the new page restores its saved view mode, the host activity
            // clears its search query, and hidden-item visibility is then brought in line with the
            // config.
            override fun onPageSelected(position: Int) {
                (currentTabFragment() as? ItemsListFragment)?.applySavedViewModeForContext()
                (activity as? FileManagerMainActivity)?.clearSearchQuery()
                val fragment = currentTabFragment() as? ItemsListFragment
                // A missing context counts as false.
                val showHidden = context?.config?.shouldShowHidden == true
                // Skipped when the page already shows hidden items as the config asks.
                if (fragment != null && fragment.showHiddenItems != showHidden) {
                    fragment.applyShowHidden(showHidden)
                }
            }
        })

        tabsItmlist?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Selecting a tab moves the pager to the same index.
                viewPagerItmlist?.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
    }

    // Sets paging on the view pager and whether tab touches pass through
    override fun disablePager(disable: Boolean) {
        // The flag is passed straight through to setPagingEnabled.
        binding?.viewPagerItmlist?.setPagingEnabled(disable)

        val count = binding?.tabsItmlist?.tabCount
        if (count != null) {
            (0 until count).forEach { i ->
                val tab = binding?.tabsItmlist?.getTabAt(i)
                if (tab != null) {
                    // Uses the same tab-strip lookup as onViewCreated.
                    val tabView = binding?.tabsItmlist?.getChildAt(0) as ViewGroup
                    val tabChild = tabView.getChildAt(i)
                    // A touch listener that returns true consumes the event. With disable false
                    // every tab view swallows its touches, and with disable true the touches reach
                    // the tab.
                    tabChild?.setOnTouchListener { _, _ -> !disable }
                }
            }
        }

    }


    /**
     * Searches only the current page's folder.
     */
    fun searchItem(txt: String) {
        val fragment = currentTabItemsFragment()
        fragment?.searchInFolder(txt)
    }

    fun searchViewIsOpened() {
        currentTabItemsFragment()?.searchOpened()
    }

    // The search was closed: the current page shows all its items again.
    fun setBackOnClickHome() {
        currentTabItemsFragment()?.searchClosed()
    }

    /**
     * Unlike searchItem, this reaches every page the adapter yields.
     */
    fun searchTextIsEmpty() {
        val adapter = itemsListViewPagerAdapter ?: return
        val viewPager = binding?.viewPagerItmlist ?: return
        for (position in 0 until adapter.count) {
            val fragment = adapter.instantiateItem(viewPager, position) as? Fragment
            if (fragment is ItemsListFragment) {
                fragment.searchTextIsEmpty()
            }
        }
    }

    fun rename() {
        val fragment = currentTabItemsFragment()
        fragment?.rename()
    }

    /**
     * Completes the rename on the current page, then refreshes its category data; any error in
     * either step is swallowed.
     */
    fun renamedone() {
        try {
            val viewPager = binding?.viewPagerItmlist ?: return
            val fragment = itemsListViewPagerAdapter?.instantiateItem(viewPager, viewPager.currentItem) as? ItemsListFragment
            if (fragment != null) {
                fragment.renamedone()
                fragment.refreshCategoryData()
            }
        } catch (_: Throwable) {
        }
    }

    fun hide() {
        val fragment = currentTabItemsFragment()
        fragment?.hide()
    }

    fun unhide() {
        val fragment = currentTabItemsFragment()
        fragment?.unhide()
    }

    fun delete() {
        val fragment = currentTabItemsFragment()
        fragment?.delete()
    }

    fun compress() {
        val fragment = currentTabItemsFragment()
        fragment?.compress()
    }


    fun decompress() {
        val fragment = currentTabItemsFragment()
        fragment?.decompress()
    }


    fun copy_to() {
        val fragment = currentTabItemsFragment()
        fragment?.copy_to()
    }


    fun copy_path() {
        val fragment = currentTabItemsFragment()
        fragment?.copy_path()
    }


    fun move() {
        val fragment = currentTabItemsFragment()
        fragment?.move()
    }


    fun details() {
        val fragment = currentTabItemsFragment()
        fragment?.details()
    }


    fun openWith() {
        val fragment = currentTabItemsFragment()
        fragment?.openWith()
    }

    fun openHashMapFolders() {
        val fragment = currentTabItemsFragment()
        fragment?.openHashmapFolders()
    }

    /**
     * Returns true when there is no current list page, so a missing page never blocks leaving the
     * pager.
     */
    fun canExitFromViewPager(): Boolean {
        val fragment = currentTabItemsFragment()
        return fragment?.canExitFromHashMap ?: true
    }

    fun send() {
        val fragment = currentTabItemsFragment()
        fragment?.send()
    }


    /**
     * Each sort command is applied to every page and passes the hidden-items flag through
     * unchanged.
     */
    fun file_name_a_z_threedot(hiddenItemsShow: Boolean) {
        val viewPager = binding?.viewPagerItmlist ?: return
        val adapter = itemsListViewPagerAdapter ?: return
        for (position in 0 until adapter.count) {
            val fragment = adapter.instantiateItem(viewPager, position) as? Fragment
            if (fragment is ItemsListFragment) {
                fragment.file_name_a_z_threedot(hiddenItemsShow)
            }
        }
    }

    /**
     * Same all-pages loop as file_name_a_z_threedot, with the reverse name order.
     */
    fun file_name_z_a_threedot(hiddenItemsShow: Boolean) {
        val viewPager = binding?.viewPagerItmlist ?: return
        val adapter = itemsListViewPagerAdapter ?: return
        for (position in 0 until adapter.count) {
            val fragment = adapter.instantiateItem(viewPager, position) as? Fragment
            if (fragment is ItemsListFragment) {
                fragment.file_name_z_a_threedot(hiddenItemsShow)
            }
        }
    }

    /**
     * Same all-pages loop, sorting newest first.
     */
    fun date_new_first_threedot(hiddenItemsShow: Boolean) {
        val viewPager = binding?.viewPagerItmlist ?: return
        val adapter = itemsListViewPagerAdapter ?: return
        for (position in 0 until adapter.count) {
            val fragment = adapter.instantiateItem(viewPager, position) as? Fragment
            if (fragment is ItemsListFragment) {
                fragment.date_new_first_threedot(hiddenItemsShow)
            }
        }
    }

    /**
     * Same all-pages loop, sorting oldest first.
     */
    fun date_old_first_threedot(hiddenItemsShow: Boolean) {
        val viewPager = binding?.viewPagerItmlist ?: return
        val adapter = itemsListViewPagerAdapter ?: return
        for (position in 0 until adapter.count) {
            val fragment = adapter.instantiateItem(viewPager, position) as? Fragment
            if (fragment is ItemsListFragment) {
                fragment.date_old_first_threedot(hiddenItemsShow)
            }
        }
    }

    /**
     * Same all-pages loop, sorting largest first.
     */
    fun size_largest_first_threedot(hiddenItemsShow: Boolean) {
        val viewPager = binding?.viewPagerItmlist ?: return
        val adapter = itemsListViewPagerAdapter ?: return
        for (position in 0 until adapter.count) {
            val fragment = adapter.instantiateItem(viewPager, position) as? Fragment
            if (fragment is ItemsListFragment) {
                fragment.size_largest_first_threedot(hiddenItemsShow)
            }
        }
    }

    /**
     * Same all-pages loop, sorting smallest first.
     */
    fun size_smallest_first_threedot(hiddenItemsShow: Boolean) {
        val viewPager = binding?.viewPagerItmlist ?: return
        val adapter = itemsListViewPagerAdapter ?: return
        for (position in 0 until adapter.count) {
            val fragment = adapter.instantiateItem(viewPager, position) as? Fragment
            if (fragment is ItemsListFragment) {
                fragment.size_smallest_first_threedot(hiddenItemsShow)
            }
        }
    }


}
