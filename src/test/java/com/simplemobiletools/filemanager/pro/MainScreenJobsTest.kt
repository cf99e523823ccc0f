/*
 * Drives the main screen and the screens it leads to under Robolectric: the home's category tiles
 * and recent files, the hider's first-run flow, large files, the Me page, the update check, the
 * premium screen, the rate-us layer and back-to-exit. remote() installs Firebase Remote Config
 * defaults and caches them through RemoteConfigUtils, and clear() calls it with no values after
 * each test. Tests that need exact media register TestMediaStore as the MediaStore provider and
 * add rows with addMediaFile. homeView() scrolls the home's single list until the wanted view is
 * bound.
 */
package com.simplemobiletools.filemanager.pro

import android.Manifest
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.paywall.PremiumDialog
import com.beldarex.hiderx.activity.ActivitySetupPasswordHelp
import com.beldarex.hiderx.activity.CalculatorActivity
import com.beldarex.hiderx.activity.HiderxSplashScreen
import com.beldarex.hiderx.activity.WelcomeActivity
import com.example.resources.Rateus_layer_filemanager
import com.example.resources.RemoteConfigUtils
import com.example.resources.feedback.NewFeedbackActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixrovel.music.appupdate.InAppUpdateNew
import com.simplemobiletools.commons.SizeFormatter
import com.simplemobiletools.filemanager.pro.activities.FM_MeFragment
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import com.simplemobiletools.filemanager.pro.adapters.ItemsListAdapter
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import premium.PremiumChecker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** The main screen's entries and hider entry, premium screen's close, category tiles, recent files, large files, Me page, update check, rate-us layer and exit. */
@RunWith(RobolectricTestRunner::class)
class MainScreenJobsTest {
    /**
     * Read fresh on each access, so it is always the Application of the test that is running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Runs before each test and grants storage access on the shadow application, so the screens
     * find those permissions already granted.
     */
    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Installs empty defaults after each test, so a value such as rate_us_index is not left in
     * place when the next test starts.
     */
    @After fun clear() = remote()

