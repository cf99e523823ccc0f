/*
 * Lists the stored notes and narrows the list as the user types in the search box, matching the
 * typed text against each note's title and content, ignoring case. fetchNotesList loads all notes
 * on a background coroutine into the shared notes field. It then switches to the main thread and
 * shows either the list or the empty-state image, applying any query already typed. The query
 * listener filters that same field, so typed text only matches notes once a load has finished.
 * Tapping a note passes it through DataholderForNote and opens WriteNoteActivity, with a password
 * prompt first when the note is locked.
 */
package com.simplemobiletools.commons

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import com.beldarex.hiderx.HiderUtils
import com.beldarex.hiderx.activity.CalculatorActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.docs.hide
import app.docs.show
import notesapp.BaseParentActivityNotes
import notesapp.NotesDatabase as Note
import notesapp.ListenerNotes
import notesapp.NotesScreenAdapter
import notesapp.ResetPasswordDialog

import notesapp.DatabaseforNotes
import notesapp.DataholderForNote
import notesapp.EnterPassword
import notesapp.WriteNoteActivity

class SearchNotesActivity : BaseParentActivityNotes(), ListenerNotes {

    /**
     * Last full list read from the database. It stays null until the first fetch finishes, and
     * filterNotes and the query listener both read it.
     */
    private var notes: List<Note>? = null
    /**
     * A new adapter is built on each refresh rather than updating this one in place.
     */
    private var adapter: NotesScreenAdapter? = null

    /**
     * Multi-select is not handled on this screen, so both of these callbacks do nothing.
     */
    override fun multiSelectRemove(item: Note) {
    }

    override fun multiSelectAdd(item: Note) {
    }

    override fun openNote(item: Note) {
        // Comparing with true treats a null isLocked as unlocked.
        if (item.isLocked == true) {
            // The note is locked, request the password
            val oldPassword = HiderUtils.getStringPref(this, "PASS_WORD")
            // The stored password preference goes to the dialog, which returns a result string.
            // Any result other than the two checked below leaves the note closed.
            EnterPassword(this, false, "Note is locked", oldPassword) { result ->
                if (result == "correct_pwd") {
                    // Password is correct, start the WriteNoteActivity
                    val writeNoteIntent = Intent(this, WriteNoteActivity::class.java)
                    writeNoteIntent.putExtra("IS_NEW_NOTE", false)
                    // The note travels through the shared holder rather than the intent, so it
                    // must be set before startActivity.
                    DataholderForNote.setNote(item)
                    startActivity(writeNoteIntent)
                } else if (result == "reset_pwd") {
                    // When the reset succeeds, CalculatorActivity opens with FROM_NOTES set
                    // instead of the note. A false result does nothing.
                    ResetPasswordDialog(this) {
                        if (it) {
                            val intent = Intent(
                                this,
                                CalculatorActivity::class.java
                            )
                            intent.putExtra("FROM_NOTES", true)
                            this.startActivity(intent)
                        }
                    }.show()
                }
            }.show()

        } else {
            // The note is not locked, start the WriteNoteActivity
            val writeNoteIntent = Intent(this, WriteNoteActivity::class.java)
            writeNoteIntent.putExtra("IS_NEW_NOTE", false)
            DataholderForNote.setNote(item)
            startActivity(writeNoteIntent)
        }
    }

    fun fetchNotesList() {
        // The database read runs off the main thread, and its result is posted to the main
        // dispatcher because views may only be touched there.
        CoroutineScope(Dispatchers.IO).launch {
            // The !! throws inside the coroutine if the instance, DAO or result is null, and notes
            // keeps its previous value.
            notes =
                DatabaseforNotes.getInstance(this@SearchNotesActivity)?.notesDatabaseDao()?.getNotesByCategoryOrAll(null)!!

            CoroutineScope(Dispatchers.Main).launch {
                // Reapplies the current query so a reload keeps the filtered view. For example, if
                // "milk" is typed, only matching notes come back after onResume.
                val query = findViewById<SearchView?>(R.id.search)?.query?.toString()
                val shown = if (query.isNullOrEmpty()) notes else filterNotes(query)
                // A null list takes the else branch, so the list view is shown.
                if (shown?.isEmpty() == true) {
                    findViewById<ImageView>(R.id.no_data)?.show()
                    findViewById<RecyclerView>(R.id.notes_rv)?.hide()
                } else {
                    findViewById<ImageView>(R.id.no_data)?.hide()
                    findViewById<RecyclerView>(R.id.notes_rv)?.show()
                    adapter = NotesScreenAdapter(this@SearchNotesActivity, this@SearchNotesActivity, false).apply { submitList(shown) }
                    findViewById<RecyclerView>(R.id.notes_rv)?.adapter = adapter
                }
            }

        }
    }

