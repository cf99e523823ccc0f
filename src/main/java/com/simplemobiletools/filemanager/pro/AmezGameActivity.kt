package com.simplemobiletools.filemanager.pro

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.example.resources.RemoteConfigUtils

/**
 * The web game of Remote Config's game_url_data. Opened from a notification it is the only
 * activity of its task, so leaving it (or an empty game address) starts the app at the splash.
 */
class AmezGameActivity : AppCompatActivity() {
    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = RemoteConfigUtils.getGameUrlData(this).gameUrl
        if (url.isEmpty()) return leave()
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
            loadUrl(url)
        }
        setContentView(webView)
    }

    private fun leave() {
        if (intent.getBooleanExtra("FROM_NOTIFICATION", false)) packageManager.getLaunchIntentForPackage(packageName)?.let(::startActivity)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView?.canGoBack() == true) webView?.goBack() else leave()
    }

    override fun onDestroy() {
        webView?.destroy()
        super.onDestroy()
    }
}
