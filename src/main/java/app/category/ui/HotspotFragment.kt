/*
 * Prompts the user to close or open the mobile hotspot and offers a button that opens system
 * settings. The wording depends on isOreoOrAbove, which starts from the running SDK level.
 * onCreate replaces it with the isOreoOrAbove argument whenever arguments exist, and onViewCreated
 * reads it afterwards to pick the text.
 */
package app.category.ui

import app.databinding.HotspotBinding
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import shareit.sharekar.midrop.easyshare.copydata.R

class HotspotFragment : Fragment() {

    /**
     * Inflated on first access and kept for the fragment's whole life, since it is never cleared
     * when the view is destroyed.
     */
    val binding by lazy {
        HotspotBinding.inflate(layoutInflater)
    }

    private var isOreoOrAbove: Boolean? = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // From Oreo on the user must close the hotspot; before, open it.
        if (isOreoOrAbove!!) {
            binding.titleText.text = getString(R.string.close_hotspot)
            binding.descriptionText.text = "Disable mobile Hotspot to transfer files"
            binding.actionButton.text = "CLOSE"
        } else {
            binding.titleText.text = "Please open hotspot"
            binding.descriptionText.text = "Your device requires opening Hotspot by yourself"
            binding.actionButton.text = "OPEN"
        }

        // Open the wireless settings, falling back to the tethering screen
        binding.actionButton.setOnClickListener{
            try {
                startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            } catch (e: Exception) {
                // If this second launch also fails, the exception is ignored and the tap does
                // nothing.
                try {
                    startActivity(Intent("android.settings.TETHER_SETTINGS"))
                } catch (e2: Exception) {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean returns false for an absent key, so any arguments bundle without it
            // switches to the pre-Oreo text.
            isOreoOrAbove = it.getBoolean("isOreoOrAbove")
        }

    }

    companion object

}
