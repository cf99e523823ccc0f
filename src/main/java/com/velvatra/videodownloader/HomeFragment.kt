/*
 * Shows the video downloader home screen through view binding and sends its back image to the
 * activity's back handling. The binding exists only between onCreateView and onDestroyView. The
 * clipboard manager is fetched once the view exists, but nothing here reads it.
 */
package com.velvatra.videodownloader

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velvatra.videodownloader.databinding.LayoutVideoDownloaderHomeScreenBinding

class HomeFragment : Fragment() {

    private var _binding: LayoutVideoDownloaderHomeScreenBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!


    var clipboard: ClipboardManager? = null

    companion object {
        fun newInstance() : HomeFragment {
            return HomeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutVideoDownloaderHomeScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast leaves clipboard null instead of throwing if the service has another type.
        clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

        binding.imgBack.setOnClickListener {
            activity?.onBackPressed()
        }

    }


}
