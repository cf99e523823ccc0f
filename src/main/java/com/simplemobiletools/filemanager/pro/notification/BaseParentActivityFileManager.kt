/*
 * Shows banner advertising in the activities that extend this class: a home banner, a second
 * banner in containers the caller passes in, a rectangle banner and an exit-screen rectangle. Each
 * loader runs in lifecycleScope, reads RemoteConfigUtils.isAdsEnabled on the IO dispatcher, and
 * loads only when that returns true. When NativeAdManager is enabled, the two home loaders hand
 * the holder to an AdSwapController. Otherwise they fill a cross-promotion card from
 * RetrofitUtils.getAppItem, request a banner, and swap the card for the banner after a
 * remote-configured delay. The loaders share adUnitId, appInfoData and the AdView fields, and
 * onDestroy destroys and clears them.
 */
package com.simplemobiletools.filemanager.pro.notification

import kotlinx.coroutines.Dispatchers
import app.data.AnalyticsHelper
import androidx.lifecycle.lifecycleScope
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.resources.AdConfig
import com.example.resources.AdSwapController
import com.example.resources.NativeAdManager
import com.example.resources.RemoteConfigUtils
import com.next.gen.sdk.createBannerAd
import com.next.gen.sdk.loadAdBannerAd
import com.ixrovel.crosspromotion.RetrofitUtils
import com.ixrovel.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.crosspromotion.R as CrossPromotionR
import com.simplemobiletools.commons.ThemeUtils
import app.docs.hide as hideView
import app.docs.show as showView
import app.docs.show
import com.simplemobiletools.filemanager.pro.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import activities.SimpleActivity

/**
 * Open so screens can inherit the ad loaders. Every loader returns at once and does its work in a
 * coroutine, so callers get no result and see only view visibility change.
 */
open class BaseParentActivityFileManager : SimpleActivity() {

    /**
     * Banner from loadBannerAd or loadBannerAdRectAngle. Both destroy the current value before
     * storing a new one, so at most one of their banners is held here.
     */
    private var mAdView: AdView? = null
    /**
     * Banner built by loadBannerAdIF, destroyed in onDestroy.
     */
    private var mAdViewIf: AdView? = null
    /**
     * Exit rectangle banner from loadExitBannerAdRectangle. That method destroys the old one
     * before building the next.
     */
    private var mAdViewExit: AdView? = null
    /**
     * Written by resumeAndShowAd and hideAd and read in loadBannerAd's load callback. A show
     * request made before the banner arrives therefore still makes the container visible when the
     * banner loads.
     */
    var showBannerAd = false
    /**
     * Filled by loadBannerAd's first lookup. Until then it is null, and resumeAndShowAd and hideAd
     * change only the flag.
     */
    var ad_container_homescreen: View? = null
    /**
     * Controller used by the home loader when NativeAdManager is enabled. loadBannerAd releases
     * the previous controller before storing the new one.
     */
    var adSwapController: AdSwapController? = null

    /**
     * Controller from loadBannerAdIF, released and cleared in onDestroy.
     */
    var adSwapControllerIf: AdSwapController? = null
    /**
     * Set to true in loadBannerAd's callback once a banner loads. Nothing in this class sets it
     * back to false.
     */
    var bannerAdLoaded = false
    var isexitBannerAdvisible = false
    /**
     * Last cross-promotion entry. Both home loaders overwrite it, and the click listeners read
     * this field when clicked, so a later load changes the URL an earlier card opens.
     */
    var appInfoData: AppDataResponse.AppDataItem? = null
    /**
     * Shared by all four loaders and filled only while empty. Whichever loader runs first picks
     * the ID, and later loaders reuse it. Example: calling loadBannerAd and then loadBannerAdIF
     * keeps the in-session ID for both banners.
     */
    private var adUnitId: String? = null
    /**
     * Set to true when the exit rectangle banner reports a loaded ad.
     */
    var bannerExitAdLoaded = false

