/*
 * Writes a note in WriteNoteActivity and leaves it with a back press, which is expected to store
 * the note. It then opens NotesScreenActivity and waits until its list has rows. The idleUntil
 * helper pumps the main looper between polls so that storage and list updates, possibly done off
 * the main thread, can finish. The assertions check both the adapter's data and the text drawn in
 * the first row.
 */
package notesapp

import android.app.Application
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.zenrera.notelib.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A note written in the editor is stored and listed on the notes screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotesTest {
    /**
     * Unlike an await that throws, this returns quietly after 200 polls of 20 ms (about four
     * seconds). A timeout therefore only shows up in the assertions that follow.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun writtenNoteIsListed() {
        val editor = Robolectric.buildActivity(WriteNoteActivity::class.java).setup().get()
        editor.findViewById<EditText>(R.id.note_title).setText("Shopping")
        editor.findViewById<EditText>(R.id.note_content).setText("Milk and bread")
        // The back press is the only save trigger used here; the title and content were set just
        // before it.
        editor.onBackPressedDispatcher.onBackPressed()
        idleUntil { editor.isFinishing }

        val screen = Robolectric.buildActivity(NotesScreenActivity::class.java).setup().get()
        // The rows are filled asynchronously after setup, so the list is read only once the
        // RecyclerView has at least one child.
        idleUntil { screen._binding.notesRv.childCount > 0 }
        // The adapter must hold exactly one note titled "Shopping". A duplicate or a leftover note
        // would make the list longer and fail.
        assertEquals(listOf("Shopping"), screen.notesAdapter!!.currentList.map { it.mTitle })
        val row = screen._binding.notesRv.getChildAt(0)
        assertEquals("Milk and bread", row.findViewById<TextView>(R.id.content_tv).text.toString())
    }
}
