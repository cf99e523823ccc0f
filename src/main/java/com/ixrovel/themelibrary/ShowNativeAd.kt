/*
 * Loads native ads and binds them into a caller-supplied FrameLayout. showNativeAd first renders
 * whatever NativeAdCache.getCachedAd returns, then asks loadSingleNativeAd for a fresh ad. A
 * loaded ad is cached and handed to updateAdView on the main thread, which rebinds it into the
 * view already built from the cached ad, or into a newly inflated one. populateAdView does all
 * binding: it fills the asset views, registers them with the NativeAdView and replaces the
 * layout's children with the result.
 */
package com.ixrovel.themelibrary

import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.resources.AdConfig
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import helpers.NativeAdCache
import helpers.ThemeUtils2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private fun inflateBigNativeAdView(activity: FragmentActivity): android.view.View {
    return activity.layoutInflater.inflate(R.layout.k, null)
}
fun inflateSmallNativeAdView(activity: FragmentActivity): android.view.View {
    return activity.layoutInflater.inflate(R.layout.l, null)
}

 /**
  * Does nothing when ThemeUtils2.isAdFree reports true for the app instance or when activity is
  * null. A load failure is only logged and callback never runs, and any exception thrown while
  * starting the request is swallowed.
  */
 fun loadSingleNativeAd(adUnitId: String?, activity: FragmentActivity?, callback: (NativeAd) -> Unit) {
    if (ThemeUtils2.isAdFree(AppInstance.get())) return
    if (activity != null) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // A null or empty adUnitId falls back to AdConfig.getNativeInSessionAdId(), for
                // example "" becomes that configured id; if the fallback is empty too, no request
                // is made.
                val adunitIdNew =  if (TextUtils.isEmpty(adUnitId)) AdConfig.getNativeInSessionAdId() else adUnitId
                if (!TextUtils.isEmpty(adunitIdNew)){
                    NativeAdLoader.load(NativeAdRequest
                        .Builder(adunitIdNew!!, listOf(NativeAd.NativeAdType.NATIVE)).build() , object : NativeAdLoaderCallback {
                        override fun onNativeAdLoaded(unifiedNativeAd: NativeAd) {
                            Log.d("native_tag", "onAdLoaded: $adunitIdNew")
                            // The ad is cached before the callback runs, so the next showNativeAd
                            // call can render it at once from the cache.
                            NativeAdCache.cacheAd(unifiedNativeAd)
                            // The callback touches views, so it is posted to the main thread in a
                            // new scope that is not tied to the activity's lifecycle.
                            CoroutineScope(Dispatchers.Main).launch {
                                callback(unifiedNativeAd)
                            }
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            Log.d("native_tag", "onAdFailedToLoad: $adError")
                        }
                    })
                }
            } catch (ignored: Exception) {

            }
        }
    }
}

 /**
  * The lambda reads adView when the ad arrives, so it sees the view built from the cached ad at
  * the line below. With no cached ad, adView stays null and populateAdView inflates a new view.
  */
 fun FragmentActivity?.showNativeAd(
    layout: FrameLayout?,
    adUnitId: String?,
    adType: NativeAdType
) {
    var adView: android.view.View? = null

    var ad = NativeAdCache.getCachedAd()
    //Show Old Ad if already requested
    if (ad != null) {
        adView = populateAdView(this, adType, layout, ad)
    }
    //Request New Ad
    loadSingleNativeAd(adUnitId, this) { it ->
        updateAdView(adView, layout, this, adType, it)
    }
}

private fun updateAdView(
    adView: android.view.View?,
    layout: FrameLayout?,
    activity: FragmentActivity?,
    adType: NativeAdType,
    nativeAd: NativeAd
): android.view.View? {
    // A reused view that still sits in a different parent is detached by clearing that parent,
    // because addView in populateAdView fails for a view that already has a parent. If the parent
    // is layout itself, the removeAllViews call in populateAdView detaches it instead.
    if (adView != null && adView.parent != layout) {
        if (adView.parent is ViewGroup?) {
            (adView.parent as ViewGroup?)?.removeAllViews()
        }
    }
    return populateAdView(activity, adType, layout, nativeAd, adView)
}