    fun getNotes() = notes

    fun getAdapter() = adapter

    /**
     * Scans every note once and returns an empty list when notes is null. For example, "shop"
     * matches a title of "Shopping" or content that reads "SHOP at 5".
     */
    fun filterNotes(newText: String): List<Note> {
        val filteredNotes = mutableListOf<Note>()

        this.notes?.let { notes ->
            for (note in notes) {
                if (note.mTitle.contains(newText, ignoreCase = true)
                    || note.mContent.contains(newText, ignoreCase = true)
                ) {
                    filteredNotes.add(note)
                }
            }
        }

        return filteredNotes
    }

    fun setNotes(notes: List<Note>?) {
        this.notes = notes
    }

    fun setAdapter(adapter: NotesScreenAdapter?) {
        this.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_notes_screens)

        var searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val imm: InputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Requests the keyboard and focus straight away so typing can start at once.
        imm.showSoftInput(findViewById<SearchView?>(R.id.search), 0)
        findViewById<SearchView?>(R.id.search)?.requestFocusFromTouch()

        // Reaches the SearchView's inner text field by its appcompat id so the text and hint
        // colours can be changed.
        val textView: EditText? = findViewById<SearchView?>(R.id.search)?.findViewById(R.id.search_src_text)
        textView?.setTextColor(resources.getColor(R.color.black))
        textView?.setHintTextColor(resources.getColor(R.color.colorPrimaryDark))
        findViewById<SearchView?>(R.id.search)?.let { searchView ->
            searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
            searchView.setSubmitButtonEnabled(false)
            searchView.setQueryHint("Search your notes")
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submit to default handling, since filtering already
                // happens on every change.
                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Clearing the query restores the full list. Unlike the filtered branch, this
                    // one sets an adapter even when the list is empty.
                    if (TextUtils.isEmpty(newText)) {
                        if (notes?.isEmpty() == true) {
                            findViewById<ImageView>(R.id.no_data)?.show()
                            findViewById<RecyclerView>(R.id.notes_rv)?.hide()
                        } else {
                            findViewById<ImageView>(R.id.no_data)?.hide()
                            findViewById<RecyclerView>(R.id.notes_rv)?.show()
                        }
                        adapter = NotesScreenAdapter(this@SearchNotesActivity, this@SearchNotesActivity, false).apply { submitList(notes) }
                        findViewById<RecyclerView>(R.id.notes_rv)?.adapter = adapter
                    } else {
                        // Filtering runs on the IO dispatcher and the results come back on the
                        // main one.
                        CoroutineScope(Dispatchers.IO).launch {

                            val filteredNotes = filterNotes(newText)

                            CoroutineScope(Dispatchers.Main).launch {

                                // Drops a stale result when the user typed more after this filter
                                // began. For example, results for "ab" are discarded once the
                                // query reads "abc".
                                if (searchView.query.toString() != newText) return@launch
                                if (filteredNotes.isEmpty()) {
                                    findViewById<ImageView>(R.id.no_data)?.show()
                                    findViewById<RecyclerView>(R.id.notes_rv)?.hide()
                                } else {
                                    findViewById<ImageView>(R.id.no_data)?.hide()
                                    findViewById<RecyclerView>(R.id.notes_rv)?.show()
                                    adapter = NotesScreenAdapter(this@SearchNotesActivity, this@SearchNotesActivity, false).apply { submitList(filteredNotes) }
                                    findViewById<RecyclerView>(R.id.notes_rv)?.adapter = adapter
                                }
                            }
                        }
                    }
                    // True marks the change as handled here.
                    return true
                }
            })
        }

        // Setup from the base class runs before the first fetch.
        if (!isSetupDone()) {
            startSetup()
        }

        fetchNotesList()
    }

    override fun onResume() {
        super.onResume()
        // Reloads so edits made in WriteNoteActivity show on return. On first launch, the fetch in
        // onCreate and this one both run.
        fetchNotesList()
    }
}
