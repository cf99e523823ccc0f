/*
 * Lists the downloaded videos found in the public download folder, or an empty-state image when
 * there are none. When the view is created, the fragment gets a view model, asks it to scan that
 * folder and observes the resulting video list. That list drives the RecyclerView, the empty-state
 * image and the banner listener. A delete callback from the adapter edits the same list in place.
 * An activity result of RESULT_OK, coming back through resultLauncher, triggers a rescan that
 * reaches the UI through the existing observer.
 */
package com.velvatra.videodownloader

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.videodownloader.databinding.DownloadsProgressBinding
import com.velvatra.videodownloader.datamodel.DownloadVideo
import com.velvatra.videodownloader.fragments.ShowHideBannerListener
import com.velvatra.videodownloader.viewModel.RecentVideoViewModal
import app.docs.hide
import com.simplemobiletools.commons.extensions.com.example.resources.refreshAd
import app.docs.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FragmentDownloads : Fragment() {
    companion object {
        fun getInstance(): FragmentProgress {
            return FragmentProgress()
        }
    }
    private var recentVideoAdapter: RecentDownloadedVideoAdapter? = null
    private var mVideoViewModel: RecentVideoViewModal? = null

    private var _binding: DownloadsProgressBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only touch views while the
     * view exists.
     */
    private val binding get() = _binding!!

    /**
     * Holds the same list object the LiveData emitted, so the delete callback's removeAt also
     * changes that emitted list.
     */
    var downloadsList: MutableList<DownloadVideo>? = null

    var bannerListener: ShowHideBannerListener? = null
    private fun hideZrp() {
        binding.imgZrp.hide()
        binding.rvDownloads.show()
    }

    private fun loadRecentDownloaded() {
        lifecycleScope.launch {
            // The directory path is resolved on the IO dispatcher, and the view model call then
            // runs back on the main dispatcher.
            val downloadFolder = withContext(Dispatchers.IO) { StorageUtils.getPublicDownloadedVideoStorageDir().absolutePath }

            mVideoViewModel?.getRecentVideoFile(dirPath = downloadFolder)
            // This observer is registered once per view because loadRecentDownloaded runs only
            // from onViewCreated; refreshData relies on it to deliver later scans.
            mVideoViewModel?.recentVideos?.observe(viewLifecycleOwner) { videos ->
                downloadsList = videos
                if (!videos.isNullOrEmpty()) {
                    hideZrp()
                    // The adapter, layout manager and RecyclerView hookup are set up once per view, on
                    // the first non-empty emission. Later emissions only submit a new list.
                    if (recentVideoAdapter == null) {
                        recentVideoAdapter = RecentDownloadedVideoAdapter(true, resultLauncher) {
                            // Guards against stale positions, so an index of -1 or one at or past
                            // the list size is ignored instead of throwing.
                            if (it >= 0 && it < (downloadsList?.size ?: 0)) {
                                downloadsList?.removeAt(it)
                                // A fresh ArrayList is submitted, so the adapter gets a list
                                // object separate from downloadsList.
                                val newList = ArrayList(downloadsList ?: emptyList())
                                recentVideoAdapter?.submitList(newList)
                                recentVideoAdapter?.notifyDataSetChanged()

                                // Update banner visibility only when list is empty
                                if (newList.isEmpty()) {
                                    bannerListener?.hideBanner()
                                    showZrp()
                                }
                            }
                        }

                        binding.rvDownloads.layoutManager =
                            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        binding.rvDownloads.adapter = recentVideoAdapter
                    }
                    // This is a copy for the same reason as in the delete callback: downloadsList
                    // is later mutated in place.
                    recentVideoAdapter?.submitList(ArrayList(videos))
                    bannerListener?.showBanner()
                } else {
                    showZrp()
                    bannerListener?.hideBanner()
                }
            }
        }
    }

    private fun showZrp() {
        binding.imgZrp.show()
        binding.rvDownloads.hide()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = DownloadsProgressBinding.inflate(inflater, container, false)

        // The ad load is skipped when the fragment is not attached to an activity.
        activity?.let {
            refreshAd(it,binding.nativeAdWidget){

            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clear the reference to the binding when the view is destroyed

        _binding = null
        // Dropping the adapter makes the next view build a new one and attach it to its own
        // RecyclerView; otherwise the adapter would never be set on the recreated list.
        recentVideoAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mVideoViewModel = ViewModelProvider(this).get(RecentVideoViewModal::class.java)

        loadRecentDownloaded()
    }

    /**
     * Only asks for a rescan; the UI updates through the observer registered in
     * loadRecentDownloaded.
     */
    fun refreshData() {
        lifecycleScope.launch {
            val downloadFolder = withContext(Dispatchers.IO) { StorageUtils.getPublicDownloadedVideoStorageDir().absolutePath }

            mVideoViewModel?.getRecentVideoFile(dirPath = downloadFolder)
        }
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as
     * registration requires; other result codes are ignored.
     */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            refreshData()
        }
    }
}
