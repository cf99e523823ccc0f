package com.beldarex.hiderx

import android.app.Activity
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** Shows the policy page's title as the screen's title. */
class PrivacyPolicyChromeClient(private val activity: Activity) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
        if (!title.isNullOrEmpty()) activity.title = title
    }
}

/** Keeps links of the policy page inside the screen's WebView. */
class PrivacyPolicyWebViewClient(private val activity: Activity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) = false
}
