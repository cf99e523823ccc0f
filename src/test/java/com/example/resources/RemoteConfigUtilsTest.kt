/*
 * Sets up Remote Config through RemoteConfigUtils with no values from a server. It then runs the
 * main looper so the completion callback fires, and reads three keys. Each should come back as the
 * default the code uses: 1, 2, and the fallback string that the caller passes in.
 */
package com.example.resources

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/** Remote Config serves the defaults: a key the code reads with a default comes back as it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigUtilsTest {
    @Test
    fun keyWithoutRemoteValueGivesTheCodesDefault() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        var fetched = false
        RemoteConfigUtils.setFirebaseRemoteConfig(context) { fetched = true }
        // The completion callback is posted, so the looper must run before fetched turns true.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, fetched)
        // runBlocking because these getters suspend.
        assertEquals(1, runBlocking { RemoteConfigUtils.getPreloadBufferSize() })
        assertEquals(2, runBlocking { RemoteConfigUtils.getHomeStorageTupleVariant() })
        assertEquals("fallback", RemoteConfigUtils.getDeepLinkEntryInterstitialId(context, "fallback"))
    }
}
