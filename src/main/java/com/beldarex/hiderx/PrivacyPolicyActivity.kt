/*
 * Shows a web page in a WebView, with a back button and a banner ad, and puts CalculatorActivity
 * in front whenever the screen comes back from the background. onPause builds the calculator
 * intent and onResume launches it and clears it, while calculatorRedirectEnabled stops that launch
 * from queuing another one.
 */
package com.beldarex.hiderx

import databinding.PrivacyPolicyBinding
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.beldarex.hiderx.activity.CalculatorActivity

class PrivacyPolicyActivity : BaseParentActivityHiderx() {
    lateinit var binding: PrivacyPolicyBinding

    /**
     * Set to false just before the calculator is launched, so the pause that launch causes does
     * not queue another redirect.
     */
    var calculatorRedirectEnabled = true

    // Calculator lock screen to show when the activity comes back from the background
    var calculatorIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadBannerAd(18)
        binding.backButton.setOnClickListener { goBack(it) }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webChromeClient = PrivacyPolicyChromeClient(this)
        binding.webView.webViewClient = PrivacyPolicyWebViewClient(this)
        binding.webView.loadUrl("https://appmaker.example/policy/file-manager")
    }

    override fun onPause() {
        super.onPause()
        if (calculatorRedirectEnabled) {
            calculatorIntent = Intent(this, CalculatorActivity::class.java).putExtra(
                "SET_PASS_WORD_EXTRA", true
            )
            calculatorIntent?.putExtra("FROM_PAUSE", true)
        }
    }

    override fun onResume() {
        super.onResume()
        calculatorRedirectEnabled = true
        // Example: leaving the app and returning gives one pause with the flag true, so the
        // calculator is launched here; coming back from the calculator finds no intent.
        calculatorIntent?.let {
            calculatorRedirectEnabled = false
            startActivity(it)
            calculatorIntent = null
        }

    }

    fun goBack(view: View) {
        onBackPressed()
    }
    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
