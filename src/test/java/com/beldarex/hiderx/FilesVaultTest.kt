package com.beldarex.hiderx

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.beldarex.hiderx.activity.CalculatorActivity
import com.beldarex.hiderx.activity.FilemanagerActivity
import com.beldarex.hiderx.activity.HomeScreen
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import com.simplemobiletools.filemanager.pro.TestMediaStore
import databinding.ActivityCalculatorBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import utils.FileManager
import java.io.File

/** The files vault, reached through the PIN and the vault's home: it lists a hidden document and unhides it. */
@RunWith(RobolectricTestRunner::class)
class FilesVaultTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun device() {
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setPackagesForUid(android.os.Process.myUid(), app.packageName)
        ShadowEnvironment.addExternalDir("storage")
    }

    private fun until(what: String, cond: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!cond()) {
            check(System.currentTimeMillis() < deadline) { "no $what" }
            Thread.sleep(20); ShadowLooper.idleMainLooper()
        }
    }

    private fun next(a: Activity): Intent {
        var i: Intent? = null
        until("started screen") { i = shadowOf(a).nextStartedActivity; i != null }
        return i!!
    }

    private fun openFiles(): FilemanagerActivity {
        fun calc(i: Intent) = Robolectric.buildActivity(CalculatorActivity::class.java, i).setup().get().let {
            it to ActivityCalculatorBinding.bind(it.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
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
        home.findViewById<View>(R.id.hider_files).performClick()
        return Robolectric.buildActivity(FilemanagerActivity::class.java, next(home)).setup().get()
    }

    private fun RecyclerView.row(name: String): View? {
        measure(1080, 1920); layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.file_name)?.text?.toString() == name }
    }

    @Test
    fun listsAHiddenDocumentAndUnhidesIt() {
        val first = File(Environment.getExternalStorageDirectory(), "Download/report.pdf")
        val hidden = File(FileManager.getDocumentsPath(), FileManager.toHiddenName("report.pdf", 17)).apply { writeText("pdf") }
        runBlocking(Dispatchers.IO) {
            HiddenFilesDatabase.getDatabase(app).dao.insert(HiddenFiles(hidden.path, "report.pdf", first.path, "3 B", "application/pdf", 1L, false, true, 0))
        }
        val vault = openFiles()
        val list = vault.findViewById<RecyclerView>(R.id.rv_files)
        until("vault folders") { list.row("Documents") != null }
        list.row("Documents")!!.performClick()
        until("hidden document") { list.row("report.pdf") != null }
        list.row("report.pdf")!!.performLongClick()
        vault.findViewById<View>(R.id.btn_unhide).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RadioButton>(R.id.rbUnhideDefault).isChecked = true
        dialog.findViewById<View>(R.id.btn_ok).performClick()
        // Unhidden into the public folder of its type.
        val back = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "report.pdf")
        until("unhidden document") { back.exists() && !hidden.exists() }
        assertEquals("pdf", back.readText())
        assertFalse(hidden.exists())
    }
}
