/*
 * Loads Google Mobile Ads banners, interstitials and native ads for Android screens, and chooses
 * banner sizes for them. The suspend banner loaders first ask getAdaptiveAdSize for a size. That
 * function checks a Remote Config list of screen types, which parseScreenTypes reads once. A
 * listed type gets a large anchored adaptive size and switches the request to
 * AdaptiveBannerAdUnit's unit id. Banner load results reach the caller only through runWhenActive,
 * so they run on the UI thread of a live ComponentActivity. Every loaded ad reports paid events to
 * logPaidEvent, tagged with a format code: 2 for banners, 3 for interstitials and 1 for native
 * ads.
 */
package com.next.gen.sdk

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import ads.AdPlaceholder
import ads.AsInterstitialAd
import ads.AdaptiveBannerAdUnit
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRefreshCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Read once per process; a failed read or an empty list is remembered as empty. The value lists
 * screen type codes separated by commas, slashes or spaces, or is a JSON array of them.
 */
private val adaptiveScreenTypes: IntArray by lazy {
    try {
        // Any throw here, including a malformed JSON array, ends up as an empty list.
        parseScreenTypes(
            FirebaseRemoteConfig.getInstance().getString("large_adaptive_banner_screen_types")
        )
    } catch (_: Throwable) {
        intArrayOf()
    }
}

/**
 * Delegates to getScreenWidthDp. getAdaptiveAdSize uses this form for both size requests.
 */
fun Context.getScreenWidthDpOf(): Int {
    return getScreenWidthDp()
}

/**
 * Screen width in dp as Int
 */
fun Context.getScreenWidthDp(): Int {
    val displayMetrics = this.resources.displayMetrics
    // toInt truncates, so 1080 px at density 2.75 gives 392.7, which becomes 392 dp.
    return (displayMetrics.widthPixels / displayMetrics.density).toInt()
}

/**
 * The Boolean is true only when screenType is listed and the first size call succeeds. Any
 * exception falls back to AdSize.BANNER with false.
 */
suspend fun Context.getAdaptiveAdSize(screenType: Int): Pair<AdSize, Boolean> {
    // The whole body runs on the IO dispatcher, so the first call here also performs the lazy
    // Remote Config read off the main thread.
    return withContext(Dispatchers.IO) {
        // Membership is an exact match, so a screen type of 3 only qualifies if 3 appears in the
        // parsed list.
        if (adaptiveScreenTypes.contains(screenType)) {
            try {
                return@withContext Pair(
                    AdSize.getLargeAnchoredAdaptiveBannerAdSize(
                        applicationContext,
                        getScreenWidthDpOf()
                    ),
                    true
                )
            } catch (_: Exception) {
                // A listed screen type whose large size call throws still returns false, so the
                // caller keeps its own ad unit id.
                return@withContext Pair(AdSize.BANNER, false)
            }
        } else
            try {
                // Screen types that are not listed get the current-orientation anchored size and
                // are always flagged false.
                return@withContext Pair(
                    AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        applicationContext,
                        getScreenWidthDpOf()
                    ),
                    false
                )
            } catch (e: Exception) {
                return@withContext Pair(AdSize.BANNER, false)
            }
    }
}


/**
 * Turns the raw config string into distinct integer codes. For example, "3, 5/7 x" splits into
 * "3", "", "5", "7" and "x", which parses to [3, 5, 7].
 */
private fun parseScreenTypes(raw: String): IntArray {
    val value = raw.trim()
    if (value.isEmpty()) {
        return intArrayOf()
    }

    val parsedCodes = ArrayList<Int?>()
    // A leading bracket selects JSON parsing. A malformed array throws here and is not caught
    // inside this function.
    if (value.startsWith("[")) {
        val array = JSONArray(value)
        for (index in 0 until array.length()) {
            // optString turns numbers into text, so [1, "2", 2.5] yields 1, 2 and null. The 2.5
            // entry is dropped because "2.5" is not an integer.
            parsedCodes += array.optString(index).toIntOrNull()
        }
    } else {
        value.split(",", "/", " ").forEach { item ->
            parsedCodes += item.trim().toIntOrNull()
        }
    }
    // Nulls are dropped and only the first copy of each code is kept in its original order, so
    // "4,4,x" gives [4].
    return parsedCodes.filterNotNull().distinct().toIntArray()
}

