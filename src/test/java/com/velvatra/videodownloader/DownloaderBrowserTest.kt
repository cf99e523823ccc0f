package com.velvatra.videodownloader

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.velvatra.videodownloader.fragments.BrowserFragment
import com.velvatra.videodownloader.fragments.HistoryViewAllFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.InetSocketAddress

/** An address typed in the home's search opens the browser, which loads it. */
@RunWith(RobolectricTestRunner::class)
class DownloaderBrowserTest {
    @Test
    fun typedAddressOpensInBrowser() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The machine is online; search suggestions come from a server on it.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = "[\"example.com\",[\"example.com\"]]".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        app.getSharedPreferences("downloader_api_prefs", Context.MODE_PRIVATE).edit()
            .putString("suggest_url", "http://127.0.0.1:${server.address.port}/?q=").commit()
        try {
            val home = Robolectric.buildActivity(RocksDownloaderMainScreen::class.java).setup().get()
            ShadowLooper.idleMainLooper()
            val page = home.supportFragmentManager.findFragmentById(R.id.video_home_page) as NewHomePageFragment
            page.binding.webBox.performClick()
            ShadowLooper.idleMainLooper()
            val search = home.supportFragmentManager.findFragmentById(R.id.video_home_page) as HistoryViewAllFragment
            val field = search.requireView().findViewById<EditText>(R.id.edSearchEngine)
            field.setText("example.com")
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            ShadowLooper.idleMainLooper()

            val started = shadowOf(home).nextStartedActivity
            assertEquals(BrowserActivity::class.java.name, started.component?.className)
            assertEquals("https://example.com", started.getStringExtra("URL_EXTRA"))

            val browser = Robolectric.buildActivity(BrowserActivity::class.java, started).setup().get()
            var fragment: BrowserFragment? = null
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                fragment = browser.supportFragmentManager.findFragmentById(R.id.video_tab_frames) as? BrowserFragment
                if (fragment?.view != null) break
                Thread.sleep(50)
            }
            val webView = fragment!!.requireView().findViewById<android.webkit.WebView>(R.id.webView)
            assertEquals("https://example.com", shadowOf(webView).lastLoadedUrl)
        } finally {
            server.stop(0)
        }
    }
}
