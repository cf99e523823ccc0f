/*
 * Shows a hotspot name, password and a web server URL with its QR code so another device can join
 * and open the server. When the argument flag is true it reuses the LocalOnlyHotspotReservation
 * held by the WebShare activity or starts a new local-only hotspot and stores it there; otherwise
 * onCreate reads the existing tethering configuration through reflection. The ssid and password
 * fields carry credentials from onCreate or extractCredentials to showCredentials. The URL joins
 * the IpAddressUtils address with the activity's port (5000 as fallback), and the share buttons
 * send the displayed text through a chooser.
 */
package app.category.ui

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.databinding.HotspotBinding
import app.media.ShareLinks
import utils.IpAddressUtils
import shareit.sharekar.midrop.easyshare.copydata.R
import shareit.sharekar.midrop.easyshare.copydata.WebShare

class HotspotShareFragment : Fragment() {

    companion object Factory {
        /**
         * The caller decides the flag instead of the fragment checking the SDK level; the key must
         * match the one read in onCreate.
         */
        fun newInstance(is26OrAbove: Boolean): HotspotShareFragment {
            return HotspotShareFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isOreoOrAbove", is26OrAbove)
                }
            }
        }
    }

    /**
     * Inflated once on first access with the fragment's own layoutInflater and kept for the
     * fragment's lifetime, since it is never cleared.
     */
    private val binding: HotspotBinding
    by lazy { HotspotBinding.inflate(layoutInflater) }

    /**
     * Null when no arguments were given; only an explicit true picks the local-only hotspot path,
     * so null and false both take the reflection path.
     */
    private var isOreoOrAbove: Boolean? = null

    /**
     * Matched in onActivityResult to decide whether to rebuild the server URL.
     */
    private val requestCode = 143

    /**
     * Taken from the application context; null when there is no activity or the cast fails, and
     * every use goes through a safe call.
     */
    private var wifiManager: WifiManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isOreoOrAbove = arguments?.getBoolean("isOreoOrAbove")

        wifiManager =
            activity?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager

        // Runs before the view exists, so the fields filled here are shown later by
        // showCredentials in onViewCreated.
        if (isOreoOrAbove != true) {
            try {
                // Matching by name over declared methods means an absent method leaves both fields
                // null instead of throwing; if several methods match, the last one invoked wins.
                wifiManager?.let { wm ->
                    for (method in wm.javaClass.declaredMethods) {
                        if (method.name == "getWifiApConfiguration") {
                            val config = method.invoke(wifiManager) as? WifiConfiguration

                            ssid = config?.SSID
                            password = config?.preSharedKey
                        }
                    }
                }
            } catch (e: Exception) {
                // Hidden API not accessible; credentials stay unset
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back button
        binding.backButton.setOnClickListener(::onBackClick)

        // A host that is not WebShare yields a null reservation, which sends control to the
        // start-or-reflection branch.
        val activity = activity as? WebShare

        val reservation = activity?.getHotspotReservation()

        // A stored reservation lets the credentials show at once without starting a second hotspot
        // request.
        if (reservation != null) {
            // Instant display using reservation
            extractCredentials(reservation)
        } else {
            if (isOreoOrAbove == true) {
                // Start a local-only hotspot
                startHotspot()
            } else {
                // Show the credentials read from the hotspot configuration
                showCredentials(ssid, password)
            }
        }
        // Show Server URL and QR
        showServerUrl()

        binding.sharePasswordButton.setOnClickListener(::onShareTextClick)
        binding.shareUrlButton.setOnClickListener(::onShareLinkClick)
    }

    /**
     * The callback runs on the main looper so onStarted can touch views; exceptions thrown
     * synchronously by startLocalOnlyHotspot are only logged and leave the credential views
     * untouched.
     */
    private fun startHotspot() {
        try {
            wifiManager?.startLocalOnlyHotspot(object : WifiManager.LocalOnlyHotspotCallback() {

                // Storing the reservation on the activity first lets a later instance of this
                // fragment take the instant-display branch.
                override fun onStarted(reservation: WifiManager.LocalOnlyHotspotReservation) {
                    super.onStarted(reservation)
                    (activity as? WebShare)?.setHotspotReservation(reservation)
                    extractCredentials(reservation)
                }

                override fun onStopped() {
                    super.onStopped()
                    Log.v("HotspotManager", "Local Hotspot Stopped")
                }

                // A failure is only logged; the server URL still appears through showServerUrl,
                // but the credential views stay empty.
                override fun onFailed(reason: Int) {
                    super.onFailed(reason)
                    Log.v("HotspotManager", "Local Hotspot failed to start: $reason")
                }
            }, Handler(Looper.getMainLooper()))
        } catch (e: Exception) {
            Log.e("HotspotManager", "Exception starting local hotspot", e)
        }
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Before credentials are shown the field is empty and the click does nothing; afterwards it
     * holds at least "-", which is shared as is.
     */
    private fun onShareTextClick(view: View) {
        val shareText = binding.passwordText.text
        if (!TextUtils.isEmpty(shareText)) {
            val share = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareText)
            }
            startActivity(
                Intent.createChooser(share, getString(R.string.share_password))
            )
        }
    }

    /**
     * The URL text is set in onViewCreated, so this normally shares a value.
     */
    private fun onShareLinkClick(view: View) {
        val shareUrl = binding.urlText.text
        if (!TextUtils.isEmpty(shareUrl)) {
            val share = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareUrl)
            }
            startActivity(
                Intent.createChooser(share, getString(R.string.share_link))
            )
        }
    }

    /**
     * Shared between the reflection read, extractCredentials and showCredentials; it may hold a
     * value from onCreate when a reservation is also present.
     */
    private var ssid: String? = null

    private var password: String? = null

    /**
     * Example: ssid "" and password null show the unavailable string and "-"; both branches leave
     * the password row visible.
     */
    private fun showCredentials(ssid: String?, password: String?) {
        binding.ssidText.text = ssid?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.hotspot_name_unavailable)

        if (!password.isNullOrEmpty()) {
            binding.passwordText.text = password
            binding.passwordLayout.isVisible = true
        } else {
            binding.passwordText.text = "-"
            binding.passwordLayout.isVisible = true
        }
    }

    /**
     * Takes values from softApConfiguration on API 30 and above, then fills only the still-empty
     * fields from wifiConfiguration. Example: an SSID is present but the passphrase is null, so
     * only the password comes from wifiConfiguration.
     */
    private fun extractCredentials(reservation: WifiManager.LocalOnlyHotspotReservation) {
        try {
            // ===== 1. Try softApConfiguration (Android 11+) =====
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val softApConfig = reservation.softApConfiguration
                ssid = softApConfig.ssid
                password = softApConfig.passphrase
            }

            // ===== 2. If still missing, try wifiConfiguration =====
            if (ssid.isNullOrEmpty() || password.isNullOrEmpty()) {
                val wifiConfig = reservation.wifiConfiguration

                if (wifiConfig != null) {

                    // SSID
                    if (ssid.isNullOrEmpty()) {
                        ssid = wifiConfig.SSID
                    }

                    // Password
                    if (password.isNullOrEmpty()) {
                        password = wifiConfig.preSharedKey
                    }
                }
            }
        } catch (e: Exception) {
            // Fields set before the exception are kept and still displayed below.
            Log.e("HotspotManager", "Error extracting hotspot credentials", e)
        }
        Log.v("HotspotManager", "Extracted SSID: $ssid")

        showCredentials(ssid, password)

        // Show URL and QR
        val webUrl = "http://${IpAddressUtils.getIpAddress(true)}:${(activity as? WebShare)?.getPort() ?: 5000}"
        // Overwrites the URL that showServerUrl set, using the same formula.
        binding.urlText.text = webUrl
        showQrCode(webUrl)
    }

    /**
     * The port falls back to 5000 when the host is not a WebShare.
     */
    private fun showServerUrl() {
        val webUrl = "http://${IpAddressUtils.getIpAddress(true)}:${(activity as? WebShare)?.getPort() ?: 5000}"
        binding.urlText.text = webUrl
        showQrCode(webUrl)
    }

    /**
     * A null bitmap leaves the previous image in place.
     */
    private fun showQrCode(content: String) {
        val qrBitmap = ShareLinks.createQrCode(content, 400)
        qrBitmap?.let { binding.qrImage.setImageBitmap(it) }
    }

    @Suppress("DEPRECATION")
    private fun isMobileDataEnabled(): Boolean {
        var result = false
        context?.let {
            val connectivityManager =
                requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            result = try {
                val cmClass = Class.forName(connectivityManager.javaClass.name)
                val methodName = "getMobileDataEnabled"
                val method = cmClass.getDeclaredMethod(methodName)
                method.isAccessible = true
                method.invoke(connectivityManager) as Boolean
            } catch (e: Exception) {
                false
            }
        }
        return result
    }

    /**
     * The URL is rebuilt only when the code matches and mobile data reports enabled; otherwise the
     * current URL stays.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            // Use the IPv4 address for the server URL if mobile data is enabled.
            if (isMobileDataEnabled()) {
                val webUrl =
                    "http://${IpAddressUtils.getIpAddress(true)}:${(activity as? WebShare)?.getPort() ?: 5000}"
                binding.urlText.text = webUrl
                showQrCode(webUrl)
            }
        }
    }

}
