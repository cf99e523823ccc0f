/*
 * Fills a banner slot in a base activity with one of three sources, chosen in a coroutine on the
 * lifecycle scope. A remote switch read off the main thread can hide the slot outright. Otherwise,
 * when the native-ad manager is enabled, the container is handed to an AdSwapController. If it is
 * not, a cross-promotion app item fills a fallback view and an SDK banner is then requested into
 * the container, replacing the fallback after its callback and a remote delay. sdkSession and
 * adSwapController are the state that onDestroy releases, and appInfoData is read by the click
 * handlers.
 */
package com.beldarex.hiderx

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.data.AnalyticsHelper
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.resources.AdConfig
import com.example.resources.AdSwapController
import com.example.resources.NativeAdManager
import com.example.resources.RemoteConfigUtils
import com.example.resources.RoundCornerImageView
import com.example.resources.ThemeUtils
import com.next.gen.sdk.loadAdBannerAd
import com.ixrovel.crosspromotion.RetrofitUtils
import com.ixrovel.crosspromotion.retrofit.AppDataResponse.AppDataItem

/**
 * Subclasses supply the layout; view lookups are nullable, so most missing ids only skip their own
 * step.
 */
abstract class BaseParentActivityHiderx : AppCompatActivity() {
    /**
     * Current SDK banner; destroyed before a new one replaces it and again in onDestroy.
     */
    private var sdkSession: AdView? = null
    /**
     * Cached after the first lookup so later calls reuse it; an empty result is looked up again on
     * the next call.
     */
    private var adKey: String? = null
    /**
     * Replaced on each cross-promotion load; click listeners read it when clicked, not when
     * attached.
     */
    var appInfoData: AppDataItem? = null
    /**
     * Set only on the native-ad path and released in onDestroy.
     */
    var adSwapController: AdSwapController? = null

    /**
     * Lazy caches its first result, so these must not be first read before the layout is set or a
     * null stays cached.
     */
    val bannerAdContainer: ViewGroup? by lazy { findViewById(R.id.R0) }

    val bannerFallbackView: View? by lazy { findViewById(R.id.V0) }

    override fun attachBaseContext(newBase: Context) {
        // The activity's resources resolve through the wrapped context from here on.
        val context = ThemeUtils.wrapContext(newBase)
        super.attachBaseContext(context)
    }

