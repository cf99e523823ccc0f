/*
 * Inflates the view-all layout and puts one child page in its downloads container. The page is
 * FragmentProgress when the SHOW_PROGRESS argument is true, else FragmentDownloads. The caller
 * must set that argument, since there is no factory here.
 */
package com.velvatra.videodownloader.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velvatra.videodownloader.FragmentDownloads
import com.velvatra.videodownloader.FragmentProgress
import com.velvatra.videodownloader.databinding.LayoutDownloadsViewAllBinding

/** All downloads: the finished files, or the queue in progress when opened with SHOW_PROGRESS. */
class DownloadsViewAllFragment : Fragment() {
    /**
     * Copied into FragmentDownloads only when the page is created. It must be set before
     * onCreateView runs, and later changes or a restored page never see it.
     */
    var mBannerListener: ShowHideBannerListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LayoutDownloadsViewAllBinding.inflate(inflater, container, false)
        // Skipped on recreation so the restored child page isn't replaced by a fresh one.
        if (savedInstanceState == null) {
            val page = if (arguments?.getBoolean("SHOW_PROGRESS") == true) FragmentProgress()
            else FragmentDownloads().apply { bannerListener = mBannerListener }
            childFragmentManager.beginTransaction().replace(binding.downloadsContainer.id, page).commit()
        }
        return binding.root
    }
}
