package com.velvatra.videodownloader

import android.view.inputmethod.EditorInfo
import com.velvatra.videodownloader.fragments.BrowserFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** An address typed on the downloader's home opens the browser, which loads it. */
@RunWith(RobolectricTestRunner::class)
class DownloaderBrowserTest {
    @Test
    fun typedAddressOpensInBrowser() {
        val home = Robolectric.buildActivity(RocksDownloaderMainScreen::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val page = home.supportFragmentManager.findFragmentById(R.id.video_home_page) as NewHomePageFragment
        page.binding.webBox.setText("example.com")
        page.binding.webBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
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
    }
}
