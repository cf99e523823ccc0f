/*
 * Takes the ad stored in InterstitialAdManager.loadedAd during onCreate and binds its assets onto
 * a NativeAdView inflated from the ad layout. The view then goes into ad_container, and a
 * countdown starts. Each tick of that countdown updates a number and a progress bar. When it
 * finishes, it swaps the countdown for the close layout and clears backBlocked. The timer is kept
 * in activeTimer so onDestroy can cancel it.
 */
package com.example.resources

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.data.InterstitialAdManager

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

import databinding.ActivityFullscreenNativeAdBinding
import databinding.LayoutFullscreenNativeAdBinding

/**
 * Shows the ad from InterstitialAdManager.loadedAd full screen. Back and close stay blocked
 * during a 5-second countdown, and both exits notify the dismiss listener before finishing.
 */
class FullscreenNativeAdActivity : AppCompatActivity() {

    private var nativeAd: NativeAd? = null

    /**
     * Set to false only by AdCountdownTimer.onFinish; onBackPressed consumes back presses while it
     * is true.
     */
    private var backBlocked = true

    /**
     * Ad layout whose root must be a NativeAdView; rootBinding is the activity layout holding the
     * close layout and ad_container.
     */
    private var binding: LayoutFullscreenNativeAdBinding? = null

    private var rootBinding: ActivityFullscreenNativeAdBinding? = null

    /**
     * Kept so onDestroy can cancel it; a running CountDownTimer would otherwise still call
     * onFinish on views of a finished activity.
     */
    private var activeTimer: CountDownTimer? = null



    /**
     * Assigns every asset view before registerNativeAd, which is the last step. A missing body or
     * call to action turns INVISIBLE and keeps its space, while a missing icon turns GONE and
     * collapses. Any throwable is dropped.
     */
    private fun populateAdView(nativeAd: NativeAd?, adView: NativeAdView) {
        val nativeAd = nativeAd ?: return

        try {
            adView.headlineView = binding?.headline

            // The AdChoicesView is looked up inside adView and set only when the layout has one.
            adView.findViewById<AdChoicesView>(R.id.ad_choices)?.also(adView::setAdChoicesView)

            adView.bodyView = binding?.body
            adView.callToActionView = binding?.callToAction
            binding?.icon?.clipToOutline = true
            adView.iconView = binding?.icon

            binding?.headline?.text = nativeAd.headline

            if (nativeAd.body == null) {
                binding?.body?.visibility = View.INVISIBLE

                binding?.body?.text = ""
            } else {
                binding?.body?.visibility = View.VISIBLE
                binding?.body?.text = nativeAd.body
            }

            if (nativeAd.callToAction == null) {
                binding?.callToAction?.visibility = View.INVISIBLE

                binding?.callToAction?.text = ""
            } else {
                binding?.callToAction?.visibility = View.VISIBLE
                binding?.callToAction?.text = nativeAd.callToAction
            }

            if (nativeAd.icon == null) {
                binding?.icon?.visibility = View.GONE
            } else {
                binding?.icon?.visibility = View.VISIBLE
                binding?.icon?.setImageDrawable(nativeAd.icon?.drawable)
            }

            adView.registerNativeAd(nativeAd, binding?.mediaView)
        }catch (e: Throwable){
        }
    }

    private class AdCountdownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        private val countdownText: TextView?,private val progressBar: ProgressBar?,
        private val countdownLayout: FrameLayout?,
        private val closeLayout: FrameLayout?,
        private val activity: FullscreenNativeAdActivity
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer seconds plus one, so 4,300 ms left shows 5 and 300 ms shows 1.
            val secondsRemaining = (millisUntilFinished / 1000) + 1
            countdownText?.text = secondsRemaining.toString()
            // Counts down in milliseconds against the 5,000 max set in startCountdown.
            progressBar?.progress = millisUntilFinished.toInt()
        }

        override fun onFinish() {
            countdownLayout?.visibility = View.GONE
            closeLayout?.visibility = View.VISIBLE
            activity.backBlocked = false
        }
    }

    private fun startCountdown() {
        val countdownText: TextView? = binding?.countdownText
        val progressBar: ProgressBar? = binding?.progressBar
        val countdownLayout = binding?.countdownLayout
        // The close layout lives in rootBinding, while the countdown views live in the ad binding.
        val closeLayout = rootBinding?.closeLayout

        val countdownTimer =
            AdCountdownTimer(5_000, 1_000, countdownText,progressBar, countdownLayout, closeLayout, this)

        // The max is set before start, so the first tick's progress falls inside the range.
        progressBar?.max = 5_000
        countdownTimer.start()
        activeTimer = countdownTimer

        // onFinish makes this layout visible; a click notifies the dismiss listener and then
        // finishes.
        closeLayout?.setOnClickListener {
            InterstitialAdManager.dismissListener?.onAdDismissedFullScreenContent()
            finish()
        }
    }

    override fun onBackPressed() {
        if (backBlocked) {
            return
        }

        InterstitialAdManager.dismissListener?.onAdDismissedFullScreenContent()

        super.onBackPressed()
    }

    override fun onDestroy() {
        activeTimer?.cancel()
        activeTimer = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }catch (e: Throwable){
        }
        // The immersive flags are applied before super.onCreate, and any failure to set them is
        // ignored.
        super.onCreate(savedInstanceState)

        rootBinding = ActivityFullscreenNativeAdBinding.inflate(layoutInflater)

        setContentView(rootBinding?.root)

        if (InterstitialAdManager.loadedAd == null) {
            finish()
        }

        nativeAd = InterstitialAdManager.loadedAd
        binding = LayoutFullscreenNativeAdBinding.inflate(layoutInflater)
        val adView = binding?.root as? NativeAdView
        // A layout whose root is not a NativeAdView ends the activity before any countdown starts.
        if (adView == null) {
            finish()
            return
        }

        populateAdView(InterstitialAdManager.loadedAd, adView)

        // The container is emptied first, so only this ad view is shown.
        findViewById<FrameLayout>(R.id.ad_container).removeAllViews()
        findViewById<FrameLayout>(R.id.ad_container).addView(adView)

        startCountdown()
    }
}
