/*
 * Drives the app's launch the way the launcher would: follow() builds the launch activity, runs
 * its delayed and background work through settle(), then builds whichever activity it started
 * last, until nothing new starts or ten activities are built. Before each test, a shared storage
 * volume is set and all-files access is left at its default mode, so each test's granted
 * permissions decide access. The tests check splash to permission without access, onboarding only
 * on a first start, and the home screen's storage and category rows after onboarding.
 */
package com.simplemobiletools.filemanager.pro

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.simplemobiletools.filemanager.pro.fragments.ItemsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The program's start, from the launcher as Android starts it. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    // As on a phone: a shared storage volume, and all-files access only where the permission is granted.
    @Before
    fun device() {
        ShadowEnvironment.addExternalDir("storage")
        // MODE_DEFAULT makes the all-files access check fall back to whether
        // MANAGE_EXTERNAL_STORAGE is granted.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_DEFAULT)
    }

    /** Starts the launcher and each activity started after it; returns them in order. */
    private fun follow(): List<Activity> {
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val seen = mutableListOf<Activity>()
        // The cap of ten ends a chain of activities that keep starting one another.
        while (intent != null && seen.size < 10) {
            // An intent without an explicit component is resolved through the package manager to
            // find its target class.
            val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo
                .let { ComponentName(it.packageName, it.name) }
            val cls = Class.forName(component.className).asSubclass(Activity::class.java)
            // setup() takes the activity through its lifecycle to resumed and visible, as after a
            // real launch.
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            seen += activity
            settle()
            // Drains every started intent and keeps the last, so the chain follows where the
            // activity finally went; none started gives null and ends the loop.
            intent = generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull()
        }
        return seen
    }

    private fun names(activities: List<Activity>) = activities.map { it.javaClass.simpleName }

    // Runs the main looper 10 s ahead (splash delays) while background work gets real time.
    private fun settle() = repeat(100) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    @Test
    fun firstStartPassesOnboardingAndReachesMainScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val seen = follow()
        assertEquals("OnBoardingActivity", names(seen).last())
        // single() also fails if the main screen was built more than once.
        val main = seen.single { it.javaClass.simpleName == "FileManagerMainActivity" }
        val onboarding = seen.last()
        passOnboarding(onboarding)
        assertTrue(onboarding.isFinishing)
        assertFalse(main.isFinishing)
        // The next start goes to the main screen without onboarding.
        val again = names(follow())
        assertTrue("FileManagerMainActivity" in again)
        assertFalse("OnBoardingActivity" in again)
    }

    private fun passOnboarding(onboarding: Activity) {
        val next = onboarding.findViewById<android.view.View>(R.id.nextitem)
        // Three taps on next, each settled, are expected to go through the onboarding pages and
        // finish it.
        repeat(3) { next.performClick(); settle() }
    }

    @Test
    fun startWithAccessShowsCategoriesAndStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        passOnboarding(follow().last())
        val main = follow().single { it.javaClass.simpleName == "FileManagerMainActivity" } as FragmentActivity
        val home = main.supportFragmentManager.findFragmentById(R.id.home_fragment_holder_01) as ItemsFragment
        val adapter = home.binding.recentFileLine.adapter!!
        // Reads the view type of every row the adapter holds, not only the rows laid out.
        val types = (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
        // Row type 0 is the storage card, 2 the category tiles.
        assertTrue("$types", 0 in types && 2 in types)
    }

    @Test
    fun startWithoutStorageAccessShowsPermissionActivity() {
        // Nothing is granted here, so with the default app-ops mode the app has no storage access.
        val seen = follow()
        assertEquals("SplashScreen", names(seen).first())
        assertEquals("PermissionActivity", names(seen).last())
    }
}
