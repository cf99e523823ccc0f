/*
 * Shows a pager of image paths taken from DataHolderforImageViewer, with a bottom action bar and a
 * banner area. newInstance stores the start position and the driveItem flag in the arguments, and
 * onCreate reads them back. onCreateView inflates the binding, onViewCreated loads the ad and
 * wires the action buttons, and onActivityCreated copies the shared paths and builds the
 * StoragePaths adapter. Deletions reported through onFileRemoved wait for an interstitial before
 * removeFile shrinks the list. binding is nulled in onDestroyView, so requireBinding throws
 * outside the view's lifetime.
 */
package com.simplemobiletools.commons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.example.resources.AdConfig
import com.example.resources.AdSwapController
import com.example.resources.DataHolderforImageViewer
import com.example.resources.EventTracker
import com.example.resources.NativeAdManager
import com.example.resources.runOnMainDispatcher
import com.example.resources.showInterstitialAd
import com.next.gen.sdk.loadAdBannerAd
import com.simplemobiletools.commons.activities.ImageViewer
import databinding.PhotoViewerBinding
import kotlinx.coroutines.launch
import premium.PremiumChecker

class PhotoViewer : Fragment(), FileOperationListener {
    override fun onFileRemoved(fileDataClass: String, pos: Int) {
        // removeFile runs only when showInterstitialAd invokes this callback. It matches by path
        // string, so pos plays no part and the first equal entry is removed.
        showInterstitialAd(requireActivity()) {
            removeFile(fileDataClass)
        }
    }

    private fun loadBannerAd() {
        // Premium users get no ad request, and the container keeps its layout visibility.
        if (PremiumChecker.isPremium())
            return

        lifecycleScope.launch {
            binding?.bannerContainer?.let { adViewContainer ->
                if (NativeAdManager.getOrCreateInstance().enabled) {
                    adViewContainer.visibility = View.VISIBLE
                    AdSwapController(requireActivity(), adSize = 43).apply {
                        attachTo(adViewContainer)
                        adSwapController = this
                    }
                } else {
                    // A null ad unit id is passed on as an empty string.
                    val adUnitId = AdConfig.getBannerInSessionAdId()
                    val adView = activity?.let { fragmentActivity ->
                        fragmentActivity.loadAdBannerAd(adUnitId.orEmpty(), 43) {
                            setBannerVisible(this)
                        }
                    }
                    // Clearing first keeps at most one banner view in the container across
                    // repeated loads.
                    adViewContainer.removeAllViews()
                    adViewContainer.addView(adView)
                }
            }
        }
    }