    /**
     * Turns the pairs into the defaults map, then has RemoteConfigUtils fetch and cache them for
     * the app; the completion callback does nothing.
     */
    private fun remote(vararg v: Pair<String, Any>) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*v))
        RemoteConfigUtils.fetchAndCache(app) {}
    }
    /**
     * Fifty rounds of 100 ms looper time and a 20 ms sleep come to 5 s of looper time and about 1
     * s of real time.
     */
    private fun settle() = repeat(50) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    // The main screen as the splash starts it, onboarding done.
    private fun start(): FileManagerMainActivity = Robolectric.buildActivity(FileManagerMainActivity::class.java,
        Intent(app, FileManagerMainActivity::class.java).putExtra("hide_onboarding", "true")).setup().get().also { settle() }

    /**
     * Pulls started intents until none remain, so a later nextStartedActivity returns only what
     * the test itself caused.
     */
    private fun drainStarted(main: FileManagerMainActivity) { while (shadowOf(main).nextStartedActivity != null) Unit }

    // The main screen on Wi-Fi with internet, what it started on the way drained.
    private fun onlineStart(): FileManagerMainActivity {
        // Gives the active network Wi-Fi transport and internet capability before the screen
        // starts, so the screen sees a connection.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI); shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        return start().also { drainStarted(it) }
    }

    // The home is one list: scrolled as a finger does until a row holding [id] is on screen.
    private fun homeView(main: FileManagerMainActivity, id: Int): View {
        val rows = main.fragment!!.binding.recentFileLine
        // Each position is scrolled to and settled, because the home binds only the rows near the
        // screen.
        for (position in 0 until rows.adapter!!.itemCount) {
            rows.scrollToPosition(position); settle()
            // Returns the first bound view with that id.
            rows.findViewById<View>(id)?.let { return it }
        }
        // Fails with the id's resource name when no row of the home holds it.
        error("no row of the home shows ${app.resources.getResourceEntryName(id)}")
    }

    // The size a home tile shows under its name.
    private fun tileSize(main: FileManagerMainActivity, name: String): String {
        // The tile views are numbered by words, one to fourteen, as folder_name_ and folder_size_
        // ids.
        val n = listOf("one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen")
        // Looks each id up by name at run time, since the id is built from a string.
        fun text(v: String) = homeView(main, app.resources.getIdentifier(v, "id", app.packageName)) as TextView
        // Finds the first slot whose name text matches and returns its size text; first throws
        // when no slot carries that name.
        return text("folder_size_" + n.first { text("folder_name_$it").text == name }).text.toString()
    }

    @Test
    fun categoryTilesShowTheSizeOfTheirFiles() {
        // Registers TestMediaStore under the MediaStore authority, so the screen reads only the
        // rows this test adds.
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        // Two photos of 3000 bytes in different folders add up to a 6000-byte Photos tile.
        app.addMediaFile("Pictures", "ph1.jpg", "image/jpeg", 3000); app.addMediaFile("DCIM", "ph2.jpg", "image/jpeg", 3000)
        app.addMediaFile("Movies", "v.mp4", "video/mp4", 1000)
        val main = start()
        assertEquals(SizeFormatter.formatSize(6000), tileSize(main, main.getString(com.example.resources.R.string.photos)))
        assertEquals(SizeFormatter.formatSize(1000), tileSize(main, main.getString(com.example.resources.R.string.videos)))
    }

    @Test
    fun recentFilesAreHeadedByTheDayTheyChanged() {
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        // One hour ago, in seconds.
        val hourAgo = System.currentTimeMillis() / 1000 - 3600
        app.addMediaFile("Pictures", "ph1.jpg", "image/jpeg", 3000, hourAgo); app.addMediaFile("DCIM", "ph2.jpg", "image/jpeg", 3000, hourAgo)
        val main = start()
        // The header is that date formatted as yyyy-MM-dd in the default locale.
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(hourAgo * 1000)), (homeView(main, R.id.recent_file_text) as TextView).text)
    }

    @Test
    fun hiderEntryShowsAndOpensTheSplashThenThePinSetUp() {
        // Lists the app's own package for its uid.
        shadowOf(app.packageManager).setPackagesForUid(android.os.Process.myUid(), app.packageName)
        // Adds an external directory named storage.
        ShadowEnvironment.addExternalDir("storage")
        com.beldarex.hiderx.HiderUtils.prefs = null // an earlier test's vault (and PIN) stays cached in the object
        val main = start()
        drainStarted(main)
        // The toolbar's and the bottom bar's entries have a size a finger can find.
        listOf(R.id.hiderx, R.id.premiumicon, R.id.setting, R.id.shareon_btmnav, R.id.scan_doc, R.id.notes_hm).forEach {
            val v = main.findViewById<View>(it)
            // The id's resource name is the failure message, so a failing entry is named.
            assertTrue(v.resources.getResourceEntryName(it), v.isShown && v.width > 0 && v.height > 0)
        }
        main.findViewById<View>(R.id.hiderx).performClick()
        // The hider entry starts its splash screen.
        var intent = shadowOf(main).nextStartedActivity
        assertEquals(HiderxSplashScreen::class.java.name, intent.component?.className)
        // First use, no PIN yet: splash -> welcome -> set-up help -> the calculator asks for a new PIN.
        for (next in listOf(WelcomeActivity::class.java, ActivitySetupPasswordHelp::class.java, CalculatorActivity::class.java)) {
            // Builds whichever activity the previous screen started, with that very intent.
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent).setup().get()
            settle()
            // The ?. skips screens that have no view with this id.
            screen.findViewById<View>(com.beldarex.hiderx.R.id.G3)?.performClick()
            intent = shadowOf(screen).nextStartedActivity
            // Each screen must start the next one in the list.
            assertEquals(next.name, intent?.component?.className)
        }
        // The intent that opens the calculator carries no SET_PASS_WORD_EXTRA.
        assertFalse(intent.hasExtra("SET_PASS_WORD_EXTRA"))
    }

    @Test
    fun largeFilesListsFilesOver100Mb() {
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        // 120 shl 20 is 125,829,120 bytes, which is 120 MiB and over 100 MB; the small file is 4
        // bytes.
        app.addMediaFile("Movies", "big.bin", "application/octet-stream", 120L shl 20); app.addMediaFile("Movies", "small.bin", "application/octet-stream", 4)
        val main = start()
        homeView(main, R.id.large_files).performClick()
        settle()
        val list = main.supportFragmentManager.fragments.filterIsInstance<ItemsListFragment>().first()
        // The large-files list shows only big.bin.
        assertEquals(listOf("big.bin"), (list.binding.itemListRv.adapter as ItemsListAdapter).listItems.map { it.name })
    }

    @Test
    fun mePageEntryOpensTheBin() {
        val main = start()
        drainStarted(main)
        main.openMeFrag()
        settle()
        val me = main.supportFragmentManager.fragments.filterIsInstance<FM_MeFragment>().single()
        // The id is read from ResourceIds.
        me.requireView().findViewById<View>(ResourceIds.id.me_trash).performClick()
        settle()
        assertEquals(TrashActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun updateCheckOffersNothingWhenNoUpdateExists() {
        val main = start()
        drainStarted(main)
        // Counts the dialogs shown so far, so the check below sees only new ones.
        val shown = ShadowDialog.getShownDialogs().size
        InAppUpdateNew(main).refreshUpdateInfo()
        settle()
        // With no update found, no dialog is added.
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        // No activity is started, and the activity does not finish.
        assertNull(shadowOf(main).nextStartedActivity)
        assertFalse(main.isFinishing)
    }

    @Test
    fun premiumScreenCloseAndBackShowThePremiumDialogWhoseCloseLeaves() {
        val main = onlineStart()
        main.findViewById<View>(R.id.premiumicon).performClick()
        var intent: Intent? = null
        // Waits up to 20 rounds of settle() for the billing screen, which is started for a result.
        repeat(20) { if (intent == null) { settle(); intent = shadowOf(main).nextStartedActivityForResult?.intent } }
        assertEquals(IapBillingActivity::class.java.name, intent!!.component?.className)
        // The X on the screen, then back: each shows the dialog, and its close leaves the screen unpaid.
        for (viaBack in listOf(false, true)) {
            // A new billing screen is built from the same intent for each way of closing it.
            val screen = Robolectric.buildActivity(IapBillingActivity::class.java, intent).setup().get().also { settle() }
            if (viaBack) screen.onBackPressed() else screen.findViewById<View>(R.id.close_button).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog is PremiumDialog && dialog.isShowing)
            dialog.findViewById<View>(R.id.f).performClick()
            settle()
            // After the dialog's click, the screen finishes and the dialog is no longer showing.
            assertTrue(screen.isFinishing && !dialog.isShowing)
        }
        // Closing both ways leaves the user without premium.
        assertFalse(PremiumChecker.isPremium())
    }

    @Test
    fun rateUsLayerAsksAtTheConfiguredCountAndLowStarsGoToFeedback() {
        val main = onlineStart()
        // rate_us_index is set to "1" before the layer is asked to show.
        remote("rate_us_index" to "1")
        Rateus_layer_filemanager.showRateUsLayer(main)
        settle()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(com.example.resources.R.id.star2).performClick()
        // Two stars followed by the rate button open the feedback screen.
        dialog.findViewById<View>(com.example.resources.R.id.btn_rate).performClick()
        settle()
        assertEquals(NewFeedbackActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun backOnHomeAsksAgainThenExitsAndRecordsTheLogin() {
        val main = start()
        main.onBackPressed()
        settle()
        // The first back press does not finish the activity.
        assertFalse(main.isFinishing)
        // The toast must be one of the two "press again" strings.
        assertTrue(ShadowToast.getTextOfLatestToast() in listOf(main.getString(R.string.press_back_again), main.getString(R.string.press_again_to_exit)))
        // LAST_LOGIN is stored in seconds and must be within 60 s of now.
        val login = app.getSharedPreferences("com.example.new_file_manager", Context.MODE_PRIVATE).getLong("LAST_LOGIN", 0)
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - login) < 60)
        main.onBackPressed()
        settle()
        // The second back press finishes the activity.
        assertTrue(main.isFinishing)
    }
}