    /**
     * The theme is prepared before super.onCreate so it is in place before the base activity sets
     * up its views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.prepareTheme(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Finds every view by ID in the activity's own layout, so it has to run after the content view
     * is set. Views that are missing come back null, and the steps that use them are skipped.
     * screenType is passed on as the banner size. Any exception in the coroutine hides the home
     * container.
     */
    fun loadBannerAd(screenType :Int) {
        lifecycleScope.launch {
            try {
                ad_container_homescreen = findViewById(R.id.ad_container_homescreen)
                val mbanner_ad_holder: ViewGroup? = findViewById(R.id.mbanner_ad_holder)
                val home_ad_holder_dashboard:View? = findViewById(R.id.home_ad_holder_dashboard)
                val banner_image_dashboard:ImageView? = home_ad_holder_dashboard?.findViewById(R.id.banner_image_dashboard)
                val without_banner_view_dashboard: View? = home_ad_holder_dashboard?.findViewById(R.id.without_banner_view_dashboard)
                val icon_dashboard: ImageView? = home_ad_holder_dashboard?.findViewById(R.id.icon_dashboard)
                val cp_ad_layout_background_dashboard:ImageView? = home_ad_holder_dashboard?.findViewById(R.id.cp_ad_layout_background_dashboard)
                val app_name_dashboard: TextView? = home_ad_holder_dashboard?.findViewById(R.id.app_name_dashboard)
                val app_detail_dashboard:TextView? = home_ad_holder_dashboard?.findViewById(R.id.app_detail_dashboard)
                // The remote flag is read off the main thread. The coroutine then resumes on its
                // own dispatcher before it touches any view.
                val adsConfigurationEnabled = withContext(Dispatchers.IO) {
                    RemoteConfigUtils.isAdsEnabled(this@BaseParentActivityFileManager)
                }

                // With ads off, no card and no banner are requested at all.
                if (!adsConfigurationEnabled) {
                    ad_container_homescreen?.visibility = View.GONE
                    return@launch
                }
                // On this path the swap controller owns the holder, and no card or direct banner
                // is loaded.
                if (NativeAdManager.getOrCreateInstance().enabled) {

                    val swapController = AdSwapController(
                        activity = this@BaseParentActivityFileManager,
                        adSize = screenType
                    )
                    mbanner_ad_holder?.let {
                        swapController.attachTo(it)
                    }
                    // The old controller is released before it is replaced, so a repeat call does
                    // not keep two banners alive.
                    adSwapController?.releaseBanner()
                    adSwapController = swapController
                    return@launch
                }

                // A null result skips the whole card block and goes straight to the banner
                // request.
                appInfoData = RetrofitUtils.getAppItem()
                if (appInfoData != null) {
                    // The card is shown first with the banner holder hidden. The banner callback
                    // below reverses this after the delay.
                    mbanner_ad_holder?.visibility = View.GONE
                    home_ad_holder_dashboard?.visibility = View.VISIBLE
                    AnalyticsHelper.logEventWithParam(
                        this@BaseParentActivityFileManager,
                        "CP_BannerAd_shown", "coming_from", "home_screen", false)

                    // The banner image is used only when the URL is both non-null and non-empty.
                    // Otherwise the layout's default views stay as they are.
                    if(appInfoData?.bannerImageUrl!=null){
                        if(!TextUtils.isEmpty(appInfoData?.bannerImageUrl)){
                            banner_image_dashboard?.visibility = View.VISIBLE
                            without_banner_view_dashboard?.visibility = View.GONE
                            // Loads as a bitmap into a CustomTarget, so the image view is set by
                            // hand when the load succeeds.
                            Glide.with(this@BaseParentActivityFileManager)
                                .asBitmap()
                                .load(appInfoData?.bannerImageUrl)
                                .thumbnail(0.1f)
                                .into(object : CustomTarget<Bitmap>() {

                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        banner_image_dashboard?.setImageBitmap(resource)
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) {

                                    }
                                    // If the banner image fails, the image is hidden and the
                                    // text-only card is shown in its place.
                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                        banner_image_dashboard?.visibility = View.GONE
                                        without_banner_view_dashboard?.visibility = View.VISIBLE

                                    }

                                })

                            // The URL is read when the image is clicked. A null appUrl makes the
                            // click do nothing.
                            banner_image_dashboard?.setOnClickListener {
                                appInfoData?.appUrl?.let {
                                    startActivity(Intent(Intent.ACTION_VIEW,
                                        Uri.parse(it)))
                                }
                            }

                        }
                    }

                    // The placeholder drawable stays in the icon until the load finishes or when
                    // iconUrl is null.
                    if(icon_dashboard!=null){
                        Glide.with(icon_dashboard)
                            .load(appInfoData?.iconUrl).placeholder(CrossPromotionR.drawable.ic_app_image_placeholder)
                            .thumbnail(0.1f).into(icon_dashboard)
                    }

                    // Example: "#FF0000/#0000FF" splits into two strings, parses to two colors,
                    // and becomes a left-to-right linear gradient. A single "#FF0000" is parsed,
                    // but with fewer than two colors no drawable is set.
                    if(appInfoData?.gradientColors!=null) runCatching {
                        val colorStrings: Array<String> = appInfoData?.gradientColors?.split("/")?.toTypedArray()!!
                        if(colorStrings.isNotEmpty())
                        {
                            val colors = IntArray(colorStrings.size)
                            for (i in colorStrings.indices) {
                                // Color.parseColor throws on a string it cannot read. That
                                // skips the gradient only; the card and the banner load go on.
                                colors[i] = Color.parseColor(colorStrings[i])
                            }

                            if(colorStrings.size>=2){

                                val gradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                                gradient.gradientType = GradientDrawable.LINEAR_GRADIENT
                                cp_ad_layout_background_dashboard?.setImageDrawable(gradient)
                            }
                        }



                    }
                    // A null name clears the text rather than keeping the layout's text.
                    app_name_dashboard?.text = appInfoData?.appName?:""

                    // Detail text is written only when it is non-empty, so an empty value keeps
                    // whatever the layout holds.
                    if(appInfoData?.appDetail!=null) {
                        if (!TextUtils.isEmpty(appInfoData?.appDetail)) {
                            if(app_detail_dashboard!=null) {
                                app_detail_dashboard.text = appInfoData?.appDetail?:""
                            }
                        }
                    }


                    // A null appUrl is parsed as an empty URI. The catch lets the click event
                    // still be logged when the activity cannot start. A null app name is logged as
                    // an empty string.
                    without_banner_view_dashboard?.setOnClickListener {
                        try {
                            val urlToOpen = appInfoData?.appUrl?:""
                            startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse(urlToOpen)))
                        } catch (e:Exception) {
                        }
                        var appName = ""
                        appInfoData?.appName?.let {
                            appName = it
                        }

                        AnalyticsHelper.logEventWithParam(
                            this@BaseParentActivityFileManager,
                            "CP_BannerAd_clicked", "APP_NAME", appName, false)

                    }
                }

                // Filled only when no earlier loader has set an ID.
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId = AdConfig.getBannerInSessionAdId()
                }

                // The previous home banner is destroyed before the new request replaces the
                // reference.
                mAdView?.destroy()
                // The lambda's receiver is taken as the ad. The code treats it as loaded only when
                // it is non-null.
                mAdView =
                    loadAdBannerAd(
                adUnitId = (adUnitId ?: ""),
                screenType = screenType
            ) { val ad = this
                        if (ad != null) {
                            bannerAdLoaded = true
                            // The container follows the latest show or hide request, not just the
                            // load result.
                            if (showBannerAd) {
                                ad_container_homescreen?.visibility = View.VISIBLE
                            } else {
                                ad_container_homescreen?.visibility = View.GONE
                            }

                            // Values under 100 ms swap at once. Example: 50 gives 0, 100 stays
                            // 100, and 3000 keeps the card for three seconds.
                            val waitMs = RemoteConfigUtils.getHomeAdDisplayTime(this@BaseParentActivityFileManager).let {
                                if (it < 100L) 0L else it
                            }
                            // Posted on the looper of the thread running the callback. After the
                            // delay the banner holder replaces the card.
                            Handler(Looper.myLooper()!!).postDelayed({
                                mbanner_ad_holder?.visibility = View.VISIBLE
                                home_ad_holder_dashboard?.visibility = View.GONE
                            }, waitMs)
                        }
                    }

                // Clears the previous banner or card content so that only the new AdView remains
                // in the holder.
                mbanner_ad_holder?.removeAllViews()
                mbanner_ad_holder?.addView(mAdView)
            } catch (e: Exception) {
                ad_container_homescreen?.visibility = View.GONE
            }
        }
    }

    /**
     * The containers come from the caller rather than from a lookup, and the card's views are
     * found inside home_ad_holder_if. Unlike loadBannerAd, a loaded banner always shows the
     * container, with no showBannerAd gate.
     */
    fun loadBannerAdIF(ad_container_homescreen_if: FrameLayout?,mbanner_ad_holder_if: FrameLayout?,home_ad_holder_if: View?,screenType :Int) {
        // Safely load ads
        lifecycleScope.launch {
            try {

                val banner_image_dashboard:ImageView? = home_ad_holder_if?.findViewById(R.id.banner_image_dashboard)
                val without_banner_view_dashboard: View? = home_ad_holder_if?.findViewById(R.id.without_banner_view_dashboard)
                val icon_dashboard: ImageView? = home_ad_holder_if?.findViewById(R.id.icon_dashboard)
                val cp_ad_layout_background_dashboard:ImageView? = home_ad_holder_if?.findViewById(R.id.cp_ad_layout_background_dashboard)
                val app_name_dashboard: TextView? = home_ad_holder_if?.findViewById(R.id.app_name_dashboard)
                val app_detail_dashboard:TextView? = home_ad_holder_if?.findViewById(R.id.app_detail_dashboard)
                val adsConfigurationEnabled = withContext(Dispatchers.IO) {
                    RemoteConfigUtils.isAdsEnabled(this@BaseParentActivityFileManager)
                }

                if (!adsConfigurationEnabled) {
                    ad_container_homescreen_if?.visibility = View.GONE
                    return@launch
                }
                // The swap controller here gets the home banner ID explicitly instead of its
                // default.
                if (NativeAdManager.getOrCreateInstance().enabled) {

                    val swapController = AdSwapController(
                        activity = this@BaseParentActivityFileManager,
                        bannerAdUnitId = AdConfig.getBannerHomeAdId(),
                        adSize = screenType
                    )
                    mbanner_ad_holder_if?.let {
                        swapController.attachTo(it)
                    }
                    // Kept so onDestroy can release it.
                    adSwapControllerIf = swapController
                    return@launch
                }

                appInfoData = RetrofitUtils.getAppItem()
                if (appInfoData != null) {
                    mbanner_ad_holder_if?.visibility = View.GONE
                    home_ad_holder_if?.visibility = View.VISIBLE
                    AnalyticsHelper.logEventWithParam(
                        this@BaseParentActivityFileManager,
                        "CP_BannerAd_shown", "coming_from", "home_screen", false)

                    if(appInfoData?.bannerImageUrl!=null){
                        if(!TextUtils.isEmpty(appInfoData?.bannerImageUrl)){
                            banner_image_dashboard?.visibility = View.VISIBLE
                            without_banner_view_dashboard?.visibility = View.GONE
                            Glide.with(this@BaseParentActivityFileManager)
                                .asBitmap()
                                .load(appInfoData?.bannerImageUrl)
                                .thumbnail(0.1f)
                                .into(object : CustomTarget<Bitmap>() {

                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        banner_image_dashboard?.setImageBitmap(resource)
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) {

                                    }
                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                        banner_image_dashboard?.visibility = View.GONE
                                        without_banner_view_dashboard?.visibility = View.VISIBLE

                                    }

                                })

                            // appInfoData is read when the image is clicked, so a later load
                            // changes which URL opens.
                            banner_image_dashboard?.setOnClickListener {
                                startActivity(Intent(Intent.ACTION_VIEW,
                                    Uri.parse(appInfoData!!.appUrl)))
                            }

                        }
                    }

                    if(icon_dashboard!=null){
                        Glide.with(icon_dashboard)
                            .load(appInfoData?.iconUrl).placeholder(CrossPromotionR.drawable.ic_app_image_placeholder)
                            .thumbnail(0.1f).into(icon_dashboard)
                    }

                    // No runCatching wraps this block. An unreadable color therefore throws to the
                    // outer catch, which hides the container and skips the banner request.
                    if(appInfoData?.gradientColors!=null){
                        val colorStrings: Array<String> = appInfoData?.gradientColors?.split("/")?.toTypedArray()!!
                        if(colorStrings.isNotEmpty())
                        {
                            val colors = IntArray(colorStrings.size)
                            for (i in colorStrings.indices) {
                                colors[i] = Color.parseColor(colorStrings[i])
                            }

                            if(colorStrings.size>=2){

                                val gradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                                gradient.gradientType = GradientDrawable.LINEAR_GRADIENT
                                cp_ad_layout_background_dashboard?.setImageDrawable(gradient)
                            }
                        }



                    }
                    app_name_dashboard?.text = appInfoData?.appName?:""

                    if(appInfoData?.appDetail!=null) {
                        if (!TextUtils.isEmpty(appInfoData?.appDetail)) {
                            if(app_detail_dashboard!=null) {
                                app_detail_dashboard.text = appInfoData?.appDetail?:""
                            }
                        }
                    }


                    without_banner_view_dashboard?.setOnClickListener {
                        try {
                            val urlToOpen = appInfoData?.appUrl?:""
                            startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse(urlToOpen)))
                        } catch (e:Exception) {
                        }
                        var appName = ""
                        appInfoData?.appName?.let {
                            appName = it
                        }

                        AnalyticsHelper.logEventWithParam(
                            this@BaseParentActivityFileManager,
                            "CP_BannerAd_clicked", "APP_NAME", appName, false)

                    }
                }

                // This fills the home ID only if no loader set adUnitId first.
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId = AdConfig.getBannerHomeAdId()
                }

                mAdViewIf = loadAdBannerAd(
                    adUnitId = (adUnitId ?: ""),
                    screenType = screenType,
                ) { val ad = this
                    if (ad != null) {
                        // The container is shown as soon as a banner loads, whatever the show or
                        // hide state.
                        ad_container_homescreen_if?.visibility = View.VISIBLE

                        // Same rule as in loadBannerAd: a delay under 100 ms becomes 0.
                        val waitMs = RemoteConfigUtils.getHomeAdDisplayTime(this@BaseParentActivityFileManager).let {
                            if (it < 100L) 0L else it
                        }
                        Handler(Looper.myLooper()!!).postDelayed({
                            mbanner_ad_holder_if?.visibility = View.VISIBLE
                            home_ad_holder_if?.visibility = View.GONE
                        }, waitMs)
                    }
                }

                // Empties the holder before adding the new AdView.
                mbanner_ad_holder_if?.removeAllViews()
                mbanner_ad_holder_if?.addView(mAdViewIf)
            } catch (e: Exception) {
                ad_container_homescreen_if?.visibility = View.GONE
            }
        }
    }

    /**
     * All banners are destroyed and both controllers released before super.onDestroy. The fields
     * are then nulled so no view reference outlives the activity.
     */
    override fun onDestroy() {
        mAdView?.destroy()
        mAdViewIf?.destroy()
        mAdViewExit?.destroy()
        adSwapController?.releaseBanner()
        adSwapControllerIf?.releaseBanner()
        adSwapController = null
        adSwapControllerIf = null
        mAdView = null
        mAdViewIf = null
        mAdViewExit = null
        super.onDestroy()

    }

    /**
     * Loads into mbanner_ad_holder only when isAdsEnabled returns true, using createBannerAd with
     * an empty callback. Nothing here changes visibility, and no try wraps the remote-config read.
     */
    fun loadBannerAdRectAngle() {
        lifecycleScope.launch {
            val mbanner_ad_holder: ViewGroup? = findViewById(R.id.mbanner_ad_holder)
            val adsConfigurationDisabled = withContext(Dispatchers.IO) {
                RemoteConfigUtils.isAdsEnabled(this@BaseParentActivityFileManager)
            }

            if (!adsConfigurationDisabled) {
                return@launch
            }
            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = AdConfig.getBannerInSessionAdId()
            }
            // The current home banner is destroyed and replaced, since this method shares mAdView
            // with loadBannerAd.
            mAdView?.destroy()
            mAdView = this@BaseParentActivityFileManager.createBannerAd(
                adUnitID = (adUnitId ?: ""),
            ) {

            }
            // Errors from adding the view are swallowed, leaving the holder as it was.
            try {
                mbanner_ad_holder?.removeAllViews()
                mbanner_ad_holder?.addView(mAdView)
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * The views are found before the coroutine starts. The holder is shown only when the load
     * callback reports an ad. With ads off, or on any exception, the whole rectangle is hidden.
     */
    fun loadExitBannerAdRectangle() {

        val banner_ad_rectangle: View? = findViewById(R.id.bannerad_rectangle)
        val banner_ad_rectangle_holder:ViewGroup? = findViewById(R.id.bannerad_rectangle_holder)
        lifecycleScope.launch {
            try {
                val adsConfigurationDisabled = withContext(Dispatchers.IO) {
                    RemoteConfigUtils.isAdsEnabled(this@BaseParentActivityFileManager)
                }
                if (adsConfigurationDisabled) {
                    if (TextUtils.isEmpty(adUnitId)) {
                        adUnitId = AdConfig.getBannerInSessionAdId()
                    }
                    mAdViewExit?.destroy()
                    val adView = this@BaseParentActivityFileManager.createBannerAd(
                        adUnitID = (adUnitId ?: "")
                    ) { val ad = this
                        if (ad != null) {
                            bannerExitAdLoaded = true
                            banner_ad_rectangle_holder?.show()
                        }
                    }

                    banner_ad_rectangle_holder?.removeAllViews()
                    banner_ad_rectangle_holder?.addView(adView)
                    // Stored after it is added so that the next call and onDestroy can destroy it.
                    mAdViewExit = adView
                } else {
                    banner_ad_rectangle?.visibility = View.GONE
                }
            } catch (e: Exception) {
                banner_ad_rectangle?.visibility = View.GONE
            }
        }

    }

    /**
     * Sets the flag first, so a banner that loads later also ends up visible.
     */
    fun resumeAndShowAd() {
        showBannerAd = true
        this.ad_container_homescreen?.showView()
    }

    /**
     * Clears the flag so a banner that loads later keeps the container hidden.
     */
    fun hideAd() {
        showBannerAd = false
        this.ad_container_homescreen?.hideView()
    }

    /**
     * Only shows the given container. It does not touch showBannerAd, which loadBannerAdIF never
     * reads.
     */
    fun resumeAndShowAdIF(ad_container_homescreen_if: FrameLayout?) {
        ad_container_homescreen_if?.showView()
    }

}