/**
 * Non-suspend variant that never consults the screen-type list or the large size. If the size call
 * throws, it returns the fixed BANNER size.
 */
fun getAdaptiveAdSizeSync(activity: Context): AdSize {
    return try {
        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            activity.applicationContext,
            activity.getScreenWidthDp()
        )
    } catch (_: Exception) {
        AdSize.BANNER
    }
}


/**
 * Remembers the context, then starts MobileAds on a new IO scope. The callback runs with that
 * scope as its receiver, either once initialization reports completion or straight away if
 * initialize throws.
 */
fun initAdMob(context: Context, callback: CoroutineScope.() -> Unit) {
    rememberContext(context)
    val scope = CoroutineScope(Dispatchers.IO)
    scope.launch {
        try {
            MobileAds.initialize(
                context,
                InitializationConfig.Builder("ca-app-pub-0000000000000000~0000000000").build()
            ) {
                // The completion listener starts a fresh coroutine on the same scope instead of
                // running the callback inline.
                scope.launch { callback(scope) }
            }
        } catch (e: Throwable) {
            callback(scope)
        }
    }
}

/** As the four-argument initAdMob, for callers whose callbacks take the scope as a parameter. */
fun initAdMobWithCallbacks(
    context: Context,
    callback: (CoroutineScope) -> Unit,
    callbackImmediate: (CoroutineScope) -> Unit,
    callbackStartInt: suspend () -> Unit
) = initAdMob(context, callback, callbackImmediate, callbackStartInt)

/**
 * Runs in a fixed order on one IO coroutine: callbackStartInt is awaited first, then initialize is
 * started, then callbackImmediate runs as soon as initialize returns, without waiting for
 * completion. callback runs later from the completion listener. There is no catch here, so a throw
 * from callbackStartInt or from initialize skips every step after it.
 */
fun initAdMob(
    context: Context,
    callback: CoroutineScope.() -> Unit,
    callbackImmediate: CoroutineScope.() -> Unit,
    callbackStartInt: suspend () -> Unit
) {
    rememberContext(context)
    val resultScope = CoroutineScope(Dispatchers.IO)
    resultScope.launch {
        callbackStartInt()
        MobileAds.initialize(
            context, InitializationConfig.Builder("ca-app-pub-0000000000000000~0000000000").build()
        ) {
            resultScope.launch { callback(resultScope) }
        }
        callbackImmediate(resultScope)
    }
}


/**
 * Returns the AdView at once, still hidden, before the load finishes. The callback later receives
 * the BannerAd, or null on failure or if starting the request throws, and only while the context
 * is a live activity.
 */
