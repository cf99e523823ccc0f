/*
 * Builds its only view in code: a WebView with JavaScript and DOM storage on, kept in-app by a
 * plain WebViewClient. An empty or missing address finishes the activity before any view is set.
 */
package com.example.resources

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** Shows the web game whose address comes as the "url" extra; back goes back within the page first. */
class GameWebViewActivity : AppCompatActivity() {
    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        if (url.isNullOrEmpty()) return finish()
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
            loadUrl(url)
        }
        setContentView(webView)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView?.canGoBack() == true) webView?.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // webView is null when onCreate finished early, so the safe call skips it; otherwise the
        // WebView is released with the activity.
        webView?.destroy()
        super.onDestroy()
    }
}
