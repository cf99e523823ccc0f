/*
 * Saves two notes through the Room DAO, opens SearchNotesActivity by class name, and waits until
 * both notes are loaded. It then types a query into the SearchView, waits for the list to narrow
 * to one row, and taps that row, expecting WriteNoteActivity to start for an existing note.
 * idleUntil polls because the loading and filtering finish off the main looper.
 */
package com.simplemobiletools.commons

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import notesapp.DatabaseforNotes
import notesapp.NotesDatabase
import notesapp.NotesScreenAdapter
import notesapp.WriteNoteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The notes search lists the saved note that holds the typed words and opens it in the editor. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchNotesTest {
    /**
     * Up to 200 rounds with 20 ms sleeps, about 4 s of real time. It returns at the first true
     * check. On timeout it returns quietly, and the assertion that follows fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun findsSavedNote() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val dao = DatabaseforNotes.getInstance(app)!!.notesDatabaseDao()
        dao.insertNote(NotesDatabase(category = "All", mTitle = "Groceries", mContent = "Quinoa and bread"))
        dao.insertNote(NotesDatabase(category = "All", mTitle = "Work", mContent = "Call the bank"))

        val intent = Intent().setClassName(app, "com.simplemobiletools.commons.SearchNotesActivity")
        val screen = Robolectric.buildActivity(SearchNotesActivity::class.java, intent).setup().get()
        // Waiting for "Work" makes sure the full list is loaded before the search narrows it.
        idleUntil { screen.getNotes()?.any { it.mTitle == "Work" } == true }
        // With submit false, the filter runs on the text change alone. The lowercase "quinoa" is
        // expected to match "Quinoa" in the content.
        screen.findViewById<SearchView>(R.id.search).setQuery("quinoa", false)
        val list = screen.findViewById<RecyclerView>(R.id.notes_rv)
        // Both the adapter's list and a laid-out child are needed, because the tap below goes to
        // child 0.
        idleUntil { (list.adapter as? NotesScreenAdapter)?.currentList?.size == 1 && list.childCount == 1 }
        assertEquals(listOf("Groceries"), (list.adapter as NotesScreenAdapter).currentList.map { it.mTitle })

        list.getChildAt(0).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(WriteNoteActivity::class.java.name, next.component!!.className)
        // The default of true makes a missing extra fail the check.
        assertFalse(next.getBooleanExtra("IS_NEW_NOTE", true))
    }
}
