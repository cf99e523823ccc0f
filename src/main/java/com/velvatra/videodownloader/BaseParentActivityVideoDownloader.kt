/*
 * Base activity that paints white system bars with dark icons, wraps its base context through
 * ThemeUtils and fills a banner slot for subclasses. loadBannerAd runs in lifecycleScope: it reads
 * a remote-config switch on the IO dispatcher, then either hands the banner holder to an
 * AdSwapController or fills a cross-promotion card and loads a banner ad that replaces the card
 * once it arrives. The current banner view and swap controller are held in fields, replaced on
 * each load and released in onDestroy. hideAd and resumeAndShowAd only toggle the outer container.
 */
package com.velvatra.videodownloader

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.data.AnalyticsHelper
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import com.example.resources.AdConfig
import com.example.resources.AdSwapController
import com.example.resources.NativeAdManager
import com.example.resources.RemoteConfigUtils
import com.example.resources.RoundCornerImageView
import com.example.resources.ThemeUtils
import com.next.gen.sdk.createBannerAd
import com.next.gen.sdk.loadAdBannerAd
import com.ixrovel.crosspromotion.RetrofitUtils
import com.ixrovel.crosspromotion.retrofit.AppDataResponse
import app.docs.hide
import app.docs.show
import com.bumptech.glide.request.transition.Transition

/**
 * Needed for the window colour and systemUiVisibility calls in onCreate.
 */
@Suppress("DEPRECATION")
open class BaseParentActivityVideoDownloader : AppCompatActivity() {
  /**
   * Current banner view; destroyed before a new one replaces it and again in onDestroy.
   */
  private var mAdView: AdView? = null
  /**
   * Filled from AdConfig only while empty, so later calls reuse the first resolved id.
   */
  private var adUnitId: String? = null
  /**
   * Created only when NativeAdManager is enabled; released and cleared in onDestroy.
   */
  var adSwapController: AdSwapController? = null
  var appInfoData: AppDataResponse.AppDataItem? = null
  /**
   * Set to true by the banner load callback and never reset here.
   */
  var bannerAdLoaded = false
  /**
   * Must be set before loadBannerAd: true picks createBannerAd, false picks loadAdBannerAd with
   * the screen type.
   */
  var isShowMediumRectangle = false
  /**
   * Resolved on first access, so it must not be touched before the subclass sets its content view.
   */
  val adContainerHomescreen: View by lazy {
    findViewById(R.id.ad_container_homescreen)
  }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The light status and navigation bar flags below make the icons dark so they stay visible
        // on white.
        val statusBarColor = Color.WHITE
        val navigationBarColor = Color.WHITE

