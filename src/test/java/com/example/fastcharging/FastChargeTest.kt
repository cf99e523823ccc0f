/*
 * Runs FastChargeMainScreen against a sticky battery broadcast, then taps the optimize button
 * twice. The first tap is made without the WRITE_SETTINGS app-op and the second with it.
 * Settings.System.canWrite follows the shadowed app-op mode, so switching the mode decides whether
 * a tap opens the system grant page or applies the optimization: brightness set to 20, Wi-Fi off,
 * and the button reading "Done".
 */
package com.example.fastcharging

import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import filemanager.files.fileexplorer.android.folder.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The fast-charge screen shows the battery level; with settings access, optimizing turns Wi-Fi off and dims the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FastChargeTest {
    @Test
    fun showsBatteryAndOptimizes() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The broadcast is sticky, so a receiver registered later in the screen still gets it.
        // Level 45 of scale 100 should show as "45%".
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100))
        // Started by the name that the manifest declares.
        val intent = Intent().setClassName(app, "com.example.fastcharging.FastChargeMainScreen")
        val screen = Robolectric.buildActivity(FastChargeMainScreen::class.java, intent).setup().get()
        assertEquals("45%", screen.findViewById<TextView>(R.id.batteryperecntage).text.toString())

        // Without "modify system settings", as on a fresh install, a tap opens the system page that grants it.
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // MODE_DEFAULT leaves the permission ungranted, as canWrite confirms on the next line.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_DEFAULT)
        assertFalse(Settings.System.canWrite(app))
        // Runs the screen's work delayed by up to 2.1 s before the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        val button = screen.findViewById<TextView>(R.id.optimizeBtn)
        button.performClick()
        // The safe call turns a missing start into an assertion failure instead of an exception.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(screen).nextStartedActivity?.action)

        // The user grants it.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        assertTrue(Settings.System.canWrite(app))
        button.performClick()
        // Lets the delayed optimization work run, so the button text and the settings can be read
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertEquals("Done", button.text.toString())
        assertEquals(20, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        assertFalse((app.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled)
    }
}