suspend fun Context.loadAdBannerAd(
    adUnitId: String, screenType: Int, callback: BannerAd?.() -> Unit
): AdView {
    val (adSize, isAdaptiveSpecialModel) = getAdaptiveAdSize(screenType)
    // Only a listed screen type whose large size was obtained switches to the adaptive unit id.
    val effectiveAdUnitId = if (isAdaptiveSpecialModel) AdaptiveBannerAdUnit.adaptiveAdUnitId else adUnitId

    Log.d("dupdata", "loadAdBannerAd: $isAdaptiveSpecialModel")
    Log.d("dupdata", "loadAdBannerAd:  id: $effectiveAdUnitId")
    return withContext(Dispatchers.Main) {
        val bannerAd = AdView(this@loadAdBannerAd)
        // The view stays GONE until a successful load makes it VISIBLE, so a failed banner never
        // takes up layout space.
        bannerAd.visibility = View.GONE
        // adSize.height is scaled by density to px, e.g. 50 × 2.75 = 137.
        val placeholder = AdPlaceholder(
            bannerAd,
            (adSize.height * bannerAd.resources.displayMetrics.density).toInt()
        )
        try {
            bannerAd.loadAd(
                BannerAdRequest.Builder(effectiveAdUnitId, adSize).build(),
                object : AdLoadCallback<BannerAd> {
                    // Failure hides the view and its direct parent, provided the parent is a View,
                    // so the container collapses with the ad.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        runWhenActive {
                            Log.d("dupdata", "onAdFailedToLoad: ${adError.message}")
                            placeholder.destroy()
                            bannerAd.visibility = View.GONE
                            bannerAd.parent?.let {
                                (it as? View)?.visibility = View.GONE
                            }
                            callback(null)
                        }
                    }

                    override fun onAdLoaded(ad: BannerAd) {
                        Log.d("dupdata", "onAdLoaded:banner ")
                        ad.setAdEventCallback(object : BannerAdEventCallback {
                            override fun onAdPaid(value: AdValue) {
                                super.onAdPaid(value)
                                // Paid events are attributed to the unit id actually requested,
                                // which may be the adaptive one rather than adUnitId.
                                logPaidEvent(
                                    value,
                                    effectiveAdUnitId,
                                    ad.responseInfo,
                                    2
                                )
                            }
                        })
                        ad.setBannerAdRefreshCallback(object : BannerAdRefreshCallback {
                        })
                        // On success the placeholder is released instead of destroyed before the
                        // view is shown.
                        runWhenActive {
                            placeholder.release()
                            bannerAd.visibility = View.VISIBLE
                            callback(ad)
                        }
                    }
                })
        } catch (t: Throwable) {
            Log.e("dupdata", "Banner request could not be started", t)
            runWhenActive {
                placeholder.destroy()
                bannerAd.visibility = View.GONE
                bannerAd.parent?.let {
                    (it as? View)?.visibility = View.GONE
                }
                callback(null)
            }
        }
        bannerAd
    }
}

/**
 * Non-suspend banner loader with a fixed LARGE_BANNER size, the given unit id and no placeholder.
 * A throw while starting the load is swallowed, so the callback never runs and the view stays
 * GONE.
 */
fun Context.createBannerAd(
    adUnitID: String,
    callback: BannerAd?.() -> Unit
): AdView {
    val bannerAd = AdView(this)
    bannerAd.visibility = View.GONE
    try {
        bannerAd.loadAd(
            BannerAdRequest.Builder(adUnitID, AdSize.LARGE_BANNER).build(),
            object : AdLoadCallback<BannerAd> {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    runWhenActive {
                        bannerAd.visibility = View.GONE
                        bannerAd.parent?.let { parent ->
                            (parent as? View)?.visibility = View.GONE
                        }
                        callback(null)
                    }
                }

                override fun onAdLoaded(ad: BannerAd) {
                    ad.setAdEventCallback(object : BannerAdEventCallback {
                        override fun onAdPaid(value: AdValue) {
                            super.onAdPaid(value)
                            logPaidEvent(
                                value,
                                adUnitID,
                                ad.responseInfo,
                                2
                            )
                        }
                    })

                    ad.setBannerAdRefreshCallback(object : BannerAdRefreshCallback {
                    })

                    runWhenActive {
                        bannerAd.visibility = View.VISIBLE
                        callback(ad)
                    }
                }
            }
        )
    } catch (_: Throwable) {
        // Failed to load
    }
    return bannerAd
}

/**
 * Follows the same flow as loadAdBannerAd, but adds a "collapsible" extra set to position. A throw
 * while starting the request is swallowed here: the callback is not called and the placeholder is
 * neither destroyed nor released.
 */
