/*
 * Robolectric tests of the files vault. Each test opens the vault through VaultSteps.unlockAndOpen
 * and taps into its Documents folder, with hideReport and openDocuments building the shared state.
 * Tests then check unhide, export, delete, upload, folder creation and opening against real files,
 * dao rows, dialogs and started intents. Rows are found by their file_name text, and every wait
 * uses until, because lists reload and files move after the click that triggers them returns.
 */
package com.beldarex.hiderx

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.hiderx.activity.FilemanagerActivity
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

/** The files vault, reached through the PIN and the vault's home: it lists a hidden document and unhides it as each choice of the dialog says (its More dialog too), shows its selection views only on a long-press, its upload screen covers it and hides a file that it then lists and opens, and its create-folder dialog tells a taken name. */
@RunWith(RobolectricTestRunner::class)
class FilesVaultTest {
    @Before fun device() = VaultSteps.device()

    /**
     * Passes the home entry id and the activity class expected to open.
     */
    private fun openFiles() = VaultSteps.unlockAndOpen(R.id.hider_files, FilemanagerActivity::class.java)

    /**
     * A row whose file_name text is name, or null.
     */
    private fun RecyclerView.row(name: String) = with(VaultSteps) { row(R.id.file_name, name) }

    /** report.pdf hidden in the Documents vault; returns its hidden file. */
    private fun hideReport(): File {
        // Never created; it is only the path the row records as the first place.
        val first = File(Environment.getExternalStorageDirectory(), "Download/report.pdf")
        // Three bytes of text, matching the "3 B" size in the row below.
        val hidden = File(FileManager.getDocumentsPath(), FileManager.toHiddenName("report.pdf", 17)).apply { writeText("pdf") }
        runBlocking(Dispatchers.IO) {
            HiddenFilesDatabase.getDatabase(app).dao.insert(HiddenFiles(hidden.path, "report.pdf", first.path, "3 B", "application/pdf", 1L, false, true, 0))
        }
        return hidden
    }

    /** Opens the vault's Documents folder; returns the vault and its list. */
    private fun openDocuments(): Pair<FilemanagerActivity, RecyclerView> {
        val vault = openFiles()
        val list = vault.findViewById<RecyclerView>(R.id.rv_files)
        // The vault's top level lists folders, so Documents must appear before it can be tapped.
        until("vault folders") { list.row("Documents") != null }
        list.row("Documents")!!.performClick()
        return vault to list
    }

