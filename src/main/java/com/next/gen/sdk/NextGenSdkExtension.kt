package com.next.gen.sdk

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import ads.AdPlaceholder
import ads.AsInterstitialAd
import ads.FolderPickerBinding
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

private var adaptiveScreenTypes: IntArray? = null
private var screenTypesLoaded = false

fun Context.getScreenWidthDpOf(): Int {
    return getScreenWidthDp()
}

/**
 * Screen width in dp as Int
 */
fun Context.getScreenWidthDp(): Int {
    val displayMetrics = this.resources.displayMetrics
    // For example, 1080 px at density 2.625 gives 411 dp (truncated).
    return (displayMetrics.widthPixels / displayMetrics.density).toInt()
}

/**
 * The Boolean is true only when screenType is listed and the first size call succeeds. Any
 * exception falls back to b2.a_2.h with false.
 */
suspend fun Context.getAdaptiveAdSize(screenType: Int): Pair<b2.a_2, Boolean> {
    return withContext(Dispatchers.IO) {
        val adaptiveSdkModels = loadAdaptiveScreenTypes()

        if (adaptiveSdkModels.contains(screenType)) {
            try {
                return@withContext Pair(
                    b2.a_2.g.i(
                        applicationContext,
                        getScreenWidthDpOf()
                    ),
                    true
                )
            } catch (_: Exception) {
                return@withContext Pair(b2.a_2.h, false)
            }
        } else
            try {
                return@withContext Pair(
                    b2.a_2.g.l(
                        applicationContext,
                        getScreenWidthDpOf()
                    ),
                    false
                )
            } catch (e: Exception) {
                return@withContext Pair(b2.a_2.h, false)
            }
    }
}


/**
 * The flag is set before the lookup, so a failed read or an empty list is remembered as empty and
 * never read again in this process.
 */
private suspend fun loadAdaptiveScreenTypes(): IntArray {
    if (screenTypesLoaded) {
        return adaptiveScreenTypes ?: intArrayOf()
    }

    screenTypesLoaded = true

    // The value lists screen type codes separated by commas, slashes or spaces,
    // or is a JSON array of them.
    adaptiveScreenTypes = try {
        // Any throw here, including a malformed JSON array, ends up as null and therefore as an
        // empty list.
        val raw = z4.j_2.l()
            .p("large_adaptive_banner_screen_types")
        val parsed = parseScreenTypes(raw)
        parsed.takeIf { it.isNotEmpty() }
    } catch (_: Throwable) {
        null
    }

    return adaptiveScreenTypes ?: intArrayOf()
}

/**
 * Invalid entries are dropped and duplicates removed, keeping the first order: "3, 5/7 x 3" gives
 * [3, 5, 7]. Empty pieces from ", " fail toIntOrNull and are dropped too.
 */
private fun parseScreenTypes(raw: String): IntArray {
    val value = raw.trim()
    if (value.isEmpty()) {
        return intArrayOf()
    }

    val parsedCodes = ArrayList<Int?>()
    if (value.startsWith("[")) {
        val array = JSONArray(value)
        for (index in 0 until array.length()) {
            // optString accepts both 4 and "4" as entries.
            parsedCodes += array.optString(index).toIntOrNull()
        }
    } else {
        value.split(",", "/", " ").forEach { item ->
            parsedCodes += item.trim().toIntOrNull()
        }
    }
    return parsedCodes.filterNotNull().distinct().toIntArray()
}

fun getAdaptiveAdSizeSync(activity: Context): b2.a_2 {
    return try {
        b2.a_2.g.l(
            activity.applicationContext,
            activity.getScreenWidthDp().toInt()
        )
    } catch (_: Exception) {
        b2.a_2.h
    }
}


/**
 * The scope is not tied to any lifecycle. callback runs after the init completion callback, or
 * straight away if the init call throws.
 */
fun initAdMob(context: Context, callback: CoroutineScope.() -> Unit) {
    val scope = CoroutineScope(Dispatchers.IO)
    scope.launch {
        try {
            Z1.a_2.a.c(
                context,
                e2.b_2.a_2("ca-app-pub-0000000000000000~0000000000").a()
            ) {
                scope.launch { callback(scope) }
            }
        } catch (e: Throwable) {
            callback(scope)
        }
    }
}