    internal var position = 0
    internal var paths: ArrayList<String>? = null
    private var driveItem = false
    private var adapter: StoragePaths? = null
    private var binding: PhotoViewerBinding? = null
    private var adSwapController: AdSwapController? = null
    /**
     * Throws a NullPointerException before onCreateView and after onDestroyView, so delayed
     * callbacks use binding?. instead.
     */
    private val requireBinding get() = binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBannerAd()
        // Drive items swap the standard bar for the drive bar; otherwise the layout's default bar
        // stays.
        if (driveItem) {
            requireBinding.llBottomLayout.hideView()
            requireBinding.driveLayout.showView()
        }
        // Each action is forwarded to the page currently shown in the pager
        requireBinding.driveShare.setOnClickListener {
            // instantiateItem on the current index yields the page at that index, which is cast to
            // ViewPagerFragment; any exception is swallowed, so a click with no usable page does
            // nothing.
            try {
                ((requireBinding.viewPager.adapter?.instantiateItem(requireBinding.viewPager, requireBinding.viewPager.currentItem)) as ViewPagerFragment?)?.driveShare()
            } catch (_: Exception){}
        }
        requireBinding.driveWhatsApp.setOnClickListener {
            try {
                ((requireBinding.viewPager.adapter?.instantiateItem(requireBinding.viewPager, requireBinding.viewPager.currentItem)) as ViewPagerFragment?)?.driveWhatsApp()
            } catch (_: Exception){}
        }
        requireBinding.share.setOnClickListener {
            try {
                ((requireBinding.viewPager.adapter?.instantiateItem(requireBinding.viewPager, requireBinding.viewPager.currentItem)) as ViewPagerFragment?)?.shareFile()
            } catch (_: Exception){}
        }
        requireBinding.delete.setOnClickListener {
            try {
                ((requireBinding.viewPager.adapter?.instantiateItem(requireBinding.viewPager, requireBinding.viewPager.currentItem)) as ViewPagerFragment?)?.confirmDelete()
            } catch (_: Exception){}
        }
        requireBinding.properties.setOnClickListener {
            try {
                ((requireBinding.viewPager.adapter?.instantiateItem(requireBinding.viewPager, requireBinding.viewPager.currentItem)) as ViewPagerFragment?)?.showPropertiesDialog()
            } catch (_: Exception){}
        }
        requireBinding.rename.setOnClickListener {
            try {
                ((requireBinding.viewPager.adapter?.instantiateItem(requireBinding.viewPager, requireBinding.viewPager.currentItem)) as ViewPagerFragment?)?.showRenameDialog()
            } catch (_: Exception){}
        }
    }

    /**
     * Container visibility follows the load result: a null ad hides it, and any returned ad shows
     * it.
     */
    private fun setBannerVisible(adView: BannerAd?) {
        if (adView != null) {
            binding?.bannerContainer?.visibility = View.VISIBLE
        } else {
            binding?.bannerContainer?.visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lifecycleScope.launch{
        // paths must be a list before the adapter is built, because StoragePaths receives this
        // same list reference and removeFile later edits it.
        paths = ArrayList<String>()
            runOnMainDispatcher {
        DataHolderforImageViewer.INSTANCE.imagePaths?.let { paths?.addAll(it) }
            }
        // If the fragment is detached, adapter stays null and the pager gets no adapter.
        adapter = activity?.supportFragmentManager?.let { StoragePaths(it, driveItem, paths, this@PhotoViewer) }
        requireBinding.viewPager.adapter = adapter
        // The start index comes from POSITION_EXTRA; for example, a value of 3 opens the fourth
        // path.
        requireBinding.viewPager.currentItem = position

        requireBinding.textRecognizer.setOnClickListener {
            try {
                // Sends the path of the page on screen; a null list gives an empty string, and an
                // index out of range is caught below.
                activity?.goToTextRecAppWithImage(paths?.get(requireBinding.viewPager.currentItem) ?: "")
                EventTracker.getInstance(requireActivity()).trackEvent("photo_viewer_event", mapOf("action" to "text_recognizer"))
            } catch (_: Throwable) { }

        }
    }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing keys leave the defaults, position 0 and driveItem false.
        if (arguments != null) {
            if (arguments!!.containsKey("POSITION_EXTRA")) {
                position = arguments!!.getInt("POSITION_EXTRA")
            }
            if (arguments!!.containsKey("ISDRIVE_ITEM")) {
                driveItem = arguments!!.getBoolean("ISDRIVE_ITEM")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root.
        binding = PhotoViewerBinding.inflate(inflater,container,false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun removeFile(path: String) {
        try {
            // The same list goes to the adapter and back into DataHolderforImageViewer, so both
            // see the removal. notifyDataSetChanged then rebuilds the pages.
            paths?.let { list ->
                list.remove(path)
                adapter?.updatePaths(list)
                DataHolderforImageViewer.INSTANCE.imagePaths = list
                adapter?.notifyDataSetChanged()
                requireBinding.viewPager.invalidate()
                // Removing the last image leaves nothing to page, so the hosting ImageViewer is
                // sent back.
                if (list.size == 0) {
                    (activity as ImageViewer?)?.onBackPressed()
                }
            }
        } catch (_: Throwable) { }
    }

    companion object {

        /**
         * The keys written here must match those read in onCreate, or the defaults apply.
         */
        fun newInstance(position: Int, isDriveItem: Boolean): PhotoViewer {
            val photoViewer = PhotoViewer()
            val args = Bundle()
            args.putInt("POSITION_EXTRA", position)
            args.putBoolean("ISDRIVE_ITEM", isDriveItem)
            photoViewer.arguments = args
            return photoViewer
        }
    }
}
