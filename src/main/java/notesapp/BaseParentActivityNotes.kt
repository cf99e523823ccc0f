package notesapp

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.zenrera.notelib.R

/** The notes screens' base: light bars and the ads that the host app's ids allow. */
open class BaseParentActivityNotes : AppCompatActivity() {
    private var setupDone = false

    /** Whether startSetup has dressed this screen yet. */
    fun isSetupDone() = setupDone

    /** The notes screens' one-time set-up: light bars. */
    fun startSetup() {
        whiteBar()
        setupDone = true
    }

    /** White status and navigation bars with dark icons. */
    fun whiteBar() {
        window.statusBarColor = Color.WHITE
        window.navigationBarColor = Color.WHITE
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }
    }

    /**
     * Loads the banner into the screen's notes_banner frame, a large one for type 1; the frame
     * is hidden for premium users, without an id, or when no banner fills.
     */
    fun loadBannerAd(type: Int) {
        val frame = findViewById<FrameLayout>(R.id.notes_banner) ?: return
        val adId = AdsHasMap[AdType.Banner]
        if (AdsHasMap.isPremium() || adId.isNullOrEmpty()) {
            frame.visibility = View.GONE
            return
        }
        val width = (resources.displayMetrics.widthPixels / resources.displayMetrics.density).toInt()
        val size = if (type == 1) AdSize.getLargeAnchoredAdaptiveBannerAdSize(this, width)
        else AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, width)
        val adView = AdView(this)
        frame.removeAllViews()
        frame.addView(adView)
        adView.loadAd(BannerAdRequest.Builder(adId, size).build(), object : AdLoadCallback<BannerAd> {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                runOnUiThread { frame.visibility = View.GONE }
            }
        })
    }

    /** Loads an interstitial for the id (none for premium users or a blank id); onLoaded gets it. */
    fun loadInterstitialAd(adId: String, onLoaded: (InterstitialAd) -> Unit) {
        if (AdsHasMap.isPremium() || adId.isBlank()) return
        InterstitialAd.load(AdRequest.Builder(adId).build(), object : AdLoadCallback<InterstitialAd> {
            override fun onAdLoaded(ad: InterstitialAd) = onLoaded(ad)
        })
    }
}
