/*
 * Shows a PhotoViewer fragment for the images in DataHolderforImageViewer, starting at the
 * position the intent passes. Opening shows an ad whose id comes from remote config, and leaving
 * waits on an interstitial and reports RESULT_OK when modified is set.
 */
package com.simplemobiletools.commons.activities

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import activities.SimpleActivity
import com.example.resources.DataHolderforImageViewer
import com.example.resources.RemoteConfigUtils
import com.example.resources.runOnMainDispatcher
import com.example.resources.showInterstitialAd
import com.example.resources.showAdForId
import com.simplemobiletools.commons.PhotoViewer
import com.simplemobiletools.commons.R
import com.simplemobiletools.commons.ThemeUtils
import kotlinx.coroutines.launch

class ImageViewer : SimpleActivity() {
    // When set, closing the viewer reports RESULT_OK to the caller
    var modified = false

    override fun onBackPressed() {
        // The result is set before the ad so it is already in place when the deferred back
        // handling closes the screen.
        if (modified) {
            setResult(Activity.RESULT_OK)
        }
        showInterstitialAd(this) {
            // Runs only from the ad callback, so the screen closes after the interstitial step.
            super.onBackPressed()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so views inflated afterwards use it.
        ThemeUtils.applyThemeOnCreate(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_viewer)
        val medium = DataHolderforImageViewer.INSTANCE.imagePaths
        if (medium.isNullOrEmpty()) {
            finish()
        }

        // Missing extras fall back to the first image and a non-Drive source.
        val pos = intent.getIntExtra("pos", 0)
        val isDrive = intent.getBooleanExtra("isDrive",false)
        supportFragmentManager.beginTransaction().add(R.id.fragment_holder, PhotoViewer.newInstance(pos, isDrive)).commit()

        lifecycleScope.launch {
            val result = runOnMainDispatcher {
                RemoteConfigUtils.getEntryInterstitialId(this@ImageViewer)
            }
            showAdForId(this@ImageViewer, result, null)
        }

    }

}
