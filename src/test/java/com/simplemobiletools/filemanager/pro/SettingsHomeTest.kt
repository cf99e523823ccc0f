/*
 * Robolectric tests of the settings screen. One test taps each row, checks which activity starts,
 * then checks on a fresh settings screen that night mode is stored and the main activity starts.
 * One reaches settings from the main screen with native graphics and checks that the
 * default-browser switch does not overlap its label. One fills both cache folders and checks that
 * clear cache deletes them and shows a snackbar. Started activities are read one at a time from
 * the application shadow's queue, so each read must match the tap just before it.
 */
package com.simplemobiletools.filemanager.pro

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.example.resources.RemoteConfigUtils
import com.example.resources.feedback.NewFeedbackActivity
import com.simplemobiletools.commons.AppPreferences
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The settings rows open their screens; the default-browser switch stands in its row; night mode is stored and restarts the main screen; clear cache empties the cache. */
@RunWith(RobolectricTestRunner::class)
class SettingsHomeTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun rowsOpenTheirScreensAndNightModeIsSaved() {
        // Remote config defaults are loaded with an empty callback before the settings screen is
        // built.
        RemoteConfigUtils.setFirebaseRemoteConfig(app) {} // the defaults, as the splash loads them
        val settings = Robolectric.buildActivity(SettingsBurger::class.java).setup().get()
        // 25 rounds of a 20 ms sleep plus a looper pass, about half a second, for asynchronous
        // setup to post its results.
        repeat(25) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        // Checks that the row is shown, taps it, runs queued looper tasks and returns the next
        // started intent. That intent is null if nothing started, and the caller's component!!
        // then throws.
        fun tap(id: Int): Intent {
            assertTrue(app.resources.getResourceEntryName(id), settings.findViewById<View>(id).isShown)
            settings.findViewById<View>(id).performClick(); ShadowLooper.idleMainLooper()
            return shadowOf(app).nextStartedActivity
        }
        // Onboarding must be opened with APP_FEATURES_SKIP set to true.
        assertEquals(OnBoardingActivity::class.java.name, tap(R.id.app_features).also { assertTrue(it.getBooleanExtra("APP_FEATURES_SKIP", false)) }.component!!.className)
        assertEquals(NewFeedbackActivity::class.java.name, tap(R.id.feedback).component!!.className)
        assertEquals(Legal::class.java.name, tap(R.id.legal).component!!.className)
        // More apps starts a plain ACTION_VIEW intent, so only its action is checked.
        assertEquals(Intent.ACTION_VIEW, tap(R.id.more_apps).action)
        // The widget screen is built from the intent its row started, to check that its
        // small-widget button is visible.
        val widgets = Robolectric.buildActivity(com.simplemobiletools.filemanager.pro.notification.WidgetActivity::class.java, tap(R.id.widget_activity)).setup().get()
        assertTrue(widgets.findViewById<View>(R.id.widget_add_small).isShown)
        assertEquals(ActivityForPrivacyPolicy::class.java.name, tap(R.id.privacy_policy).component!!.className)
        assertEquals(com.example.cleanmaster.CleanMasterMainActivity::class.java.name, tap(R.id.cleanmaster).component!!.className)
        assertEquals(LanguageSettingActivity::class.java.name, tap(R.id.language_activity).component!!.className)

        // A second settings screen, so the night-mode tap and the restart it causes are read apart
        // from the rows above.
        val night = Robolectric.buildActivity(SettingsBurger::class.java).setup().get()
        repeat(25) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        night.findViewById<View>(R.id.dark_mode).performClick(); ShadowLooper.idleMainLooper()
        // The stored flag is read back through AppPreferences under NIGHT_MODE.
        assertTrue(AppPreferences.getBooleanValue(night, "NIGHT_MODE"))
        assertEquals("com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun defaultBrowserSwitchStandsInItsRowBesideItsWord() {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(FileManagerMainActivity::class.java,
            Intent(app, FileManagerMainActivity::class.java).putExtra("hide_onboarding", "true")).setup().get()
        repeat(30) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        // Empties the started-activity queue, so the next read is the settings screen that the
        // setting button opens.
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.findViewById<View>(R.id.setting).performClick(); ShadowLooper.idleMainLooper()
        // Settings is built from the intent the main screen started, with the extras a real launch
        // would carry.
        val settings = Robolectric.buildActivity(SettingsBurger::class.java, shadowOf(main).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        val row = settings.findViewById<ViewGroup>(R.id.defaultbrowser)
        val switch = settings.findViewById<View>(R.id.set_def_browser)
        // The label is taken as the row's first child.
        val word = row.getChildAt(0) as TextView
        // Maps a descendant's bounds into the row's coordinates, so the label and switch are
        // compared in one frame however deeply each is nested.
        fun rect(v: View) = Rect(0, 0, v.width, v.height).also { row.offsetDescendantRectToMyCoords(v, it) }
        assertTrue(switch.isShown && switch.parent == row && word.text.isNotBlank() && switch.width > 0)
        // Rect.intersects is strict, so a label ending exactly where the switch begins counts as
        // apart.
        assertFalse("${rect(word)} over ${rect(switch)}", Rect.intersects(rect(word), rect(switch)))
    }

    @Test
    fun clearCacheEmptiesTheCacheFoldersAndSaysSo() {
        // Two 5 KiB files (5 × 1024 = 5120 bytes), one in the internal cache and one in the
        // external cache. Parent folders are created first.
        val junk = listOf(File(app.cacheDir, "junk1.tmp"), File(app.externalCacheDir, "junk2.tmp")).onEach { it.parentFile!!.mkdirs(); it.writeBytes(ByteArray(5 * 1024)) }
        val settings = Robolectric.buildActivity(SettingsBurger::class.java).setup().get()
        settings.findViewById<View>(R.id.clear_cache).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(junk.none { it.exists() })
        // The snackbar text is found by the material library's id. With no snackbar, the ?. chain
        // yields null and the comparison fails.
        assertEquals(settings.getString(com.velvatra.videodownloader.R.string.cache_cleared),
            settings.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString())
    }
}