    @Test
    fun listsAHiddenDocumentAndUnhidesItAsItsChoiceSays() {
        val hidden = hideReport()
        val (vault, list) = openDocuments()
        until("hidden document") { list.row("report.pdf") != null }
        // Selects the row again on each call, because an unhide ends the selection.
        fun unhide(words: Int) {
            list.row("report.pdf")!!.performLongClick()
            vault.findViewById<View>(R.id.btn_unhide).performClick()
            VaultSteps.chooseUnhide(words)
        }
        // A copy in the public folder of its type; the hidden one stays listed.
        val back = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "report.pdf")
        unhide(R.string.entry_unhide_copy_to_type_folder)
        // Also waits for btn_unhide to leave the screen, so the next long-press starts a new
        // selection.
        until("unhidden copy, selection ended") { back.exists() && !vault.findViewById<View>(R.id.btn_unhide).isShown }
        assertTrue(hidden.exists())
        // Removed so that the move below is judged by back.exists() alone.
        back.delete()
        // Moved there: the hidden one is gone.
        unhide(R.string.entry_unhide_to_type_folder)
        until("unhidden document") { back.exists() && !hidden.exists() }
        assertEquals("pdf", back.readText())
        assertFalse(hidden.exists())
        until("unhidden row gone") { list.row("report.pdf") == null }
    }

    @Test
    fun aTakenFolderNameShowsItsError() {
        hideReport()
        // An existing Work folder in the Documents vault makes that name taken.
        File(FileManager.getDocumentsPath(), "Work").mkdirs()
        val (vault, list) = openDocuments()
        until("hidden document") { list.row("report.pdf") != null }
        list.row("report.pdf")!!.performLongClick()
        // Move opens a dialog listing folders; its first row holds custom_folder_view, which opens
        // the create-folder dialog.
        vault.findViewById<View>(R.id.btn_move).performClick()
        val folders = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_folders)
        // Laid out by hand so that getChildAt(0) has a row to return.
        folders.measure(1080, 1920); folders.layout(0, 0, 1080, 1920)
        folders.getChildAt(0).findViewById<View>(R.id.custom_folder_view).performClick()
        // The newest dialog is now the create dialog, shown over the folder list.
        val create = ShadowDialog.getLatestDialog()
        create.findViewById<EditText>(R.id.et_folder_name).setText("Work")
        create.findViewById<View>(R.id.btn_create).performClick()
        val error = create.findViewById<TextView>(R.id.tv_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(app.getString(R.string.name_taken), error.text.toString())
    }

    @Test
    fun aFilePickedInTheUploadScreenIsHidden() {
        // A plain file at the storage root with no media entry, which the upload screen must find
        // in storage.
        val plan = File(Environment.getExternalStorageDirectory(), "plan.txt").apply { writeText("plan") }
        val (vault, list) = openDocuments()
        vault.findViewById<View>(R.id.btn_upload).performClick()
        ShadowLooper.idleMainLooper()
        val upload = vault.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
        // The upload screen in fragment_container must cover the vault list's grandparent.
        VaultSteps.covers(upload, list.parent.parent as View)
        val files = upload.findViewById<RecyclerView>(R.id.rv_files)
        until("file in storage") { files.row("plan.txt") != null }
        files.row("plan.txt")!!.performLongClick()
        upload.findViewById<View>(R.id.btn_hide).performClick()
        val hidden = File(FileManager.getDocumentsPath(), FileManager.toHiddenName("plan.txt", 17))
        val dao = HiddenFilesDatabase.getDatabase(app).dao
        // Waits for both the file's removal and the dao row that maps the hidden path back to
        // plan.path.
        until("hidden file and its row") { !plan.exists() && runBlocking(Dispatchers.IO) { dao.originalPath(hidden.path) } == plan.path }
        assertEquals("plan", hidden.readText())
        // Back in the vault its list shows the file at once, and a tap opens it in a viewer.
        until("hidden file listed") { list.row("plan.txt") != null }
        list.row("plan.txt")!!.performClick()
        // The started intent is ACTION_VIEW on the hidden file itself, judged by its last path
        // segment.
        val open = VaultSteps.next(vault)
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(hidden.name, open.data!!.lastPathSegment)
    }

    @Test
    fun twoHiddenDocumentsShowOneAddAndTheSelectionViewsOnlyAfterALongPress() {
        hideReport()
        // Has no dao row, so it is listed from the folder alone.
        File(FileManager.getDocumentsPath(), FileManager.toHiddenName("notes.txt", 17)).writeText("txt")
        val (vault, list) = openDocuments()
        until("two documents") { list.row("report.pdf") != null && list.row("notes.txt") != null }
        // rl_select_all and layout_actions must show only once report.pdf is long-pressed.
        VaultSteps.selectionViewsOnlyAfterALongPress(vault, list.row("report.pdf")!!, R.id.rl_select_all, R.id.layout_actions)
    }

    @Test
    fun moreExportsOrDeletesAsItsChoicesSay() {
        val hidden = hideReport()
        val (vault, list) = openDocuments()
        // Selects the row and picks the More dialog entry whose words are the given string
        // resource in rg_options.
        fun more(words: Int) {
            until("hidden document") { list.row("report.pdf") != null }
            list.row("report.pdf")!!.performLongClick()
            vault.findViewById<View>(R.id.btn_more).performClick()
            VaultSteps.chooseUnhide(words, R.id.rg_options)
        }
        // A copy in the public folder of its type; the hidden one stays.
        val back = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "report.pdf")
        more(R.string.entry_unhide_copy_to_type_folder)
        // btn_more leaving the screen shows that the export ended the selection.
        until("exported copy") { back.exists() && !vault.findViewById<View>(R.id.btn_more).isShown }
        assertTrue(hidden.exists())
        more(R.string.delete)
        until("deleted document") { !hidden.exists() }
        // The list reloads without the deleted row.
        until("deleted row gone") { list.row("report.pdf") == null }
    }
}
