/*
 * A base activity that applies the app theme and fills a banner area with one of three things:
 * nothing, an ad swap controller, or a cross-promotion card plus a banner ad. Subclasses pass
 * their layout id to the constructor and call loadBannerAd after the layout exists. That method
 * reads remote config on the IO dispatcher, then changes views on the main thread. The fields
 * adView and adSwapController stay set until onDestroy releases them.
 */
package com.torvefen.docskanner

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
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.libraries.ads.mobile.sdk.banner.AdView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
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
import com.ixrovel.crosspromotion.retrofit.AppDataResponse

import app.data.AnalyticsHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Abstract, so each screen subclasses it and inherits the theming, banner loading and ad cleanup
 * below.
 */
abstract class BaseParentActivityScanDoc : AppCompatActivity {

    
     /**
      * AppCompatActivity inflates this layout during super.onCreate, so the views that
      * loadBannerAd looks up exist only after onCreate.
      */
     constructor(contentLayoutId: Int) : super(contentLayoutId)

     /**
      * Kept so onDestroy can destroy it. Each loadBannerAd call that reaches the banner step
      * replaces it.
      */
     private var adView: AdView? = null
    /**
     * Cached, so AdConfig is asked only while it is null or empty and later calls reuse the same
     * id.
     */
    private var adUnitId: String? = null
     /**
      * Set only on the native-manager path of loadBannerAd, which skips the promo card and the
      * banner.
      */
     var adSwapController: AdSwapController? = null
    /**
     * A property rather than a local, so the click listeners read whatever value it holds when
     * tapped, not when they were set.
     */
    var appInfoData: AppDataResponse.AppDataItem? = null

