package shareit.sharekar.midrop.easyshare.copydata

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import app.media.NightModeHelper
import com.example.resources.AdConfig
import com.telrevan.sharekar.midrop.easyshare.copydata.fragments.ShareOnMainFragment
import o7.FolderActionListener

/**
 * The share tool's send screen: the file picker opened on the tab the extras name (FOR_IMAGES,
 * FOR_VIDEOS, FOR_AUDIOS, FOR_PDFS) or on the history (showHistory, SHOW_SENT_HISTORY).
 */
class MainActivity : BaseParentActivityForShareOn(), FolderActionListener {
    private var shareFragment: ShareOnMainFragment? = null
    private var connected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        NightModeHelper.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.share_main)
        shareFragment = supportFragmentManager.findFragmentById(R.id.idUpperA1) as? ShareOnMainFragment
        if (shareFragment == null) {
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

    /** Sending needs a nearby device, and none is linked to this one. */
    override fun onSendClicked() {
        setNavigationVisible(true)
        Toast.makeText(this, R.string.share_no_device, Toast.LENGTH_SHORT).show()
    }
}
