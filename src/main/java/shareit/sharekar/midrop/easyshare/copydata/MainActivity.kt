package shareit.sharekar.midrop.easyshare.copydata

import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.os.bundleOf
import app.category.ui.TransferProgressFragment
import app.media.NightModeHelper
import com.example.resources.AdConfig
import com.telrevan.sharekar.midrop.easyshare.copydata.fragments.ShareOnMainFragment
import o7.SendClickListener
import transfer.TransferListener

/**
 * The share tool's send screen: the file picker opened on the tab the extras name (FOR_IMAGES,
 * FOR_VIDEOS, FOR_AUDIOS, FOR_PDFS) or on the history (showHistory, SHOW_SENT_HISTORY); with
 * fromHome, the receive screen. Picked files go to a nearby device through [ConnectionManager].
 */
class MainActivity : BaseParentActivityForShareOn(), SendClickListener, TransferListener {
    private var shareFragment: ShareOnMainFragment? = null
    private var connected = false
    private var connectionManager: ConnectionManager? = null
    private var progressFragment: TransferProgressFragment? = null
    private var receiving = false
    private var exiting = false
    private var endpointId: String? = null
    private var connectionRequested = false
    private var discovering = false
    private var advertising = false
    /** This device's name until a peer connects, then the peer's. */
    private var deviceName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NightModeHelper.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.share_main)
        receiving = intent.getBooleanExtra("fromHome", false)
        deviceName = Settings.Global.getString(contentResolver, "device_name") ?: Build.MODEL
        shareFragment = supportFragmentManager.findFragmentById(R.id.idUpperA1) as? ShareOnMainFragment
        if (receiving) startConnection()
        else if (shareFragment == null) {
            val keys = listOf("showHistory", "FOR_IMAGES", "FOR_VIDEOS", "FOR_AUDIOS", "FOR_PDFS", "FOR_APKS")
            shareFragment = ShareOnMainFragment().apply {
                arguments = bundleOf(*keys.map { it to intent.getBooleanExtra(it, false) }.toTypedArray())
            }
            supportFragmentManager.beginTransaction().replace(R.id.idUpperA1, shareFragment!!).commit()
        }
        shareFragment?.setSendListener(this)
        loadBannerAd(AdConfig.getBannerInSessionAdId(), 5)
    }

    fun getShareFragment() = shareFragment

    fun isConnected() = connected

    fun setConnected(value: Boolean) {
        connected = value
    }

    /** Shows or hides the picker's category tabs. */
    fun setNavigationVisible(visible: Boolean) {
        shareFragment?.binding?.tabScrollView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** A file was picked: the picker shows the count of [count] picked files. */
    fun enterSubPage(count: Int) {
        shareFragment?.updateSelectedCount(count)
    }

    fun exitSubPage() {
        shareFragment?.resetCountLabel()
    }

    /** The picked files go to a nearby device: look for one. */
    override fun onSendClicked() {
        setNavigationVisible(true)
        startConnection()
    }

    /** Pairs with a device: the sender discovers, the receiver advertises. */
    private fun startConnection() {
        connectionManager?.close()
        val manager = ConnectionManager(this)
        connectionManager = manager
        if (isSenderMode()) manager.showDiscoveryScreen() else manager.showAdvertisingScreen()
    }

    /** True on the sending side (see [ConnectionManager.isSender]). */
    fun isSenderMode() = !receiving
    fun getConnectionManager() = connectionManager
    fun isExiting() = exiting
    fun getDeviceName() = deviceName
    fun setDeviceName(name: String?) { deviceName = name }
    fun setEndpointId(id: String?) { endpointId = id }
    fun setConnectionRequested(value: Boolean) { connectionRequested = value }
    fun setDiscovering(value: Boolean) { discovering = value }
    fun setAdvertising(value: Boolean) { advertising = value }
    fun getProgressFragment() = progressFragment

    /** Hides the picker under the pairing screen. */
    fun hidePicker() {
        shareFragment?.let { supportFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss() }
    }

    /** Shows the transfer's progress in place of the pairing screen. */
    fun showProgressFragment() {
        if (progressFragment?.isAdded == true || isFinishing) return
        val fragment = TransferProgressFragment.newInstance(isSenderMode(), deviceName, this)
        progressFragment = fragment
        val transaction = supportFragmentManager.beginTransaction()
        connectionManager?.fragment?.let { transaction.remove(it) }
        transaction.add(R.id.idUpperA1, fragment).commitAllowingStateLoss()
    }

    /** The state comes with the manager's next update. */
    override fun onViewReady() {}

    /** Ends the transfer and leaves the screen. */
    override fun cancelTransfer() {
        val manager = connectionManager ?: return finish()
        manager.cancelTransfer {
            exiting = true
            manager.close()
            finish()
        }
    }

    /** Done with this batch: back to the picker to send more, or out of the receive screen. */
    override fun performAction() {
        connectionManager?.close()
        connectionManager = null
        progressFragment?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        progressFragment = null
        val picker = shareFragment
        if (receiving || picker == null) finish()
        else supportFragmentManager.beginTransaction().show(picker).commitAllowingStateLoss()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (connectionManager == null) super.onBackPressed() else cancelTransfer()
    }

    override fun onDestroy() {
        exiting = true
        connectionManager?.close()
        super.onDestroy()
    }
}
