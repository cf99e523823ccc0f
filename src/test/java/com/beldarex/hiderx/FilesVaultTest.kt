package com.beldarex.hiderx

import android.os.Environment
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.hiderx.activity.FilemanagerActivity
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import com.beldarex.hiderx.VaultSteps.app
import com.beldarex.hiderx.VaultSteps.until
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import utils.FileManager
import java.io.File

/** The files vault, reached through the PIN and the vault's home: it lists a hidden document and unhides it, and its upload screen hides a file. */
@RunWith(RobolectricTestRunner::class)
class FilesVaultTest {
    @Before fun device() = VaultSteps.device()

    private fun openFiles() = VaultSteps.unlockAndOpen(R.id.hider_files, FilemanagerActivity::class.java)

    private fun RecyclerView.row(name: String) = with(VaultSteps) { row(R.id.file_name, name) }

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

    @Test
    fun aFilePickedInTheUploadScreenIsHidden() {
        val plan = File(Environment.getExternalStorageDirectory(), "plan.txt").apply { writeText("plan") }
        val vault = openFiles()
        val list = vault.findViewById<RecyclerView>(R.id.rv_files)
        until("vault folders") { list.row("Documents") != null }
        list.row("Documents")!!.performClick()
        vault.findViewById<View>(R.id.btn_upload).performClick()
        ShadowLooper.idleMainLooper()
        val upload = vault.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
        val files = upload.findViewById<RecyclerView>(R.id.rv_files)
        until("file in storage") { files.row("plan.txt") != null }
        files.row("plan.txt")!!.performLongClick()
        upload.findViewById<View>(R.id.btn_hide).performClick()
        val hidden = File(FileManager.getDocumentsPath(), FileManager.toHiddenName("plan.txt", 17))
        val dao = HiddenFilesDatabase.getDatabase(app).dao
        until("hidden file and its row") { !plan.exists() && runBlocking(Dispatchers.IO) { dao.originalPath(hidden.path) } == plan.path }
        assertEquals("plan", hidden.readText())
    }
}
