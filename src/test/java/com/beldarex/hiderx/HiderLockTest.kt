/*
 * Drives CalculatorActivity's keypad through its view binding across the PIN's life. At set-up, a
 * PIN typed twice must lead to SecurityQuestion. When locked, a wrong PIN must start nothing, and
 * after clear the right one must open one of the two home screens. With a recovery question saved,
 * the reset code must also lead to SecurityQuestion.
 */
package com.beldarex.hiderx

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.beldarex.hiderx.activity.CalculatorActivity
import com.beldarex.hiderx.activity.HomeScreen
import com.beldarex.hiderx.activity.HomeScreenHiderxOld
import com.beldarex.hiderx.activity.SecurityQuestion
import databinding.ActivityCalculatorBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper

/** The hider asks for the PIN set on its calculator: a wrong PIN opens nothing, the right one the vault. */
@RunWith(RobolectricTestRunner::class)
class HiderLockTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun calculator(intent: Intent): Pair<CalculatorActivity, ActivityCalculatorBinding> {
        val a = Robolectric.buildActivity(CalculatorActivity::class.java, intent).setup().get()
        // Binds to the first child of the content view, the layout the activity set.
        return a to ActivityCalculatorBinding.bind(a.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
    }

    private fun ActivityCalculatorBinding.type(pin: String) {
        val keys = listOf(btnZero, btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix, btnSeven, btnEight, btnNine)
        // A digit minus '0' is its key's index, so '5' clicks keys[5]; a non-digit would fall out
        // of range.
        pin.forEach { keys[it - '0'].performClick() }
        btnEqual.performClick()
        // Runs the work queued by equals, so its result is visible at once.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Polls every 20 ms for up to 5 seconds for a started activity, returning null if none comes.
     */
    private fun next(a: CalculatorActivity): Intent? {
        val deadline = System.currentTimeMillis() + 5_000
        var i = shadowOf(a).nextStartedActivity
        while (i == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); ShadowLooper.idleMainLooper(); i = shadowOf(a).nextStartedActivity
        }
        return i
    }

    @Test
    fun pinSetOnTheCalculatorOpensTheVault() {
        org.robolectric.Robolectric.setupContentProvider(com.simplemobiletools.filemanager.pro.TestMediaStore::class.java, android.provider.MediaStore.AUTHORITY)
        // Grants the storage permissions up front.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setPackagesForUid(android.os.Process.myUid(), app.packageName)
        ShadowEnvironment.addExternalDir("storage")
        // Set-up, as the set-up help screen starts it: a new PIN, then the same PIN again.
        val (setUp, keys) = calculator(Intent(app, CalculatorActivity::class.java).putExtra("FROM_PAUSE", false))
        keys.type("2580")
        keys.type("2580")
        // The second matching entry confirms the PIN and moves on to the security question.
        assertEquals(SecurityQuestion::class.java.name, next(setUp)?.component?.className)

        // Locked, as the hider's splash starts it.
        val (lock, pad) = calculator(Intent(app, CalculatorActivity::class.java).putExtra("SET_PASS_WORD_EXTRA", true))
        pad.type("1111")
        // Checked at once, with no wait: a wrong PIN must start nothing.
        assertNull(shadowOf(lock).nextStartedActivity)
        // Clears the wrong digits before the right PIN is typed.
        pad.btnClear.performClick()
        pad.type("2580")
        val home = next(lock)?.component?.className
        // Either home screen class passes, and the failure message is the class that was found.
        assertTrue(home, home in setOf(HomeScreen::class.java.name, HomeScreenHiderxOld::class.java.name))

        // The reset code asks the recovery question; it doesn't open new-PIN mode.
        HiderUtils.setStringPref(app, "hider_recovery_q", "First pet?")
        val (reset, resetPad) = calculator(Intent(app, CalculatorActivity::class.java).putExtra("SET_PASS_WORD_EXTRA", true))
        resetPad.type("11223344")
        assertEquals(SecurityQuestion::class.java.name, next(reset)?.component?.className)
    }
}
