/*
 * Drives the premium flow under Robolectric from a bare host activity to the purchase screen. The
 * active network is first given the internet capability, and then the shared openPremiumScreen
 * helper is called. The intent it starts for a result is captured and replayed into a real
 * IapBillingActivity. The await helper pumps the main looper between polls so that posted work and
 * fragment transactions run. The test then waits for the plans fragment and its continue button,
 * and checks the button state and the premium flag.
 */
package com.zenlalin.core_pulgin.payment.in_app_purchase.presentation

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import com.ixrovel.customthemelib.themepreferences.utils.openPremiumScreen
import com.zenlalin.core_pulgin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import premium.PremiumChecker

/** The app opens the purchase screen; the store offers nothing here, so nothing can be bought. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumScreenTest {
    /**
     * Polls get up to 200 times, idling the main looper before each try and sleeping 10 ms after a
     * null. The first non-null value leaves through a non-local return out of repeat. After
     * roughly two seconds of wall time it throws AssertionError, which fails the test.
     */
    private fun <T> await(get: () -> T?): T {
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); get()?.let { return it }; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    @Test
    fun purchaseScreenOpensAndUserStaysUnpaid() {
        // A plain Activity is enough as the caller, since only something to start the screen from
        // is needed; setup() takes it to the resumed state.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cm = host.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        // Gives the active network the internet capability so that any connectivity check on the
        // way to the store reads the device as online.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)

        openPremiumScreen(host)
        // The helper starts the screen for a result, so the intent is taken from the shadow's
        // for-result queue rather than the plain started list.
        val intent: Intent = await { shadowOf(host).nextStartedActivityForResult?.intent }
        assertEquals(IapBillingActivity::class.java.name, intent.component?.className)

        // Robolectric does not launch started activities itself, so the captured intent, extras
        // included, is replayed into a new controller.
        val screen = Robolectric.buildActivity(IapBillingActivity::class.java, intent).setup().get()
        val plans = await { screen.supportFragmentManager.findFragmentById(R.id.container) as? NewPremiumFragment }
        val buy = await { plans.view?.findViewById<View>(R.id.continue_pack) }
        // One more idle runs whatever is still queued once the button exists, so the enabled check
        // sees the settled state rather than the first inflation.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(buy.isEnabled)
        assertFalse(PremiumChecker.isPremium())
    }
}
