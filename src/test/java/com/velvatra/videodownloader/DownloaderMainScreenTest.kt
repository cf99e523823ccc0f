package com.velvatra.videodownloader

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The downloader's main screen opens with its home page in place. */
@RunWith(RobolectricTestRunner::class)
class DownloaderMainScreenTest {
    @Test
    fun mainScreenShowsHomePage() {
        val activity = Robolectric.buildActivity(RocksDownloaderMainScreen::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.video_home_page) is NewHomePageFragment)
    }
}
