/*
 * Robolectric test of the reward screen in two steps, sharing the application's started-activity
 * queue and the stored preferences. First it taps watch-ad and checks that the stored rewarded-ad
 * count stays 0, since no ad fills. Then it taps the premium icon and polls for the next started
 * activity, expecting the in-app billing screen's class.
 */
package com.simplemobiletools.filemanager.pro

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.example.resources.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/** No rewarded ad fills, so watching counts nothing; the premium icon opens the purchase screen. */
@RunWith(RobolectricTestRunner::class)
class RewardHomeTest {
    @Test
    fun unfilledAdLeavesTheCountAndPremiumOpensPurchase() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val cm = app.getSystemService(ConnectivityManager::class.java) // online: the premium icon checks the network
        // The capability set holds only INTERNET and is attached to the active network, so the
        // online check sees a connection before the screen is built.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val reward = Robolectric.buildActivity(RewardActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        reward.findViewById<View>(R.id.watch_ad_button).performClick()
        ShadowLooper.idleMainLooper()
        // 0L means the click credited nothing to REWARDED_AD_COUNT in the preference store.
        assertEquals(0L, PreferenceStore.getLong(reward, "REWARDED_AD_COUNT"))

        reward.findViewById<View>(R.id.premiumicon_reward).performClick()
        // The billing screen can start only after later looper work. The loop sleeps 20 ms and
        // runs the main looper until an activity is queued or 5000 ms of wall time pass. If none
        // comes, next stays null and next.component throws.
        val deadline = System.currentTimeMillis() + 5_000
        var next = shadowOf(app).nextStartedActivity
        while (next == null && System.currentTimeMillis() < deadline) { Thread.sleep(20); ShadowLooper.idleMainLooper(); next = shadowOf(app).nextStartedActivity }
        assertEquals("com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity", next.component!!.className)
    }
}
