/*
 * Opens AmezGameActivity as if from a notification, with no game address set in Remote Config. It
 * expects the activity to finish during setup and start the app's launcher activity instead.
 */
package com.simplemobiletools.filemanager.pro

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Without a game address from Remote Config, the game page opened from a notification starts the app instead. */
@RunWith(RobolectricTestRunner::class)
class AmezGameHomeTest {
    @Test
    fun noGameAddressStartsTheApp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(app, AmezGameActivity::class.java).putExtra("FROM_NOTIFICATION", true)
        val game = Robolectric.buildActivity(AmezGameActivity::class.java, intent).setup().get()
        assertTrue(game.isFinishing)
        // Compares only components, taking the launcher component from the package manager.
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, shadowOf(app).nextStartedActivity.component)
    }
}
