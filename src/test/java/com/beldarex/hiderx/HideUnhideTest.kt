/*
 * Checks a hide-and-unhide round trip with no UI. hideFiles, run on the IO dispatcher with a
 * CalculatorActivity as its context, moves notes.txt into FileManager's Others folder and records
 * its first path in the dao. HiderUtils.unhideFile then returns the file, with its text intact, to
 * that path, removes the hidden file and drops the row.
 */
package com.beldarex.hiderx

import android.content.Intent
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import com.beldarex.hiderx.activity.CalculatorActivity
import com.beldarex.hiderx.activity.hideFiles
import com.beldarex.hiderx.database.HiddenFilesDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import utils.FileManager
import java.io.File

/** The hider moves a file into its Others folder under a coded name, and unhide puts it back. */
@RunWith(RobolectricTestRunner::class)
class HideUnhideTest {
    @Test
    fun hidesIntoVaultAndUnhidesToFirstPlace() {
        // Registers the test media store under MediaStore's authority, so media calls made during
        // hiding have a provider.
        org.robolectric.Robolectric.setupContentProvider(com.simplemobiletools.filemanager.pro.TestMediaStore::class.java, android.provider.MediaStore.AUTHORITY)
        val file = File(Environment.getExternalStorageDirectory(), "notes.txt").apply { writeText("secret") }
        val intent = Intent(ApplicationProvider.getApplicationContext(), CalculatorActivity::class.java)
            .putExtra("COMING_FROM", "OTHERS")
        // The activity is only created, not resumed; it serves as the context the calls below
        // take.
        val activity = Robolectric.buildActivity(CalculatorActivity::class.java, intent).create().get()

        runBlocking(Dispatchers.IO) { hideFiles(activity, arrayListOf(file.path)) }
        val hidden = File(FileManager.getOthersPath(), FileManager.toHiddenName("notes.txt", 17))
        assertFalse(file.exists())
        assertTrue(hidden.exists())

        val dao = HiddenFilesDatabase.getDatabase(activity).dao
        val row = runBlocking(Dispatchers.IO) { dao.originalPath(hidden.path) }
        assertEquals(file.path, row)
        // A hand-built row pairing the hidden path with the first path, which unhideFile should
        // return the file to.
        val item = com.beldarex.hiderx.database.HiddenFiles(hidden.path, "notes.txt", file.path, "", "", 0L, false, true, 0)
        assertTrue(runBlocking(Dispatchers.IO) { HiderUtils.unhideFile(activity, item, true) })
        assertEquals("secret", file.readText())
        assertFalse(hidden.exists())
        // After unhiding, the row is gone, so the lookup returns null.
        assertEquals(null, runBlocking(Dispatchers.IO) { dao.originalPath(hidden.path) })
    }
}
