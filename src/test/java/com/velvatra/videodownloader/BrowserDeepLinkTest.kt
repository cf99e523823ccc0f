/*
 * A single Robolectric test checks that an external browsable link is routed into the downloader's
 * browser. The link resolves to the router activity through the package manager. Once the router's
 * wait elapses, it starts the browser. The browser activity is then built from the recorded
 * intent, and the test polls until its page fragment has a view whose WebView loaded the link.
 */
package com.velvatra.videodownloader

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.velvatra.videodownloader.fragments.BrowserFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A web link opened from outside lands in the downloader's browser, on that page. */
@RunWith(RobolectricTestRunner::class)
class BrowserDeepLinkTest {
    @Test
    fun viewLinkOpensTheBrowserOnThatPage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page")).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolving through the package manager checks the manifest's intent filter, not just the
        // class.
        val target = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(BrowserDeepLink::class.java.name, target.name)
        val router = Robolectric.buildActivity(BrowserDeepLink::class.java, link).setup().get()
        // No entry ad fills: the router waits out its entry-ad time, then opens the browser.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS)
        val started = shadowOf(router).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, started.component?.className)
        // Robolectric only records started activities, so the browser is built from the recorded
        // intent.
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, started).setup().get()
        var fragment: BrowserFragment? = null
        // The test polls up to 100 times with 50 ms sleeps, about 5 s in all, because the fragment
        // appears only after posted work runs.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            fragment = browser.supportFragmentManager.findFragmentById(R.id.video_tab_frames) as? BrowserFragment
            if (fragment?.view != null) break
            Thread.sleep(50)
        }
        // The shadow records the last URL the WebView was asked to load.
        assertEquals("https://example.com/page", shadowOf(fragment!!.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
