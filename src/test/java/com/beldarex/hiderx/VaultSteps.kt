package com.beldarex.hiderx

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Rect
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.beldarex.hiderx.activity.CalculatorActivity
import com.beldarex.hiderx.activity.HomeScreen
import com.simplemobiletools.filemanager.pro.TestMediaStore
import databinding.ActivityCalculatorBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper

/** The vault tests' shared steps: a device with storage granted, waits, and the PIN set-up and unlock. */
internal object VaultSteps {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun device() {
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setPackagesForUid(android.os.Process.myUid(), app.packageName)
        ShadowEnvironment.addExternalDir("storage")
    }

    fun until(what: String, cond: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!cond()) {
            check(System.currentTimeMillis() < deadline) { "no $what" }
            Thread.sleep(20); ShadowLooper.idleMainLooper()
        }
    }

    /** The laid-out row of this list whose [label] text view shows [name]. */
    fun RecyclerView.row(label: Int, name: String): View? {
        measure(1080, 1920); layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(label)?.text?.toString() == name }
    }

    /** In the unhide dialog shown: both choices have words; taps the one that reads [words], then OK. */
    fun chooseUnhide(words: Int, group: Int = R.id.radio_group) {
        val dialog = ShadowDialog.getLatestDialog()
        val choices = dialog.findViewById<RadioGroup>(group).let { g -> (0 until g.childCount).map { g.getChildAt(it) as RadioButton } }
        assertTrue(choices.none { it.text.isBlank() })
        choices.single { it.text == app.getString(words) }.performClick()
        dialog.findViewById<View>(R.id.btn_ok).performClick()
    }

    /** With nothing selected [vault] shows one Add ("Add", or the files vault's "+") and none of [selectionViews]; a long-press on [row] shows them. */
    fun selectionViewsOnlyAfterALongPress(vault: Activity, row: View, vararg selectionViews: Int) {
        val root = vault.findViewById<View>(android.R.id.content)
        val adds = root.allViews.filter { it.isShown && it is TextView && it.text.toString() in setOf(app.getString(R.string.entry_add), "+") }
        assertEquals(1, adds.count())
        selectionViews.forEach { assertFalse(root.findViewById<View>(it).isShown) }
        row.performLongClick(); ShadowLooper.idleMainLooper()
        selectionViews.forEach { assertTrue(root.findViewById<View>(it).isShown) }
    }

    /** The screen [top] added over [under] hides it: its root is opaque and covers it. */
    fun covers(top: View, under: View) {
        ShadowLooper.idleMainLooper()
        fun rect(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        assertEquals(PixelFormat.OPAQUE, top.background?.opacity)
        assertTrue("${rect(top)} over ${rect(under)}", !rect(under).isEmpty && rect(top).contains(rect(under)))
    }

    fun next(a: Activity): Intent {
        var i: Intent? = null
        until("started screen") { i = shadowOf(a).nextStartedActivity; i != null }
        return i!!
    }

    /** Sets the PIN on the calculator, unlocks with it and taps [tile] on the vault's home; returns the screen it opens. */
    fun <T : Activity> unlockAndOpen(tile: Int, screen: Class<T>): T {
        fun calc(i: Intent) = Robolectric.buildActivity(CalculatorActivity::class.java, i).setup().get().let {
            it to ActivityCalculatorBinding.bind(it.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        }
        fun ActivityCalculatorBinding.type(pin: String) {
            val keys = listOf(btnZero, btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix, btnSeven, btnEight, btnNine)
            pin.forEach { keys[it - '0'].performClick() }
            btnEqual.performClick(); ShadowLooper.idleMainLooper()
        }
        val (setUp, keys) = calc(Intent(app, CalculatorActivity::class.java).putExtra("FROM_PAUSE", false))
        keys.type("2580"); keys.type("2580"); next(setUp)
        val (lock, pad) = calc(Intent(app, CalculatorActivity::class.java).putExtra("SET_PASS_WORD_EXTRA", true))
        pad.type("2580")
        val home = Robolectric.buildActivity(HomeScreen::class.java, next(lock)).setup().get()
        home.findViewById<View>(tile).performClick()
        return Robolectric.buildActivity(screen, next(home)).setup().get()
    }
}
