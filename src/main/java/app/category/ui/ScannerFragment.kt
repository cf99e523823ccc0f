/*
 * Sets up the pairing screen from its mode argument, then takes updates through its public
 * methods. In sending mode a QrScanner on the camera preview hands each decoded code to the host's
 * connection manager, and found devices arrive as tappable rows. In receiving mode the preview is
 * hidden and this device's connect code is drawn instead. The host MainActivity supplies the
 * device name and the connection manager, and each method returns early when the view or host is
 * missing. The scanner lives from startScan until onDestroyView stops it.
 */
package app.category.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.fragment.app.Fragment
import app.media.QrScanner
import app.media.ShareLinks
import shareit.sharekar.midrop.easyshare.copydata.MainActivity
import shareit.sharekar.midrop.easyshare.copydata.R

/**
 * Pairing of two devices. Receiving (advertising mode 1) shows this device's connect code; sending
 * (mode 0) scans the other's code and lists the devices found, any of which can be tapped.
 */
class ScannerFragment : Fragment() {
    private var advertising = false
    private var scanner: QrScanner? = null
    private val host get() = activity as? MainActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        inflater.inflate(R.layout.share_scanner, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A Bundle without the key reads as 0, and no Bundle at all gives null, so both mean
        // sending mode.
        advertising = arguments?.getInt("advertisingMode") == 1
        view.findViewById<View>(R.id.previewView).visibility = if (advertising) View.GONE else View.VISIBLE
        if (advertising) showQrCode() else startScan()
        updateConnectionUi(false)
    }

    private fun startScan() {
        val preview = view?.findViewById<PreviewView>(R.id.previewView) ?: return
        scanner = QrScanner(requireContext(), preview).apply {
            // The callback answers false when there is no manager or the code is not a Nearby
            // target for this service id. It answers true once the scanned name has been passed
            // on.
            start(viewLifecycleOwner, { code ->
                val manager = host?.getConnectionManager() ?: return@start false
                val target = ShareLinks.parseConnectUri(code, manager.serviceId) as? ShareLinks.ConnectTarget.Nearby ?: return@start false
                manager.onPairingCodeScanned(target.name)
                true
            }, {})
        }
    }

    /** The code the sender scans: this device's name and the service. */
    fun showQrCode() {
        val name = host?.getDeviceName() ?: return
        val manager = host?.getConnectionManager() ?: return
        view?.findViewById<ImageView>(R.id.qrImage)?.setImageBitmap(ShareLinks.createQrCode(ShareLinks.buildConnectUri(name, manager.serviceId), 400))
    }

    /** A device was found (sending) or asks to connect (receiving). */
    fun showConnectedDevice(name: String) {
        val list = view?.findViewById<LinearLayout>(R.id.deviceList) ?: return
        // Rows are matched by their text, so a name reported twice, say "Phone" on two scans, gets
        // one row. The cast holds because this method adds only TextViews.
        if ((0 until list.childCount).any { (list.getChildAt(it) as TextView).text == name }) return
        list.addView(TextView(requireContext()).apply {
            text = name
            textSize = 18f
            setPadding(0, 24, 0, 24)
            // Only the sender connects by tapping; rows on the receiving side are plain labels.
            if (!advertising) setOnClickListener { host?.getConnectionManager()?.connectToDiscoveredDevice(name) }
        })
    }

    /** Back to waiting; [failed] tells that the last connection was refused. */
    fun updateConnectionUi(failed: Boolean) {
        val v = view ?: return
        v.findViewById<LinearLayout>(R.id.deviceList).removeAllViews()
        // A refusal wins over the mode text.
        v.findViewById<TextView>(R.id.statusText).setText(
            if (failed) R.string.share_connection_failed else if (advertising) R.string.share_waiting_sender else R.string.share_searching
        )
    }

    override fun onDestroyView() {
        scanner?.stop()
        scanner = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(advertisingMode: Int) = ScannerFragment().apply { arguments = Bundle().apply { putInt("advertisingMode", advertisingMode) } }
    }
}
