/*
 * Builds a bare activity and asks createBannerAd for a banner, with a callback that receives the
 * loaded result. With no ad fill, the load fails after the looper runs: the callback gets null and
 * the banner view stays gone.
 */
package com.next.gen.sdk

import android.app.Application
import android.view.View
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** No ad fills here: a banner load fails and the screen's code after the failure runs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BannerLoadFailureTest {
    @Test
    fun failedBannerStaysHiddenAndReportsNoAd() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var reported = false
        // Inside the callback, this is the load result, so reported turns true only when it is
        // null.
        val banner = activity.createBannerAd("test-unit") { reported = this == null }
        // Runs the posted load and its failure callback.
        ShadowLooper.idleMainLooper()
        assertTrue(reported)
        assertEquals(View.GONE, banner.visibility)
    }
}
