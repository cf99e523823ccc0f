/*
 * Shows a welcome screen whose help link carries the launching intent's FROM_PAUSE and COMING_FROM
 * extras on to ActivitySetupPasswordHelp and then closes this screen. Interstitial ads are
 * requested after the first layout and on back; a banner ad loads during creation.
 */
package com.beldarex.hiderx.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.beldarex.hiderx.BaseParentActivityHiderx
import com.beldarex.hiderx.R
import com.example.resources.showInterstitialAd

class WelcomeActivity : BaseParentActivityHiderx() {

    private var fromPause: Boolean? = false
    private var comingFrom: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.i)
        fromPause = intent?.getBooleanExtra("FROM_PAUSE", false)
        comingFrom = intent?.getStringExtra("COMING_FROM")
        setupClickListeners()
        // Posting to the decor view delays the ad request until the current setup finishes and the
        // layout is queued.
        window.decorView.post {
            showInterstitialAd { emptyAction() }
        }
        loadBannerAd(28)
    }

    private fun emptyAction() {
    }

    private fun setupClickListeners() {
        findViewById<View?>(R.id.D)?.setOnClickListener { view: View? ->
            onBackButtonClick(
                view
            )
        }

        findViewById<View?>(R.id.G3)?.setOnClickListener { view: View? ->
            openPasswordHelp(
                view
            )
        }
    }

    fun onBackButtonClick(view: View?) {
        onBackPressed()
    }

    fun openPasswordHelp(view: View?) {
        val intent =
            Intent(this@WelcomeActivity, ActivitySetupPasswordHelp::class.java)
        intent.putExtra("FROM_PAUSE", fromPause)
        intent.putExtra("COMING_FROM", comingFrom.toString())
        this@WelcomeActivity.startActivity(intent)
        // Finishing keeps this screen out of the back stack behind the help screen.
        finish()
    }


    override fun onBackPressed() {
        // Back navigation happens only when showInterstitialAd invokes this callback.
        showInterstitialAd {
            super.onBackPressed()
        }

    }
}
