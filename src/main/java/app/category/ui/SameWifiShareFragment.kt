/*
 * Shows whether the device is on Wi-Fi or Ethernet. When it is, builds an http address from the
 * local IP and the host activity's port, displays it and asks the activity to restart its server.
 * refreshServerState does this work on view creation and on every resume, reading network state
 * afresh each time. The share button sends the last built address as plain text, and tapping the
 * status area while disconnected opens the system Wi-Fi settings. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package app.category.ui

import utils.IpAddressUtils
import app.databinding.HotspotBinding3
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.media.resolveThemeColor
import shareit.sharekar.midrop.easyshare.copydata.R
import shareit.sharekar.midrop.easyshare.copydata.WebShare

class SameWifiShareFragment : Fragment() {

    private var binding: HotspotBinding3? = null
    /**
     * Throws when the view does not exist, so it may only be called between onCreateView and
     * onDestroyView.
     */
    private fun getBinding(): HotspotBinding3 = binding!!

    /**
     * Empty until a connected refresh fills it; the share button does nothing while it is empty.
     */
    private var address = ""

    /**
     * Used only when IpAddressUtils returns nothing; any exception yields an empty string, which
     * sends the caller on to the loopback fallback.
     */
    private fun resolveIpAddress(ctx: Context): String {
        return try {
            val wm = ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // For example, ip 0x0100A8C0 splits into the bytes C0, A8, 00, 01 and formats as
            // 192.168.0.1.
            val ip = wm.connectionInfo.ipAddress
            // The Wi-Fi address is stored with the first octet in the lowest byte.
            String.format(
                "%d.%d.%d.%d",
                ip and 0xff,
                (ip shr 8) and 0xff,
                (ip shr 16) and 0xff,
                (ip shr 24) and 0xff
            )
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Checks only the active network. It returns false when there is none, when it has no
     * capabilities or when the lookup throws. Cellular and other transports also give false.
     */
    private fun isWifiOrEthernetConnected(ctx: Context): Boolean {
        return try {
            val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val net = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(net) ?: return false
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } catch (_: Exception) {
            false
        }
    }

    private fun refreshServerState() {
        // Returns early when the fragment is not attached or has no context, before any binding
        // access.
        if (!isAdded) return
        val ctx = context ?: return
        val on = isWifiOrEthernetConnected(ctx)
        if (on) {
            getBinding().wifiStatusLayout.setBackgroundResource(R.drawable.bg_wifi_connected)
            getBinding().wifiStatusIcon.setImageResource(R.drawable.ic_wifi_connected)
            // Clears the tint that the disconnected branch sets, so the connected icon shows its
            // own colors.
            getBinding().wifiStatusIcon.colorFilter = null
            getBinding().wifiStatusText.setText(R.string.wifi_connected)
            getBinding().wifiStatusText.setTextColor(ctx.resolveThemeColor(R.attr.connectedTextColor))

            // This local value shadows the field; the field is set only once the full URL is
            // built.
            val address = IpAddressUtils.getIpAddress(true)
            val resolvedIp = if (!TextUtils.isEmpty(address)) address else resolveIpAddress(ctx)
            val baseIp = if (!TextUtils.isEmpty(resolvedIp)) resolvedIp else "127.0.0.1"
            val port = ((activity as? WebShare)?.getPort() ?: 5000)
            this.address = "http://$baseIp:$port"
            getBinding().serverAddressText.text = this.address

            (activity as? WebShare)?.restartServer()
        } else {
            getBinding().wifiStatusLayout.setBackgroundResource(R.drawable.bg_wifi_disconnected)
            getBinding().wifiStatusIcon.setImageResource(R.drawable.ic_wifi_disconnected)
            getBinding().wifiStatusIcon.setColorFilter(ctx.resolveThemeColor(R.attr.disconnectedColor))
            getBinding().wifiStatusText.setText(R.string.wifi_not_connected)
            getBinding().wifiStatusText.setTextColor(ctx.resolveThemeColor(R.attr.disconnectedColor))
            getBinding().serverAddressText.setText(R.string.no_server_address)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HotspotBinding3.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the status and address follow network changes made while the
        // fragment was in the background.
        refreshServerState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().backButton.setOnClickListener {
            activity?.onBackPressed()
        }
        getBinding().shareButton.setOnClickListener {
            if (address.isNotEmpty()) {
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, address)
                }
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)))
            }
        }
        // Opens Wi-Fi settings only when disconnected; a tap while connected does nothing.
        getBinding().wifiStatusLayout.setOnClickListener {
            val ctx = requireContext()
            if (!isWifiOrEthernetConnected(ctx)) {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }
        // The first refresh runs here once the listeners are set, and onResume then runs it again
        // on first display.
        refreshServerState()
    }

    companion object {
        fun newInstance(): SameWifiShareFragment = SameWifiShareFragment()
    }
}
