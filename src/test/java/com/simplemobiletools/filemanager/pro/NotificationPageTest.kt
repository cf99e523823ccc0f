/*
 * Robolectric test that starts the notification page activity with a URL under the "URL" extra and
 * checks that its web view loaded that URL. It then presses back and checks that the splash screen
 * is the next activity started.
 */
package com.simplemobiletools.filemanager.pro

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A push message's page: the screen loads its URL; back leaves through the splash screen. */
@RunWith(RobolectricTestRunner::class)
class NotificationPageTest {
    @Test
    fun opensThePageAndBackGoesToSplash() {
        val url = "https://example.com/offer"
        val intent = Intent(ApplicationProvider.getApplicationContext(), NotificationWVActivity::class.java).putExtra("URL", url)
        val page = Robolectric.buildActivity(NotificationWVActivity::class.java, intent).setup().get()
        // Lets tasks queued on the main looper during setup run before the web view's last loaded
        // URL is read.
        ShadowLooper.idleMainLooper()
        assertEquals(url, shadowOf(page.webView).lastLoadedUrl)
        page.onBackPressed()
        // Read from the activity's shadow; component!! throws if back started nothing.
        assertEquals(SplashScreen::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