        window.statusBarColor = statusBarColor
        window.navigationBarColor = navigationBarColor
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }

    /**
     * Ad resources are freed before super, and the fields are nulled so the activity keeps no
     * reference to them.
     */
    public override fun onDestroy() {
        mAdView?.destroy()
        adSwapController?.releaseBanner()
        mAdView = null
        adSwapController = null
        super.onDestroy()
    }

    fun hideAd() {
        adContainerHomescreen.hide()
    }

    /**
     * Loads the banner slot: the ad swap controller when the native ad manager is enabled,
     * otherwise the cross-promotion card followed by a banner ad.
     */
    fun loadBannerAd(screenType: Int) {
        // Every lookup is nullable, so a layout lacking one of these views just skips the steps
        // that use it.
        val bannerFrameLayout: ViewGroup? = findViewById(R.id.banner_ad_holder)
        val homeAdView: View? = findViewById(R.id.home_ad_holder)
        val bannerImage: ImageView? = findViewById(R.id.banner_image)
        val withoutBannerView: View? = findViewById(R.id.without_banner_view)
        val icon: ImageView? = findViewById(R.id.icon)
        val appDetail: TextView? = findViewById(R.id.app_detail)
        val appName: TextView? = findViewById(R.id.app_name)
        val button: TextView? = findViewById(R.id.button)
        // Runs on the main dispatcher and is cancelled with the activity's lifecycle.
        lifecycleScope.launch {
        try {

            // Remote config decides whether any banner is loaded at all.
            val showCrossPromotion = withContext(Dispatchers.IO) {
                RemoteConfigUtils.isAdsEnabled(this@BaseParentActivityVideoDownloader)
            }
            if (!showCrossPromotion) {
                return@launch
            }

            // The native-ad path returns early, so neither the cross-promotion card nor a banner
            // ad is loaded.
            if (NativeAdManager.getOrCreateInstance().enabled) {
                adSwapController = AdSwapController(this@BaseParentActivityVideoDownloader, adSize = screenType)
                    .also { controller ->
                        bannerFrameLayout?.let { holder -> controller.attachTo(holder) }
                    }
                return@launch
            }

            // When this is null the card is skipped, but the banner ad below is still requested.
            appInfoData = RetrofitUtils.getAppItem()
            if (appInfoData != null) {
                // The card shows until a banner loads; the load callback then reverses these two
                // visibilities.
                bannerFrameLayout?.visibility = View.GONE
                homeAdView?.visibility = View.VISIBLE
                AnalyticsHelper.logEventWithParam(this@BaseParentActivityVideoDownloader, "CP_BannerAd_shown", "coming_from", "video_downloader", false)
                if (appInfoData?.getBannerImageUrl() != null && !(TextUtils.isEmpty(appInfoData?.getBannerImageUrl()))) {
                    bannerImage?.visibility = View.VISIBLE
                    withoutBannerView?.visibility = View.GONE
                    // A CustomTarget is used so a failed image load can swap in the text-only
                    // fallback view.
                    Glide.with(this@BaseParentActivityVideoDownloader).asBitmap()
                        .load(appInfoData?.getBannerImageUrl())
                        .thumbnail(0.1f)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                bannerImage?.setImageBitmap(resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {}

                            // The fallback view has its own click listener set further down.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                bannerImage?.visibility = View.GONE
                                withoutBannerView?.visibility = View.VISIBLE
                            }
                        })
                    bannerImage?.setOnClickListener {
                        val promotedAppName = appInfoData?.getAppName() ?: ""
                        AnalyticsHelper.logEventWithParam(this@BaseParentActivityVideoDownloader,"CP_BannerAd_clicked", "APP_NAME", promotedAppName, false)
                        // Errors from the URL or from starting the activity are swallowed, so the
                        // click does nothing instead of crashing.
                        try {
                            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(appInfoData!!.getAppUrl()))
                            startActivity(browserIntent)
                        } catch (e: Exception) {
                        }

                    }
                }
                icon?.let {
                    Glide.with(it)
                        .load(appInfoData?.getIconUrl())
                        .placeholder(com.ixrovel.crosspromotion.R.drawable.ic_app_image_placeholder)
                        .thumbnail(0.1f)
                        .into(it)
                }

                // If button is null or its background is not a GradientDrawable, this cast throws;
                // parseColor throws on a malformed colour. Either way the outer catch hides the
                // whole ad container.
                val shape = button?.background as GradientDrawable
                shape.setColor(Color.parseColor(appInfoData?.getButtonColor()))
                appInfoData?.getGradientColors()?.apply {
                   // Colours are separated by "/", e.g. "#FF0000/#0000FF" gives a red-to-blue
                   // left-to-right gradient.
                   val colorList= appInfoData?.getGradientColors()?.split("/")
                    colorList?.let {
                        if(it.isNotEmpty()){
                            val colors: IntArray = it.map { color -> Color.parseColor(color) }.toIntArray()
                            val gradientDrawable = GradientDrawable(
                                GradientDrawable.Orientation.LEFT_RIGHT,
                                colors
                            )
                            gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                            val cpAdImageView = findViewById<RoundCornerImageView?>(R.id.cp_ad_layout_background)
                            // A single colour still builds a drawable, but it is only applied when
                            // there are two or more colours.
                            if (it.size >= 2) {
                                cpAdImageView?.setImageDrawable(gradientDrawable)
                            }
                        }
                    }
                }
                appName?.text = appInfoData?.getAppName() ?: ""
                // The layout's existing detail text stays when the item has no detail.
                if (appInfoData?.getAppDetail() != null && !TextUtils.isEmpty(appInfoData?.getAppDetail())){
                    appDetail?.text = appInfoData?.getAppDetail() ?: ""
                }

                withoutBannerView?.setOnClickListener {
                    try {
                        val bannerValue = appInfoData?.getAppUrl() ?: ""
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bannerValue)))
                    } catch (e: Exception) {
                    }
                    val promotedAppName = appInfoData?.getAppName() ?: ""
                    AnalyticsHelper.logEventWithParam(this@BaseParentActivityVideoDownloader,"CP_BannerAd_clicked","APP_NAME", promotedAppName,
                        false)
                }
            }

            // The ad unit id is resolved once and kept for later calls.
            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = AdConfig.getBannerInSessionAdId()
            }
            // The previous banner is destroyed before it is replaced, so repeated calls don't keep
            // old ads alive.
            mAdView?.destroy()
            if (isShowMediumRectangle) {
                mAdView =
                    createBannerAd(adUnitId?:"") {
                        // A non-null receiver marks a loaded ad; the banner then takes the slot
                        // from the cross-promotion card.
                        if (this != null) {
                            bannerAdLoaded = true
                            bannerFrameLayout?.visibility = View.VISIBLE
                            homeAdView?.visibility = View.GONE
                        }
                    }
                // Clearing the holder first leaves exactly one banner view in it.
                bannerFrameLayout?.removeAllViews()
                bannerFrameLayout?.addView(mAdView)
            } else {
                mAdView =
                    loadAdBannerAd(adUnitId?:"",screenType) {
                        if (this != null) {
                            bannerAdLoaded = true
                            bannerFrameLayout?.visibility = View.VISIBLE
                            homeAdView?.visibility = View.GONE
                        }
                    }
                bannerFrameLayout?.removeAllViews()
                bannerFrameLayout?.addView(mAdView)
            }
        } catch (e: Throwable) {
            // Any failure in the steps above hides the whole ad container, not just the banner.
            adContainerHomescreen.visibility = View.GONE
        }
        }
    }

    /**
     * Counterpart of hideAd; it only changes visibility and does not reload an ad.
     */
    fun resumeAndShowAd() {
        adContainerHomescreen.show()
    }

    /**
     * Wrapping here applies the theme context before any resources are resolved for this activity.
     */
    public override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ThemeUtils.wrapContext(newBase))
    }
}
