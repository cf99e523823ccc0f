/*
 * Shows a share menu with back, hotspot-share and Wi-Fi-share buttons, and passes each click to
 * the host activity. The binding exists only between onCreateView and onDestroyView, and
 * getBinding throws outside that window. The two share buttons act only when the host activity is
 * a WebShare; with any other host a click does nothing.
 */
package app.category.ui

import app.databinding.ShareMenuBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import shareit.sharekar.midrop.easyshare.copydata.WebShare

class ShareMenuFragment : Fragment() {

    /**
     * Cleared in onDestroyView so the fragment does not hold the view after it is destroyed.
     */
    private var binding: ShareMenuBinding? = null

    /**
     * Throws a NullPointerException if called before onCreateView or after onDestroyView.
     */
    fun getBinding(): ShareMenuBinding = binding!!

    companion object {
        fun create(): ShareMenuFragment = ShareMenuFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ShareMenuBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // btn1 starts the hotspot flow and btn2 opens the Wi-Fi server screen on the host
        // activity.
        getBinding().backButton.setOnClickListener { handleBackClick(it) }
        getBinding().btn1.setOnClickListener { handleHotspotShareClick(it) }
        getBinding().btn2.setOnClickListener { handleWifiShareClick(it) }
    }

    private fun handleBackClick(view: View) {
        // Does nothing once the fragment is detached, when activity is null.
        activity?.let { activity ->
            activity.onBackPressed()
        }
    }

    private fun handleHotspotShareClick(view: View) {
        activity?.let { activity ->
            if (activity is WebShare) {
                activity.requestStartFlow()
            }
        }
    }

    private fun handleWifiShareClick(view: View) {
        activity?.let { activity ->
            if (activity is WebShare) {
                activity.showWifiServerScreen()
            }
        }
    }
}