suspend fun Context.loadCollapsibleBannerAd(
    adUnitId: String,
    screenType: Int,
    position: String,
    callback: BannerAd?.() -> Unit
): AdView {
    val (adSize, isAdaptiveSpecialModel) = getAdaptiveAdSize(screenType)
    val effectiveAdUnitId = if (isAdaptiveSpecialModel) AdaptiveBannerAdUnit.adaptiveAdUnitId else adUnitId
    val bundle = Bundle()
    // The position string is passed through unchecked in the request's extras bundle.
    bundle.putString("collapsible", position)
    return withContext(Dispatchers.Main) {
        val bannerAd = AdView(this@loadCollapsibleBannerAd)
        bannerAd.visibility = View.GONE
        val placeholder = AdPlaceholder(
            bannerAd,
            (adSize.height * bannerAd.resources.displayMetrics.density).toInt()
        )
        try {
            bannerAd.loadAd(
                BannerAdRequest.Builder(effectiveAdUnitId, adSize).setGoogleExtrasBundle(bundle).build(),
                object : AdLoadCallback<BannerAd> {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        runWhenActive {
                            placeholder.destroy()
                            bannerAd.visibility = View.GONE
                            bannerAd.parent?.let {
                                (it as? View)?.visibility = View.GONE
                            }
                            callback(null)
                        }
                    }

                    override fun onAdLoaded(ad: BannerAd) {
                        ad.setAdEventCallback(object : BannerAdEventCallback {
                            override fun onAdPaid(value: AdValue) {
                                super.onAdPaid(value)
                                logPaidEvent(
                                    value,
                                    effectiveAdUnitId,
                                    ad.responseInfo,
                                    2
                                )
                            }
                        })
                        ad.setBannerAdRefreshCallback(object : BannerAdRefreshCallback {
                        })
                        runWhenActive {
                            placeholder.release()
                            bannerAd.visibility = View.VISIBLE
                            callback(ad)
                        }
                    }
                }
            )
        } catch (_: Throwable) {
            // Failed to load
        }
        bannerAd
    }
}

/**
 * Results go straight to the callback on the SDK's callback thread, not through runWhenActive. A
 * loaded ad arrives wrapped with true; a failure arrives as a null ad with false. If starting the
 * load throws, the callback is never invoked.
 */
fun loadInterstitialAd(adId: String, callback: ((AsInterstitialAd) -> Unit)?) {
    try {
        InterstitialAd.load(AdRequest.Builder(adId).build(), object : AdLoadCallback<InterstitialAd> {
            override fun onAdLoaded(ad: InterstitialAd) {
                // The caller receives the ad before its paid-event callback is attached.
                callback?.invoke(AsInterstitialAd(ad, true))
                ad.setAdEventCallback(object : InterstitialAdEventCallback {
                    override fun onAdPaid(value: AdValue) {
                        super.onAdPaid(value)
                        logPaidEvent(
                            value, adId, ad.responseInfo, 3
                        )
                    }
                })
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                callback?.invoke(AsInterstitialAd(null, false))
            }
        })

    } catch (_: Throwable) {
        // Failed to load
    }
}

/**
 * Requests only the NATIVE ad type. Both outcomes go straight to the caller's lambdas, with no
 * activity check. A throw while building or starting the request is swallowed, and neither lambda
 * runs.
 */
fun loadNativeAd(
    adUnitID: String, onNativeAdLoaded: (NativeAd) -> Unit, onAdFailedToLoad: (LoadAdError) -> Unit
) {
    try {
        val request = NativeAdRequest.Builder(
            adUnitID, listOf(NativeAd.NativeAdType.NATIVE)
        ).build()

        val callback = object : NativeAdLoaderCallback {
            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                super.onNativeAdLoaded(nativeAd)
                // The caller gets the ad before the paid-event callback is set on it.
                onNativeAdLoaded.invoke(nativeAd)
                nativeAd.setAdEventCallback(object : NativeAdEventCallback {
                    override fun onAdPaid(value: AdValue) {
                        super.onAdPaid(value)
                        logPaidEvent(
                            value, adUnitID, nativeAd.responseInfo, 1
                        )
                    }
                })
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                onAdFailedToLoad.invoke(adError)
            }
        }

        NativeAdLoader.load(request, callback)
    } catch (_: Throwable) {
        // Failed to load
    }
}

/**
 * Any context that is not a ComponentActivity, such as an application context, silently drops the
 * action.
 */
fun Context.runWhenActive(action: () -> Unit) {
    (this as? ComponentActivity)?.runOnUiThreadSafe(action)
}

fun ComponentActivity.runOnUiThreadSafe(action: () -> Unit) {
    // State is checked both before and inside the launch, because Main.immediate dispatches later
    // when called off the main thread and the activity may finish in between. lifecycleScope also
    // cancels pending work once the lifecycle is destroyed.
    if (isFinishing || isDestroyed) return
    lifecycleScope.launch(Dispatchers.Main.immediate) {
        if (!isFinishing && !isDestroyed) {
            action()
        }
    }
}
