/*
 * Shows the privacy policy page in a WebView with JavaScript enabled, after setting up the banner
 * ad; if any setup step throws, the activity closes instead of staying on a broken screen.
 */
package com.simplemobiletools.filemanager.pro

import android.os.Bundle
import android.webkit.WebView

import com.simplemobiletools.filemanager.pro.notification.BaseParentActivityFileManager

class ActivityForPrivacyPolicy : BaseParentActivityFileManager() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_for_privacy_policy)
            loadBannerAd(32)
            resumeAndShowAd()
            val webView = findViewById<WebView>(R.id.webView)
            webView.settings.javaScriptEnabled = true
            webView.loadUrl("https://privacy.example/policy/file-manager")

        } catch (e: Exception) {
            // The ad is hidden before finishing, because the banner may already have been
            // requested above.
            hideAd()
            finish()
        }
    }

}