fun populateAdView(
    activity: FragmentActivity?,
    adType: NativeAdType,
    layout: FrameLayout?,
    ad: NativeAd?,
    adView: android.view.View?=null
): android.view.View? {
    // Nothing is shown and null is returned when the activity is not alive, the ad is null or
    // layout is null.
    if (!ThemeUtils2.isActivityAlive(activity) || ad == null || layout == null) return null
    // NATIVE_AD_SMALL picks the small layout and any other type picks the big one; a passed-in
    // view is reused as it is.
    val adViewNew = adView?: if (adType == NativeAdType.NATIVE_AD_SMALL) inflateSmallNativeAdView(activity!!) else inflateBigNativeAdView(activity!!)

    if (adViewNew==null) return null

    adViewNew.findViewById<TextView>(R.id.B)?.text = ad.headline
    val nativeAdIcon = adViewNew.findViewById<ImageView>(R.id.w)

    val bodyText = adViewNew.findViewById<TextView>(R.id.t)
    val ratingBar = adViewNew.findViewById<RatingBar>(R.id.z)
    val priceText = adViewNew.findViewById<TextView>(R.id.y)
    val advertisorText = adViewNew.findViewById<TextView>(R.id.s)
    val adOption = adViewNew.findViewById<TextView>(R.id.u)
    val storeText = adViewNew.findViewById<TextView>(R.id.A)

    // Clear previous data
    if (adView!=null){
        // Only a reused view is cleared, so fields filled for the previous ad do not stay visible;
        // a freshly inflated view keeps its layout defaults.
        storeText?.hideView()
        bodyText?.hideView()
        ratingBar?.hideView()
        priceText?.hideView()
        advertisorText?.hideView()
        adOption?.hideView()
        storeText?.hideView()
        nativeAdIcon?.hideView()
    }

    if (ad.icon != null) {
        nativeAdIcon?.setImageDrawable(ad.icon?.drawable)
        nativeAdIcon?.visibility = android.view.View.VISIBLE
    }
    // Body text wins. Without a body, and with neither price nor rating, advertiser is shown, or
    // else store. Otherwise a price is shown: for example, with rating 4.5 and price "$1", the bar
    // shows 4.5 and the text reads "/ $1". A rating with no price shows neither.
    if (!TextUtils.isEmpty(ad.body)) {
        bodyText?.visibility = android.view.View.VISIBLE
        bodyText?.text = ad.body
    } else if (TextUtils.isEmpty(ad.price) && ad.starRating == null) {
        if (!TextUtils.isEmpty(ad.advertiser)) {
            advertisorText?.text = ad.advertiser
            advertisorText?.visibility = android.view.View.VISIBLE
        } else if (!TextUtils.isEmpty(ad.store) && storeText != null) {
            storeText.text = ad.store
            storeText.visibility = android.view.View.VISIBLE
        }
    } else if (!TextUtils.isEmpty(ad.price)) {
        // Determine the text to display
        val text = if (ad.starRating != null) {
            // If starRating is not null, construct the text
            ratingBar?.rating = ad.starRating!!.toFloat()
            ratingBar?.visibility = android.view.View.VISIBLE
            "/ ${ad.price}"
        } else {
            // If starRating is null, use the price
            ad.price!!
        }
        // Set the text to the priceText view
        priceText?.text = text
        // Set visibility to VISIBLE
        priceText?.visibility = android.view.View.VISIBLE
    }


    // Each asset view is handed to the NativeAdView so the SDK can attribute clicks on it; every
    // call is null-safe, so a layout that lacks a view still binds.
    val nativeAdView = adViewNew.findViewById<NativeAdView>(R.id.C)

    nativeAdView?.headlineView = adViewNew.findViewById(R.id.B)

    val adChoicesContainer: AdChoicesView? = adViewNew.findViewById(R.id.v)

    if (adChoicesContainer != null && nativeAdView != null) {
       nativeAdView.setAdChoicesView(adChoicesContainer)
    }

    nativeAdView?.bodyView = bodyText
    nativeAdView?.iconView = nativeAdIcon
    nativeAdView?.priceView = priceText

    nativeAdView?.starRatingView = ratingBar

    nativeAdView?.advertiserView = advertisorText

    nativeAdView?.storeView=storeText

    // An empty call to action hides its view, but the view is still registered as the
    // call-to-action view.
    if (adOption!=null) {
        if (!TextUtils.isEmpty(ad.callToAction)) {
            adOption.text = ad.callToAction
            adOption.visibility = android.view.View.VISIBLE
        }else{
            adOption.visibility = android.view.View.GONE
        }
        nativeAdView?.callToActionView = adOption

    }

    val mediaView = adViewNew.findViewById<MediaView>(R.id.x)
    // Registration comes after all asset views are assigned, so the SDK sees the complete set;
    // mediaView may be null.
    nativeAdView?.registerNativeAd(ad, mediaView)

    // Removing the old children first leaves the host holding only this ad view.
    layout.removeAllViews()
    layout.addView(adViewNew)
    return adViewNew
}
