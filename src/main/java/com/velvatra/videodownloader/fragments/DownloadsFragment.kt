/*
 * Hosts one child page in R.id.downloads_pages, chosen by the IN_PROGRESS argument that
 * getInstance sets. It uses FragmentProgress when the flag is true and FragmentDownloads
 * otherwise, including when no arguments were given.
 */
package com.velvatra.videodownloader.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velvatra.videodownloader.FragmentDownloads
import com.velvatra.videodownloader.FragmentProgress
import com.velvatra.videodownloader.R

/** The browser's downloads: the queue while something is queued, the finished files otherwise. */
class DownloadsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_downloads, container, false)
        // On recreation the child fragment manager restores the existing page. Replacing it again
        // would throw away that restored page's state.
        if (savedInstanceState == null) {
            val page = if (arguments?.getBoolean("IN_PROGRESS") == true) FragmentProgress() else FragmentDownloads()
            childFragmentManager.beginTransaction().replace(R.id.downloads_pages, page).commit()
        }
        return root
    }

    companion object {
        /**
         * The flag travels in arguments, so it survives the fragment being recreated.
         */
        fun getInstance(inProgress: Boolean) = DownloadsFragment().apply {
            arguments = Bundle().apply { putBoolean("IN_PROGRESS", inProgress) }
        }
    }
}
