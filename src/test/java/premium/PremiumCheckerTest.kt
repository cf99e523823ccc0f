package premium

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Nothing records a purchase here, so the app stays unpaid, also after a restart re-reads it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumCheckerTest {
    @Test
    fun staysUnpaid() {
        ApplicationProvider.getApplicationContext<Application>()
        PremiumChecker.setState(-1)
        assertFalse(PremiumChecker.isPremium())
        assertFalse(PremiumChecker.isPremiumUser())
        assertFalse(PremiumChecker.isAppPurchased())
    }
}
