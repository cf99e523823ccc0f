/*
 * Shows one child list inside R.id.fragmentContainer, picked by an integer tab type that is read
 * from the arguments in onCreate and applied in onViewCreated. Each time a tab is shown, an
 * analytics event is logged and the current child is replaced. When viewMode is 1, the per-type
 * list is swapped for a CategoryFragment given a category string, but the history tab ignores the
 * mode. Child lists report selection changes through updateSelectionCount and clearSelection,
 * which forward them to the host activity according to whether it is MainActivity or WebShare.
 */
package app.category.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.data.AnalyticsHelper
import shareit.sharekar.midrop.easyshare.copydata.MainActivity
import shareit.sharekar.midrop.easyshare.copydata.R
import shareit.sharekar.midrop.easyshare.copydata.WebShare

class FileTabsFragment : Fragment() {

    /**
     * If the arguments bundle exists but has no "type", getInt yields 0 and the history tab shows.
     * If there are no arguments at all, this stays null, no branch of showCurrentTab matches, and
     * the container stays empty.
     */
    var tabType: Int? = null
        private set
    /**
     * Starts at 0, so the per-type list fragments show until setViewMode(1) is called.
     */
    private var viewMode: Int = 0 // 1 = category view

    companion object {
        /**
         * The tab type goes into the arguments bundle, so the framework restores it when the
         * fragment is recreated.
         */
        fun newInstance(tabType: Int): FileTabsFragment {
            val args = Bundle()
            args.putInt("type", tabType)
            val fragment = FileTabsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tabType = arguments?.getInt("type")
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? { return inflater.inflate(R.layout.fragment_file_tabs, container, false) }

    /**
     * replace discards whichever child is currently in the container, and commit applies the
     * change asynchronously.
     */
    fun showCategoryTab(category: String) {
        val fragment = CategoryFragment.newInstance(category)
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment).commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Running this here guarantees that fragmentContainer exists in the inflated layout before
        // any child transaction targets it.
        showCurrentTab()
    }

    /**
     * For example, tabType 2 with viewMode 0 shows PdfFilesFragment, while with viewMode 1 it
     * shows CategoryFragment("pdf"). Values outside 0..5 do nothing. The analytics event is logged
     * again on every call, including calls made from setViewMode.
     */
    fun showCurrentTab() {
        when (tabType) {
            3 -> {
                AnalyticsHelper.logItemEvent(context, "docx_tab", "docx_tab", false)
                if(viewMode==1) showCategoryTab("docx")
                else showDocxTab()
            }
            2 -> {
                AnalyticsHelper.logItemEvent(context, "pdf_tab", "pdf_tab", false)
                if(viewMode==1) showCategoryTab("pdf")
                else showPdfTab()
            }
            4 -> {
                AnalyticsHelper.logItemEvent(context, "image_tab", "image_tab", false)
                if(viewMode==1) showCategoryTab("image")
                else showImageTab()
            }
            1 -> {
                AnalyticsHelper.logItemEvent(context, "video_tab", "video_tab", false)
                if(viewMode==1) showCategoryTab("video")
                else showVideoTab()
            }
            5 -> {
                AnalyticsHelper.logItemEvent(context, "audio_tab", "audio_tab", false)
                if(viewMode==1) showCategoryTab("audio")
                else showAudioTab()
            }
            0 -> {
                AnalyticsHelper.logItemEvent(context, "history_tab", "history_tab", false)
                showHistoryTab()
            }
        }
    }

    fun showDocxTab() {
        val fragment = DocxListFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment).commit()
    }

    fun showPdfTab() {
        val fragment = PdfFilesFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment).commit()
    }

    fun showImageTab() {
        val fragment = ImageListFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment).commit()
    }

    fun showVideoTab() {
        val fragment = VideoFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment).commit()
    }

    fun showAudioTab() {
        val fragment = AudioListFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment).commit()
    }

    fun clearSelection() {
        // Returns silently when detached. With MainActivity, the sub-page is only left while
        // isConnected() is false.
        val host = activity ?: return
        when (host) {
            is MainActivity -> if (!host.isConnected()) host.exitSubPage()
            is WebShare -> host.onShareMainBack()
        }
    }

    fun updateSelectionCount(count: Int) {
        // Same dispatch as clearSelection, passing the selected count on so the host can display
        // it.
        val host = activity ?: return
        when (host) {
            is MainActivity -> if (!host.isConnected()) host.enterSubPage(count)
            is WebShare -> host.onShareMainCount(count)
        }
    }


    fun showHistoryTab() {
        val fragment = HistoryFragment()
        // Defaults to false when there is no activity or the launching intent lacks the extra. The
        // flag is passed on to HistoryFragment under the same key.
        val sentToPc = activity?.intent?.getBooleanExtra("SHOW_SENT_HISTORY", false) ?: false
        fragment.arguments = bundleOf("SHOW_SENT_HISTORY" to sentToPc)
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment).commit()
    }

    fun setViewMode(mode: Int){
        // An unchanged mode returns early, so the child is not replaced and no duplicate analytics
        // event is logged.
        if(viewMode==mode) return
        viewMode = mode

        // When not yet attached, the mode is only stored, and onViewCreated applies it later
        // through showCurrentTab.
        if (!isAdded) return
        showCurrentTab()
    }
}