fun initAdMob(
    context: Context,
    callback: CoroutineScope.() -> Unit,
    callbackImmediate: CoroutineScope.() -> Unit,
    callbackStartInt: suspend () -> Unit
) {
    // callbackStartInt finishes before init starts. callbackImmediate runs right after init is
    // requested and can run before callback.
    val resultScope = CoroutineScope(Dispatchers.IO)
    resultScope.launch {
        callbackStartInt()
        Z1.a_2.a.c(
            context, e2.b_2.a_2("ca-app-pub-0000000000000000~0000000000").a()
        ) {
            resultScope.launch { callback(resultScope) }
        }
        callbackImmediate(resultScope)
    }
}


suspend fun Context.loadAdBannerAd(
    adUnitId: String, screenType: Int, callback: b2.c_2?.() -> Unit
): b2.b_2 {
    val (adSize, isAdaptiveSpecialModel) = getAdaptiveAdSize(screenType)
    // For listed screen types the request and the paid events use the shared adaptive unit id
    // instead of adUnitId.
    val adTransparent = if (isAdaptiveSpecialModel) FolderPickerBinding.adaptiveAdUnitId else adUnitId

    Log.d("dupdata", "loadAdBannerAd: $isAdaptiveSpecialModel")
    Log.d("dupdata", "loadAdBannerAd:  id: $adTransparent")
    // The view is built on Main, after the size lookup has finished on IO.
    return withContext(Dispatchers.Main) {
        val bannerAd = b2.b_2(this@loadAdBannerAd)
        // The banner stays hidden until a load succeeds. The caller must attach the returned view
        // itself.
        bannerAd.visibility = View.GONE
        // adSize.b() is scaled by density to px, e.g. 50 × 2.75 = 137.
        val adView = AdPlaceholder(
            bannerAd,
            (adSize.b() * bannerAd.resources.displayMetrics.density).toInt()
        )
        try {
            bannerAd.f(
                b2.f.a_2(adTransparent, adSize).u(),
                object : c2.d_2<b2.c_2> {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        runWhenActive {
                            Log.d("dupdata", "onAdFailedToLoad: ${adError.d()}")
                            adView.destroy()
                            bannerAd.visibility = View.GONE
                            // The parent is hidden too, so a failed banner leaves no empty
                            // container.
                            bannerAd.parent?.let {
                                (it as? View)?.visibility = View.GONE
                            }
                            // callback(null) reports failure. A loaded ad is always passed
                            // non-null.
                            callback(null)
                        }
                    }

                    override fun onAdLoaded(ad: b2.c_2) {
                        Log.d("dupdata", "onAdLoaded:banner ")
                        ad.setAdEventCallback(object : b2.d_2 {
                            override fun onAdPaid(value: c2.h) {
                                super.onAdPaid(value)
                                trackPaidEvent(
                                    value,
                                    adTransparent,
                                    ad.responseInfo,
                                    2
                                )
                            }
                        })
                        ad.setBannerAdRefreshCallback(object : b2.e_2 {
                        })
                        runWhenActive {
                            adView.release()
                            bannerAd.visibility = View.VISIBLE
                            callback(ad)
                        }
                    }
                })
        } catch (t: Throwable) {
            Log.e("dupdata", "Banner request could not be started", t)
            // A request that throws is reported the same way as a load failure.
            runWhenActive {
                adView.destroy()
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

fun Context.createBannerAd(
    adUnitID: String,
    callback: b2.c_2?.() -> Unit
): b2.b_2 {
    val bannerAd = b2.b_2(this)
    bannerAd.visibility = View.GONE
    try {
        bannerAd.f(
            b2.f.a_2(adUnitID, b2.a_2.l).u(),
            object : c2.d_2<b2.c_2> {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    runWhenActive {
                        bannerAd.visibility = View.GONE
                        bannerAd.parent?.let { parent ->
                            (parent as? View)?.visibility = View.GONE
                        }
                        callback(null)
                    }
                }

                override fun onAdLoaded(ad: b2.c_2) {
                    ad.setAdEventCallback(object : b2.d_2 {
                        override fun onAdPaid(value: c2.h) {
                            super.onAdPaid(value)
                            trackPaidEvent(
                                value,
                                adUnitID,
                                ad.responseInfo,
                                2
                            )
                        }
                    })

                    ad.setBannerAdRefreshCallback(object : b2.e_2 {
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

suspend fun Context.loadCollapsibleBannerAd(
    adUnitId: String,
    height: Int,
    color: String,
    callback: b2.c_2?.() -> Unit
): b2.b_2 {
    val (adSize, isAdaptiveSpecialModel) = getAdaptiveAdSize(height)
    val edit = if (isAdaptiveSpecialModel) FolderPickerBinding.adaptiveAdUnitId else adUnitId
    val bundle = Bundle()
    bundle.putString("collapsible", color)
    return withContext(Dispatchers.Main) {
        val bannerAd = b2.b_2(this@loadCollapsibleBannerAd)
        bannerAd.visibility = View.GONE
        val adView = AdPlaceholder(
            bannerAd,
            (adSize.b() * bannerAd.resources.displayMetrics.density).toInt()
        )
        try {
            bannerAd.f(
                b2.f.a_2(edit, adSize).r(bundle).u(),
                object : c2.d_2<b2.c_2> {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        runWhenActive {
                            adView.destroy()
                            bannerAd.visibility = View.GONE
                            bannerAd.parent?.let {
                                (it as? View)?.visibility = View.GONE
                            }
                            callback(null)
                        }
                    }

                    override fun onAdLoaded(ad: b2.c_2) {
                        ad.setAdEventCallback(object : b2.d_2 {
                            override fun onAdPaid(value: c2.h) {
                                super.onAdPaid(value)
                                trackPaidEvent(
                                    value,
                                    edit,
                                    ad.responseInfo,
                                    2
                                )
                            }
                        })
                        ad.setBannerAdRefreshCallback(object : b2.e_2 {
                        })
                        runWhenActive {
                            adView.release()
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

fun loadInterstitialAd(adId: String, callback: ((AsInterstitialAd) -> Unit)?) {
    try {
        j2.a_2.s.a(c2.f.a_2(adId).u(), object : c2.d_2<j2.a_2> {
            override fun onAdLoaded(ad: j2.a_2) {
                callback?.invoke(AsInterstitialAd(ad, true))
                ad.setAdEventCallback(object : j2.b_2 {
                    override fun onAdPaid(value: c2.h) {
                        super.onAdPaid(value)
                        trackPaidEvent(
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

fun loadNativeAd(
    adUnitID: String, onNativeAdLoaded: (NativeAd) -> Unit, onAdFailedToLoad: (LoadAdError) -> Unit
) {
    try {
        val request = NativeAdRequest.Builder(
            adUnitID, listOf(NativeAd.NativeAdType.NATIVE)
        ).build()

        val callback = object : k2.h {
            override fun b(nativeAd: NativeAd) {
                super.b(nativeAd)
                onNativeAdLoaded.invoke(nativeAd)
                nativeAd.setAdEventCallback(object : k2.c_2 {
                    override fun onAdPaid(value: c2.h) {
                        super.onAdPaid(value)
                        trackPaidEvent(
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
 * The action runs only when this Context is a ComponentActivity. For any other Context it is
 * dropped, and so are the ad callbacks above.
 */
fun Context.runWhenActive(action: () -> Unit) {
    (this as? ComponentActivity)?.runOnUiThreadSafe(action)
}

fun ComponentActivity.runOnUiThreadSafe(action: () -> Unit) {
    // This is checked again inside the coroutine because the activity may finish before the
    // launched block runs.
    if (isFinishing || isDestroyed) return
    // Main.immediate runs the action without a re-post when already on the main thread.
    lifecycleScope.launch(Dispatchers.Main.immediate) {
        if (!isFinishing && !isDestroyed) {
            action()
        }
    }
}
