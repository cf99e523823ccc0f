/*
 * Shows a legal text screen with tappable links and a banner, and wires three buttons: back, an
 * in-app privacy policy screen, and a policy opened through PolicyNavigator. When the activity
 * pauses, it queues a CalculatorActivity intent carrying SET_PASS_WORD_EXTRA and FROM_PAUSE, and
 * it starts that intent on the next resume. redirectEnabled and pendingCalculatorIntent are shared
 * across onPause and onResume and decide whether a pause should lead to that screen.
 */
package com.beldarex.hiderx.activity

import helpers.ActivityHelper
import helper.PolicyNavigator

import databinding.FileAddListener

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.beldarex.hiderx.BaseParentActivityHiderx
import com.beldarex.hiderx.PrivacyPolicyActivity
import com.beldarex.hiderx.R

class LegalPolicyActivity : BaseParentActivityHiderx() {

    lateinit var binding: FileAddListener
    var pendingCalculatorIntent: Intent? = null
    /**
     * When false, onPause queues nothing; onResume sets it back to true on every resume.
     */
    var redirectEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHelper.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = FileAddListener.inflate(layoutInflater)
        setContentView(binding.root)
        loadBannerAd(24)
        // Without LinkMovementMethod, links in the text are drawn but do not respond to taps.
        binding.legalText.movementMethod = LinkMovementMethod.getInstance()
        binding.legalText.setLinkTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.link_color,
                null
            )
        )

        binding.backButton.setOnClickListener {
            handleBackClick(it)
        }
        binding.privacyButton.setOnClickListener {
            openPrivacyPolicy(it)
        }
        binding.extraButton.setOnClickListener {
            onExtraButtonClick(it)
        }
    }

    private fun handleBackClick(view: View) {
        onBackPressed()
    }

    private fun openPrivacyPolicy(view: View) {
        // Clearing the flag first means the pause caused by this launch queues no lock screen, so
        // returning here shows this page directly.
        redirectEnabled = false
        startActivity(Intent(this, PrivacyPolicyActivity::class.java))
    }

    private fun onExtraButtonClick(view: View) {
        // This path leaves redirectEnabled set, so a pause caused here does queue the calculator
        // intent.
        PolicyNavigator.openPolicy(this)
    }

    override fun onPause() {
        super.onPause()
        // Queue the calculator lock screen to be shown when the activity comes back
        if (redirectEnabled) {
            pendingCalculatorIntent = Intent(
                this,
                CalculatorActivity::class.java
            ).putExtra("SET_PASS_WORD_EXTRA", true)
            pendingCalculatorIntent?.putExtra("FROM_PAUSE", true)
        }
    }

    override fun onResume() {
        super.onResume()
        redirectEnabled = true
        // For example, when the app is sent to the background, onPause queues the intent and the
        // next onResume starts it. The flag is cleared before the launch, so the pause it causes
        // does not queue another.
        pendingCalculatorIntent?.let {
            redirectEnabled = false
            startActivity(it)
            pendingCalculatorIntent = null
        }
    }
}
