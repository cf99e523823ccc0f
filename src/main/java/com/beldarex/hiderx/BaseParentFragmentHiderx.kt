/*
 * Lets a fragment show a banner ad in a container of its view, and hide or reshow it while other
 * UI covers the screen. loadBannerAd checks remote config off the main thread, then loads the
 * banner and adds it to the container. The container becomes visible only after the load callback
 * reports an ad; that callback also sets the flag resumeAndShowAd checks. onDestroy releases the
 * banner.
 */
package com.beldarex.hiderx

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.example.resources.AdConfig
import com.example.resources.RemoteConfigUtils
import com.next.gen.sdk.loadAdBannerAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Fragment twin of [BaseParentActivityHiderx]: the banner slot (R.id.R0) of the fragment's view. */
abstract class BaseParentFragmentHiderx : Fragment() {
    private var banner: AdView? = null
    private var container: ViewGroup? = null
    private var adLoaded = false

    fun loadBannerAd(view: View, adSize: Int) {
        container = view.findViewById(R.id.R0)
        // Must be called after the view exists, since viewLifecycleOwner throws otherwise. The
        // coroutine is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val ctx = context ?: return@launch
                if (!withContext(Dispatchers.IO) { RemoteConfigUtils.isAdsEnabled(ctx) }) {
                    container?.visibility = View.GONE
                    return@launch
                }
                banner = ctx.loadAdBannerAd(AdConfig.getBannerInSessionAdId(), adSize) {
                    // A null receiver means no ad arrived, so the container keeps its current
                    // visibility and adLoaded stays false.
                    if (this != null) {
                        adLoaded = true
                        container?.visibility = View.VISIBLE
                    }
                }
                container?.removeAllViews()
                container?.addView(banner)
            } catch (_: Exception) {
                container?.visibility = View.GONE
            }
        }
    }

    /** Hides the banner while a picker or dialog covers the screen. */
    fun hideAd() {
        container?.visibility = View.GONE
    }

    /** Shows the banner again once it has loaded. */
    fun resumeAndShowAd() {
        if (adLoaded) container?.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        runCatching { banner?.destroy() }
        banner = null
        super.onDestroy()
    }
}
