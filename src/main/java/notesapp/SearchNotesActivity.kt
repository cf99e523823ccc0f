/*
 * Searches the notes database as the user types and shows the matches in a two-column staggered
 * grid, using the notes screen's adapter. Each text change and each resume calls search, which
 * cancels the running query job before launching a new one, so only the newest query's result
 * reaches the adapter. The query runs on IO, and the adapter is updated back on the lifecycle
 * scope's main thread. Blank input clears the results without querying the database.
 */
package notesapp

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zenrera.notelib.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Finds notes whose title or text holds the typed words; a found note opens in the editor. */
class SearchNotesActivity : BaseParentActivityNotes(), ListenerNotes {
    private val adapter by lazy { NotesScreenAdapter(this, this, false) }
    private val query by lazy { findViewById<EditText>(R.id.search_input) }
    /**
     * The search in flight, kept so the next search can cancel it before a slower earlier result
     * overwrites a newer one.
     */
    private var searchJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_notes)
        whiteBar()
        findViewById<View>(R.id.search_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.search_results).apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = this@SearchNotesActivity.adapter
        }
        query.doAfterTextChanged { search() }
    }

    /**
     * Searching again on resume reflects edits or deletions made in the editor for the same query
     * text.
     */
    override fun onResume() {
        super.onResume()
        search()
    }

    private fun search() {
        // Trimmed, so "  milk " queries "milk" and input made only of whitespace counts as empty.
        val text = query.text.toString().trim()
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            val found = if (text.isEmpty()) emptyList() else withContext(Dispatchers.IO) {
                // A null database or dao gives an empty list through orEmpty.
                DatabaseforNotes.getInstance(this@SearchNotesActivity)?.notesDatabaseDao()?.searchNotes(text).orEmpty()
            }
            adapter.updateList(found)
        }
    }

    /**
     * The adapter was built with multi-select off, so the selection callbacks do nothing here.
     */
    override fun multiSelectAdd(item: NotesDatabase) {}

    override fun multiSelectRemove(item: NotesDatabase) {}

    /**
     * No result is awaited from the editor; onResume refreshes the list instead.
     */
    override fun openNote(item: NotesDatabase) {
        startActivity(Intent(this, WriteNoteActivity::class.java).putExtra("note_id", item.id))
    }
}