    /**
     * Returns at once; the work runs in a coroutine that the lifecycle scope cancels on destroy.
     * adSize goes to both the swap controller and the SDK banner.
     */
    fun loadBannerAd(adSize: Int) {
        val ivBannerImage: ImageView? = findViewById(R.id.u)
        val linkImage: View? = findViewById(R.id.e4)
        val ivAppImage: ImageView? = findViewById(R.id.X0)
        val tvAppInTag: TextView? = findViewById(R.id.V)
        val tvAppTitle: TextView? = findViewById(R.id.n)
        val tvAppSubtitle: TextView? = findViewById(R.id.m)

        // Logs the click before opening the URL; a missing handler app only drops the navigation.
        fun handleBannerClick() {
            val adType = appInfoData?.appName ?: ""

            AnalyticsHelper.logEventWithParam(
                this,
                "CP_BannerAd_clicked",
                "APP_NAME",
                adType,
                false
            )
            val bannerUrl = appInfoData!!.appUrl
            val bannerIntent = Intent(Intent.ACTION_VIEW, Uri.parse(bannerUrl))
            try {
                startActivity(bannerIntent)
            } catch (_: ActivityNotFoundException) {
            }
        }

        lifecycleScope.launch {
            try {
                // The remote check runs on IO, then resumes on the main thread so the view changes
                // below are allowed.
                val isEnabled = withContext(Dispatchers.IO) {
                    RemoteConfigUtils.isAdsEnabled(this@BaseParentActivityHiderx)
                }
                if (!isEnabled) {
                    bannerAdContainer?.visibility = View.GONE
                    return@launch
                }

                // Returning here skips both the cross-promotion fallback and the SDK banner.
                if (NativeAdManager.getOrCreateInstance().enabled) {
                    val controller =
                        AdSwapController(
                            this@BaseParentActivityHiderx,
                            adSize = adSize
                        )
                    bannerAdContainer?.let(controller::attachTo)
                    adSwapController = controller
                    return@launch
                }

                // A null item skips the fallback setup, but an SDK banner is still requested
                // below.
                appInfoData = RetrofitUtils.getAppItem()

                if (appInfoData != null) {
                    // The container stays hidden until the SDK callback reveals it.
                    bannerAdContainer?.visibility = View.GONE
                    bannerFallbackView?.visibility = View.VISIBLE
                    AnalyticsHelper.logEventWithParam(
                        this@BaseParentActivityHiderx,
                        "CP_BannerAd_shown",
                        "coming_from",
                        "hiderx",
                        false
                    )
                    appInfoData?.apply {
                        // A null or empty banner URL leaves the banner image and link view as the
                        // layout has them.
                        if (bannerImageUrl != null) {
                            if (!TextUtils.isEmpty(bannerImageUrl)) {
                                ivBannerImage?.visibility = View.VISIBLE
                                linkImage?.visibility = View.GONE
                                Glide.with(this@BaseParentActivityHiderx)
                                    .asBitmap()
                                    .load(bannerImageUrl)
                                    .thumbnail(0.1f)
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onResourceReady(
                                            resource: Bitmap,
                                            transition: Transition<in Bitmap>?
                                        ) {
                                            ivBannerImage?.setImageBitmap(resource)
                                        }

                                        // A failed load swaps back to the link view, so the slot
                                        // is not left blank.
                                        override fun onLoadFailed(errorDrawable: Drawable?) {
                                            super.onLoadFailed(errorDrawable)
                                            ivBannerImage?.visibility = View.GONE
                                            linkImage?.visibility = View.VISIBLE
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {
                                        }
                                    })

                                ivBannerImage?.setOnClickListener {
                                    handleBannerClick()
                                }
                            }
                        }
                    }

                    appInfoData?.apply {
                        // The icon shows the placeholder while loading and on failure.
                        if (ivAppImage != null) {
                            Glide.with(ivAppImage)
                                .load(appInfoData?.iconUrl)
                                .placeholder(com.ixrovel.crosspromotion.R.drawable.ic_app_image_placeholder)
                                .thumbnail(0.1f)
                                .into(ivAppImage)
                        }
                    }
                    // Any exception from here on, such as a missing tag view or a background that is
                    // not a GradientDrawable, lands in the catch below. That hides the container and
                    // skips the SDK banner. An unparsable colour only skips that colouring.
                    val bgShape = tvAppInTag?.background as GradientDrawable
                    runCatching { Color.parseColor(appInfoData?.buttonColor) }
                        .onSuccess { bgShape.setColor(it) }
                    // "#FF0000/#0000FF" splits into two colours and draws a left-to-right
                    // gradient; one colour is parsed but draws nothing, and any unparsable entry
                    // aborts through the inner catch.
                    var colorsRGB = appInfoData?.gradientColors?.split("/")?.toTypedArray()
                    if (!colorsRGB.isNullOrEmpty()) try {
                        val colors = IntArray(colorsRGB.size)
                        for (index in colors.indices) {
                            colors[index] = Color.parseColor(colorsRGB[index])
                        }
                        if (colorsRGB.size >= 2) {
                            val linearGradient =
                                GradientDrawable(
                                    GradientDrawable.Orientation.LEFT_RIGHT,
                                    colors
                                )
                            linearGradient.gradientType = GradientDrawable.LINEAR_GRADIENT
                            val appIconBg: AppCompatImageView? = findViewById(R.id.r0)
                            appIconBg?.setImageDrawable(linearGradient)
                        }
                    } catch (_: Exception) {
                    }
                    // A null name clears the title rather than keeping the layout text.
                    tvAppTitle?.text = appInfoData?.appName ?: ""
                    appInfoData?.apply {
                        // The subtitle is overwritten only by non-empty detail text; otherwise the
                        // layout text stays.
                        if (appDetail != null) {
                            if (!TextUtils.isEmpty(appDetail)) {
                                tvAppSubtitle?.text = appDetail ?: ""
                            }
                        }
                    }
                    // Unlike handleBannerClick, this opens first and logs afterwards, so the click
                    // is logged even when no app can open the URL.
                    linkImage?.setOnClickListener {
                        try {
                            val url = appInfoData?.appUrl ?: ""
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intent)

                        } catch (_: Exception) {

                        }
                        val banner = appInfoData?.appName ?: ""
                        AnalyticsHelper.logEventWithParam(
                            this@BaseParentActivityHiderx,
                            "CP_BannerAd_clicked",
                            "APP_NAME",
                            banner,
                            false
                        )
                    }
                }
                if (TextUtils.isEmpty(adKey)) {
                    adKey = AdConfig.getBannerInSessionAdId()
                }
                // The previous banner is destroyed before a new one is requested, so repeat calls
                // keep only one live session.
                sdkSession?.destroy()
                // An empty key is passed on as an empty string; a non-null callback receiver marks
                // a loaded banner.
                sdkSession = loadAdBannerAd(adKey ?: "", adSize) {
                        if (this != null) {
                            val bannerRemoteTime =
                                RemoteConfigUtils.getHomeAdDisplayTime(this@BaseParentActivityHiderx)
                            // Delays below 100 ms are treated as no delay
                            val remoteDelay =
                                if (bannerRemoteTime < 100L) 0L else bannerRemoteTime
                            // The callback must arrive on a thread with a looper, or myLooper() is
                            // null and the non-null assertion throws.
                            Handler(Looper.myLooper()!!).postDelayed({
                                // Showing the SDK banner and hiding the fallback together keeps
                                // exactly one of them visible.
                                bannerAdContainer?.visibility = View.VISIBLE
                                bannerFallbackView?.visibility = View.GONE

                            }, remoteDelay)
                        }
                    }
                // Clearing first means a repeat call never stacks banners in the container.
                bannerAdContainer?.removeAllViews()
                bannerAdContainer?.addView(sdkSession)

            } catch (_: Exception) {
                // Any failure above hides the whole slot rather than leaving a half-filled one.
                bannerAdContainer?.visibility = View.GONE
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so it is in place before any view is
        // inflated.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
    }


    override fun onDestroy() {
        try {
            // Errors during release are swallowed so super.onDestroy, which Android requires,
            // always runs.
            sdkSession?.destroy()
            adSwapController?.releaseBanner()
            sdkSession = null
            adSwapController = null
        } catch (_: Throwable) {
        }
        super.onDestroy()
    }
}