    /**
     * The context is wrapped before it reaches super, so resources resolved later come from the
     * themed context.
     */
    public override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ThemeUtils.wrapContext(newBase))
    }

    /**
     * bannerAdSize goes unchanged to either AdSwapController or loadAdBannerAd, depending on the
     * path taken. The coroutine runs in lifecycleScope, so it stops if the activity is destroyed
     * mid-load.
     */
    fun loadBannerAd(bannerAdSize: Int) {

        this.lifecycleScope.launch {

            val bannerContainer: FrameLayout = findViewById(R.id.o)
            val frameLayout: FrameLayout = findViewById(R.id.A)
            val promoSlot: FrameLayout = findViewById(R.id.P0)
            val promoIcon: RoundCornerImageView = findViewById(R.id.C)
            val promoButton: LinearLayout = findViewById(R.id.y3)
            val promoArt: RoundCornerImageView = findViewById(R.id.T0)
            val promoCta: TextView = findViewById(R.id.K)
            val promoTitle: TextView = findViewById(R.id.u)
            val promoDesc: TextView = findViewById(R.id.s)

            try {
                // The remote-config read runs off the main thread. The coroutine then resumes on
                // the main dispatcher before any view is touched.
                val isBannerEnabled = withContext(Dispatchers.IO) {
                    RemoteConfigUtils.isAdsEnabled(this@BaseParentActivityScanDoc)
                }

                if (!isBannerEnabled) {
                    Log.d("dupdata", "loadBannerAd:banner gone ")
                    bannerContainer.visibility = View.GONE
                    return@launch
                }

                // Returns early, so neither the promo card nor the banner below is set up on this
                // path.
                if (NativeAdManager.getOrCreateInstance().enabled) {
                    adSwapController =
                        AdSwapController(this@BaseParentActivityScanDoc, adSize = bannerAdSize)
                        .also { it.attachTo(frameLayout) }
                    return@launch
                }

                // When this is null the promo block is skipped, but the banner is still loaded
                // into frameLayout, whose visibility stays unchanged.
                appInfoData = RetrofitUtils.getAppItem()// Retrieve the App data.
                if (appInfoData != null) {
                    frameLayout?.visibility = View.GONE
                    // The promo card stays in front while frameLayout is hidden, until the banner
                    // callback swaps them back.
                    promoSlot?.visibility = View.VISIBLE

                    AnalyticsHelper.logEventWithParam(this@BaseParentActivityScanDoc, "CP_BannerAd_shown","coming_from", "video_downloader", false)
                    if(appInfoData?.bannerImageUrl!=null) {
                        if (!TextUtils.isEmpty(appInfoData?.bannerImageUrl)) {

                            // With a banner image URL, promoIcon replaces promoButton. A failed
                            // image load reverses that swap in onLoadFailed.
                            promoIcon?.visibility = View.VISIBLE
                            promoButton?.visibility = View.GONE
                            val requestBuilder: RequestBuilder<Bitmap> =
                                Glide.with(this@BaseParentActivityScanDoc).asBitmap()
                                    .load(appInfoData?.bannerImageUrl)
                                    .thumbnail(0.1f)
                            requestBuilder.into(
                                object : CustomTarget<Bitmap>() {
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        promoIcon?.setImageBitmap(resource)
                                    }
                                    override fun onLoadCleared(placeholder: Drawable?) {
                                    }

                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                        promoIcon?.visibility = View.GONE
                                        promoButton?.visibility = View.VISIBLE
                                    }
                                }
                            )
                            // This listener is attached only when bannerImageUrl is non-empty.
                            // Otherwise promoIcon has no click action.
                            promoIcon?.setOnClickListener {

                                AnalyticsHelper.logEventWithParam(this@BaseParentActivityScanDoc, "CP_BannerAd_clicked", "APP_NAME", appInfoData?.appName ?: "", false)
                                val uri: Uri = Uri.parse(appInfoData!!.appUrl)
                                startActivity(Intent(Intent.ACTION_VIEW, uri))
                            }
                        }
                    }

                    // Loaded whether or not a banner image exists. The placeholder shows until the
                    // icon arrives or the load fails.
                    promoArt?.let {
                        Glide.with(it)
                            .load(appInfoData?.iconUrl)
                            .placeholder(com.ixrovel.crosspromotion.R.drawable.ic_app_image_placeholder)
                            .thumbnail(0.1f)
                            .into(it)
                    }

                    // This cast throws into the outer catch unless the CTA background is a
                    // GradientDrawable. A missing or malformed buttonColor keeps the current colour.
                    val shape: GradientDrawable =
                        promoCta?.background as GradientDrawable
                    runCatching { Color.parseColor(appInfoData?.buttonColor) }
                        .onSuccess { shape.setColor(it) }

                    // Colours arrive as one string, such as "#FF0000/#00FF00", which gives two
                    // stops for a left-to-right gradient. A single colour is parsed but never
                    // applied. A token Color.parseColor rejects skips the gradient only.
                    if(appInfoData?.gradientColors!=null) runCatching {
                        // Gradient colours are separated by "/"
                        val colorCodes: Array<String> =
                            appInfoData?.gradientColors?.split("/")!!.toTypedArray()
                        if (colorCodes.isNotEmpty()) {
                            val colors = IntArray(colorCodes.size)
                            for (i in colorCodes.indices) {
                                colors[i] = Color.parseColor(colorCodes[i])
                            }

                            if (colorCodes.size >= 2) {
                                val gradientDrawable = GradientDrawable(
                                    GradientDrawable.Orientation.LEFT_RIGHT,
                                    colors
                                )
                                gradientDrawable.gradientType =
                                    GradientDrawable.LINEAR_GRADIENT

                                // If this view is not in the layout, the gradient is built but not
                                // shown.
                                val iv_gradient: RoundCornerImageView? = findViewById(R.id.j0)
                                iv_gradient?.setImageDrawable(gradientDrawable)
                            }
                        }
                    }

                    // A null appName clears the title instead of leaving the layout's text.
                    promoTitle?.text = appInfoData?.appName ?: ""

                    // Null or empty detail leaves promoDesc with whatever text it already has.
                    if(appInfoData?.appDetail!=null) {
                        if (!TextUtils.isEmpty(appInfoData?.appDetail)) {
                            promoDesc?.text = appInfoData?.appDetail ?: ""
                        }
                    }

                    promoButton?.setOnClickListener {
                        // Any exception from parsing or starting the view intent, such as no app
                        // handling the URI, is swallowed. The click is still logged after that.
                        try {
                            val url: String = appInfoData?.appUrl ?: ""
                            val uri: Uri = Uri.parse(url)
                            startActivity(Intent(Intent.ACTION_VIEW, uri))
                        } catch (e: Exception) {
                        }
                        AnalyticsHelper.logEventWithParam(this@BaseParentActivityScanDoc, "CP_BannerAd_clicked", "APP_NAME", appInfoData?.appName ?: "", false)
                    }
                }

                if(TextUtils.isEmpty(adUnitId)){
                    adUnitId = AdConfig.getBannerInSessionAdId()
                }

                // Set our custom banner ad to the previously retrieved container.
                 adView = loadAdBannerAd(adUnitId?:"",bannerAdSize) {
                     Log.d("dupdata", "loadBannerAd:load fail callback $this")
                     this?.let {
                         val checkShowing = RemoteConfigUtils.getHomeAdDisplayTime(this@BaseParentActivityScanDoc)
                         Log.d("dupdata", "loadBannerAd:check showing $checkShowing${100}")
                         // Display times under 100 collapse to no delay. For example, 50 gives 0
                         // ms and 3000 gives 3000 ms before the swap.
                         val resolvedDelay = if (checkShowing < 100L) 0L else checkShowing

                         // The swap is posted on the current thread's looper, so it happens after
                         // the delay on that thread and makes the banner slot replace the promo
                         // card.
                         Handler(Looper.myLooper()!!).postDelayed({
                             frameLayout?.visibility = View.VISIBLE
                             promoSlot?.visibility = View.GONE
                         }, resolvedDelay)

                     }

                 }

                // Clearing first keeps repeated loadBannerAd calls from stacking several ad views
                // in frameLayout.
                frameLayout.removeAllViews()
                frameLayout.addView(adView)

            } catch (e: Exception) {
                // Any exception in the try block hides the whole banner area, including one from
                // the GradientDrawable cast above. This happens even if the promo card was already
                // made visible.
                bannerContainer.visibility = View.GONE
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate, so the layout inflated there uses it.
        ThemeUtils.applyTheme(this)
        window.decorView

        super.onCreate(savedInstanceState)
    }

    public override fun onDestroy() {
        // The ad resources are released before super.onDestroy. The fields are then nulled so a
        // later call here does not destroy or release them twice.
        adView?.destroy()
        adView = null
        adSwapController?.releaseBanner()
        adSwapController = null
        super.onDestroy()
    }


}
