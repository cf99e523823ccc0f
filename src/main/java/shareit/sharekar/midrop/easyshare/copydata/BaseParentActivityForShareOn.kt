package shareit.sharekar.midrop.easyshare.copydata

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.resources.RemoteConfigUtils
import com.next.gen.sdk.loadAdBannerAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Base of the share tool's screens: fills the bottom banner slot. */
abstract class BaseParentActivityForShareOn : AppCompatActivity() {

    /** Puts an SDK banner of [screenType] into R.id.bannerContainer; the slot hides when ads are off or none loads. */
    fun loadBannerAd(adUnitId: String, screenType: Int) {
        val container = findViewById<ViewGroup?>(R.id.bannerContainer) ?: return
        lifecycleScope.launch {
            if (!withContext(Dispatchers.IO) { RemoteConfigUtils.isAdsEnabled(this@BaseParentActivityForShareOn) }) {
                container.visibility = View.GONE
                return@launch
            }
            val banner = loadAdBannerAd(adUnitId, screenType) { if (this == null) container.visibility = View.GONE }
            container.removeAllViews()
            container.addView(banner)
        }
    }
}
