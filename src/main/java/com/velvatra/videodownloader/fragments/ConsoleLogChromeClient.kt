/*
 * Chrome client that marks every page console message as handled, so WebView skips its own default
 * logging.
 */
package com.velvatra.videodownloader.fragments

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

class ConsoleLogChromeClient : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        super.onConsoleMessage(consoleMessage)
        return true
    }
}
