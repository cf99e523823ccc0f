/*
 * Robolectric tests with native graphics that start the main screen, drive it to other screens and
 * check what a user would see on real measured views. They check matching button sizes, lists
 * filling more than half the window, words on one line, drawn views not overlapping and text
 * contrasting with the pixels behind it. start() builds the main activity with onboarding skipped,
 * then settle() runs the looper. homeView() scrolls the home list to reach a row. onScreen() and
 * assertApart() compare screen rectangles. Storage permissions are granted before each test, and
 * remote config defaults are reset after each.
 */
package com.simplemobiletools.filemanager.pro

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.paywall.PremiumDialog
import com.example.resources.RemoteConfigUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.util.concurrent.TimeUnit

/** Screens reached from the main screen, drawn readable: view all and back, the premium dialog, the exit card, the properties dialog, the status saver sheet. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreensReadableTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * remote() with no pairs sets empty defaults, undoing flags such as the exit-banner one set by
     * a test.
     */
    @After fun clear() = remote()

    /**
     * Puts the pairs into Firebase Remote Config as defaults, then calls
     * RemoteConfigUtils.fetchAndCache with an empty callback.
     */
    private fun remote(vararg v: Pair<String, Any>) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*v))
        RemoteConfigUtils.fetchAndCache(app) {}
    }
    /**
     * Fifty rounds, each advancing the main looper clock by 100 ms and sleeping 20 ms. That is 5 s
     * of looper time and at least 1 s of wall time for background work to post back.
     */
    private fun settle() = repeat(50) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    // The main screen as the splash starts it, onboarding done.
    private fun start(): FileManagerMainActivity = Robolectric.buildActivity(FileManagerMainActivity::class.java,
        Intent(app, FileManagerMainActivity::class.java).putExtra("hide_onboarding", "true")).setup().get().also { settle() }

    // The home is one list: scrolled as a finger does until a row holding [id] is on screen.
    private fun homeView(main: FileManagerMainActivity, id: Int): View {
        // recentFileLine is a RecyclerView that holds views only for bound rows, so each position
        // is scrolled to before the search.
        val rows = main.fragment!!.binding.recentFileLine
        for (position in 0 until rows.adapter!!.itemCount) {
            // settle() after each scroll lets the layout pass bind the newly reached row.
            rows.scrollToPosition(position); settle()
            rows.findViewById<View>(id)?.let { return it }
        }
        // Reached only when no position from 0 to itemCount − 1 produced a view with that id. The
        // message names the id's resource entry.
        error("no row of the home shows ${app.resources.getResourceEntryName(id)}")
    }

    /**
     * The view's screen position plus its size. For example, a 40×20 view at (10, 300) gives
     * Rect(10, 300, 50, 320).
     */
    private fun onScreen(v: View) = IntArray(2).let { v.getLocationOnScreen(it); Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

    // The views that [root] draws (shown, not containers, with a size) lie apart from each other.
    private fun assertApart(root: View) {
        // Only leaf views are kept, since a container always encloses its children. Views with
        // zero width or height draw nothing.
        val drawn = root.allViews.filter { it.isShown && it !is ViewGroup && it.width > 0 && it.height > 0 }.map { it to onScreen(it) }.toList()
        // Each unordered pair is checked once, so n views take n(n−1)/2 checks: 4 views give 6.
        // Rect.intersects is strict, so views whose edges touch count as apart.
        drawn.forEachIndexed { i, (a, ra) -> drawn.drop(i + 1).forEach { (b, rb) -> assertFalse("$a $ra over $b $rb", Rect.intersects(ra, rb)) } }
    }

    @Test
    fun viewAllShowsTheListUnderASmallViewModeButtonAndBackShowsTheHome() {
        // TestMediaStore is registered under the MediaStore authority before the main screen
        // starts. The two files added here are exactly the names the list must show.
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        app.addMediaFile("Pictures", "a.jpg", "image/jpeg", 3000); app.addMediaFile("DCIM", "b.jpg", "image/jpeg", 3000)
        val main = start()
        homeView(main, R.id.view_all).performClick(); settle()
        // The view-mode button is as large as its toolbar neighbours, and the list of the recent files shows below.
        val button = main.findViewById<View>(R.id.change_layout)
        val setting = main.findViewById<View>(R.id.setting)
        assertTrue(button.isShown)
        assertEquals(setting.width to setting.height, button.width to button.height)
        // single() fails if there is no ItemsListFragment or there is more than one.
        val list = main.supportFragmentManager.fragments.filterIsInstance<ItemsListFragment>().single().binding.itemListRv
        assertTrue(list.isShown && list.height > main.window.decorView.height / 2)
        // Compared as sets, so row order does not matter. Only rows currently laid out are read.
        assertEquals(setOf("a.jpg", "b.jpg"), list.children.map { it.findViewById<TextView>(R.id.item_name).text.toString() }.toSet())
        main.onBackPressed(); settle()
        val home = main.binding.homeFragmentHolder01
        // After back, the home holder must again be shown and fill more than half the window.
        assertTrue(home.isShown && home.height > main.window.decorView.height / 2)
    }

    @Test
    fun premiumDialogIsWideEnoughForItsWords() {
        // Wi-Fi transport plus the INTERNET capability, set before the main screen starts.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI); shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val main = start()
        // Empties the queue of activities started during startup, so the next read returns what
        // the premium icon starts.
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.findViewById<View>(R.id.premiumicon).performClick()
        var intent: Intent? = null
        // Up to 20 rounds of settle() until the icon's start-for-result intent appears. If none
        // does, intent stays null and is passed to buildActivity as null.
        repeat(20) { if (intent == null) { settle(); intent = shadowOf(main).nextStartedActivityForResult?.intent } }
        // Robolectric does not launch the started activity, so the billing screen is built here
        // from the captured intent. The test expects closing it to bring up the premium dialog.
        val screen = Robolectric.buildActivity(IapBillingActivity::class.java, intent).setup().get().also { settle() }
        screen.findViewById<View>(R.id.close_button).performClick()
        // The dialog's button pulses for ever: its frames are stepped, not waited out.
        ShadowChoreographer.setPaused(true)
        // Ten 100 ms steps, 1 s of looper time, for the dialog to show and lay out.
        repeat(10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        // The cast throws ClassCastException if the latest dialog is of another kind.
        val dialog = ShadowDialog.getLatestDialog() as PremiumDialog
        // The title and the continue button each say their word on one line.
        for (id in listOf(R.id.c, R.id.continue_pack)) dialog.findViewById<TextView>(id).let { assertEquals("${it.text}", 1, it.lineCount) }
    }

    @Test
    fun exitCardIsOpaqueAndHoldsItsControlsApart() {
        // The flag is set as a remote config default before the main screen starts, and clear()
        // resets it afterwards.
        remote("show_exit_banner_ad" to true)
        val main = start()
        main.bannerExitAdLoaded = true // an exit ad came (the stand-in ads never fill)
        // With the flag on and bannerExitAdLoaded set, the test expects back to show the exit
        // card.
        main.onBackPressed(); settle()
        val card = main.findViewById<View>(R.id.bannerad_rectangle)
        // The card hides what lies under it (the bottom bar) and its close, Cancel and Exit show apart.
        assertTrue("card background ${card.background}", card.isShown && card.background?.opacity == PixelFormat.OPAQUE)
        for (id in listOf(R.id.close_exit_ad, R.id.exit_cancel_banner_rec, R.id.tv_press_exit_banner_rec)) assertTrue(main.findViewById<View>(id).isShown)
        assertApart(card)
    }

    @Test
    fun propertiesDialogOkIsReadable() {
        // Two small files under Work on external storage. The folder, not the files, is selected
        // below.
        File(Environment.getExternalStorageDirectory(), "Work/a.txt").apply { parentFile!!.mkdirs(); writeText("x") }
        File(Environment.getExternalStorageDirectory(), "Work/b.txt").writeText("y")
        val main = start()
        // Taps the first storage row, which the test expects to open a single ItemsListFragment.
        main.findViewById<RecyclerView>(R.id.rv_storage).getChildAt(0).performClick(); settle()
        val list = main.supportFragmentManager.fragments.filterIsInstance<ItemsListFragment>().single()
        // The Work folder's path is added straight to the adapter's selectedKeys, so the details
        // button acts on it without a long press.
        list.mainAdapter!!.selectedKeys.add(File(Environment.getExternalStorageDirectory(), "Work").path)
        main.findViewById<View>(R.id.bottom_details).performClick(); settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val root = dialog.window!!.decorView
        // The OK word stands out from the dialog drawn behind it.
        val ok = dialog.getButton(Dialog.BUTTON_POSITIVE)
        // Draws the whole dialog window into a bitmap, so real pixels can be sampled with native
        // graphics.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        // Samples one pixel just inside the OK button's top-left corner, turned from screen into
        // bitmap coordinates. For example, a button at (300, 900) in a window at (40, 600) reads
        // pixel (261, 301).
        val behind = onScreen(ok).let { r -> onScreen(root).let { bitmap.getPixel(r.left - it.left + 1, r.top - it.top + 1) } }
        // Weighted luma scaled to 0..1: white gives 1.0 and black 0.0.
        fun light(c: Int) = (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c)) / 255
        assertTrue("${ok.text}: ${Integer.toHexString(ok.currentTextColor)} on ${Integer.toHexString(behind)}",
            Color.alpha(ok.currentTextColor) > 0x80 && Math.abs(light(ok.currentTextColor) - light(behind)) > 0.4)
    }

    @Test
    fun statusSaverSheetNamesItsRows() {
        val main = start()
        homeView(main, R.id.status_saver).performClick(); settle()
        // The material library's design_bottom_sheet id finds the sheet inside the latest dialog.
        val sheet = ShadowDialog.getLatestDialog().findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // A title, and the WhatsApp row and the WhatsApp Business row each with its name.
        val words = sheet.allViews.filter { it.isShown && it is TextView && Color.alpha(it.currentTextColor) > 0 }.map { (it as TextView).text.toString() }.toList()
        // containsAll still passes when the sheet shows further words.
        assertTrue(words.toString(), words.containsAll(listOf(main.getString(R.string.status_saver), main.getString(R.string.whatsapp), main.getString(R.string.whatsapp_business))))
        // Every drawn leaf view of the sheet must lie apart from every other.
        assertApart(sheet)
    }
}
