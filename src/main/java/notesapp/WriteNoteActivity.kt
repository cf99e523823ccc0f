/*
 * Edits one note. onCreate loads the note by id on IO into the title and content fields; when no
 * note is found, current() lazily builds a new one from the notes screen's last category and the
 * favourite extra. Both back paths run saveAndFinish, which saves once, returns the saved
 * category, and finishes. The popup's callbacks change favourite and lock on the same note object
 * and write to the database only when the note already has an id; a new note gets those flags on
 * its first save. Sharing renders the page view to a PNG or PDF in the cache directory and hands
 * it out through FileProvider.
 */
package notesapp

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.example.resources.PremiumBridgeActivity
import com.zenrera.notelib.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notesapp.view.ShareDialog
import notesapp.view.WriteNoteMorePopup
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The note editor: a new note (in the shown category, a favourite when "is_from_fav") or the one
 * of "note_id". Leaving saves a note that has text and returns its category as "saved_category".
 */
class WriteNoteActivity : BaseParentActivityNotes(), WriteNoteMorePopup.WriteNoteMorePopupCallback {
    /**
     * Null until it is loaded or until current() creates a new note; an id of 0 marks a note that
     * has not been inserted yet.
     */
    private var note: NotesDatabase? = null
    private val titleView by lazy { findViewById<EditText>(R.id.note_title) }
    private val contentView by lazy { findViewById<EditText>(R.id.note_content) }
    private val dao by lazy { DatabaseforNotes.getInstance(this)?.notesDatabaseDao() }
    /**
     * Guards saveAndFinish so repeated back presses start only one save and one finish.
     */
    private var finishing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_note)
        whiteBar()
        findViewById<View>(R.id.note_back).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        findViewById<View>(R.id.note_share).setOnClickListener { onShareClicked() }
        findViewById<View>(R.id.note_more).setOnClickListener {
            // Calling current() here can create the new note before any text has been typed.
            WriteNoteMorePopup(this, it, if (current().isLocked == true) 1 else 0, current().fav, note)
        }
        onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = saveAndFinish()
        })
        // The search screen hands its note over through DataholderForNote (IS_NEW_NOTE false).
        val id = intent.getIntExtra("note_id", if (intent.getBooleanExtra("IS_NEW_NOTE", true)) -1 else DataholderForNote.getNote()?.id ?: -1)
        lifecycleScope.launch {
            // An id below 0 skips the query and leaves note null, so current() makes a new note.
            note = withContext(Dispatchers.IO) { if (id >= 0) dao?.getNoteById(id) else null }
            note?.let {
                titleView.setText(it.mTitle)
                contentView.setText(it.mContent)
            }
            // Set after loading, so the label shows the loaded note's category, or the new note's
            // default category.
            findViewById<TextView>(R.id.note_category).text = current().category
        }
    }

    /** The note as edited; a new one until first saved. */
    private fun current() = note ?: NotesDatabase(
        category = NotesScreenActivity.SharedData.lastItem?.takeIf { it.isNotBlank() && !it.startsWith("@34") } ?: "All",
        fav = if (intent.getBooleanExtra("is_from_fav", false)) "Y" else "N"
    ).also { note = it }

    /** Stores the text (a new note only when it has some) on IO. */
    private suspend fun save(): NotesDatabase? {
        val n = current()
        val title = titleView.text.toString()
        val content = contentView.text.toString()
        // A new note with only blank text is not inserted, and the null result gives saveAndFinish
        // a null category.
        if (n.id == 0 && title.isBlank() && content.isBlank()) return null
        // An existing note whose text is unchanged is returned without touching mModified or
        // mDate.
        if (n.id != 0 && title == n.mTitle && content == n.mContent) return n
        n.mTitle = title
        n.mContent = content
        n.mModified = System.currentTimeMillis()
        // The display date is formatted from the same millis as mModified: day, short month, year
        // and 24-hour time, in the device locale.
        n.mDate = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(Date(n.mModified))
        // Inserts when the id is 0 and updates otherwise.
        withContext(Dispatchers.IO) { if (n.id == 0) dao?.insertNote(n) else dao?.updateNote(n) }
        return n
    }

    private fun saveAndFinish() {
        if (finishing) return
        finishing = true
        lifecycleScope.launch {
            val saved = save()
            // RESULT_OK is sent even when nothing was saved, and saved_category is then null.
            setResult(RESULT_OK, Intent().putExtra("saved_category", saved?.category))
            finish()
        }
    }

    override fun onFavoriteClicked() {
        val n = current()
        n.fav = if (n.fav == "Y") "N" else "Y"
        if (n.id != 0) lifecycleScope.launch(Dispatchers.IO) { dao?.updateNoteFav(n.id, n.fav) }
    }

    override fun onShareClicked() {
        val title = titleView.text.toString()
        // Title and content are joined with a blank line and blank parts are dropped; when both
        // are blank, nothing is shared.
        val text = listOf(title, contentView.text.toString()).filter { it.isNotBlank() }.joinToString("\n\n")
        if (text.isEmpty()) return
        ShareDialog(this) { type ->
            val send = Intent(Intent.ACTION_SEND)
            when (type) {
                "text" -> send.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                "picture" -> send.setType("image/png").putExtra(Intent.EXTRA_STREAM, shareUri(notePicture(), "png"))
                else -> send.setType("application/pdf").putExtra(Intent.EXTRA_STREAM, shareUri(notePdf(), "pdf"))
            }
            // Lets the receiving app read the FileProvider URI.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The chooser is titled with the note's title, or with the app's notes title when that
            // is blank.
            startActivity(Intent.createChooser(send, title.ifBlank { getString(R.string.notes_title) }))
        }
    }

    /** The note's text as laid out on screen. */
    private fun notePicture(): Bitmap {
        val page = findViewById<View>(R.id.note_page)
        // Both sides are at least 1 because createBitmap rejects a zero width or height, as it
        // would be before the page is laid out.
        return Bitmap.createBitmap(page.width.coerceAtLeast(1), page.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            .also { page.draw(Canvas(it)) }
    }

    private fun notePdf(): PdfDocument {
        val picture = notePicture()
        return PdfDocument().apply {
            // One page exactly the size of the bitmap, numbered 1.
            val page = startPage(PdfDocument.PageInfo.Builder(picture.width, picture.height, 1).create())
            page.canvas.drawBitmap(picture, 0f, 0f, null)
            finishPage(page)
        }
    }

    private fun shareUri(content: Any, extension: String): android.net.Uri {
        // The name is fixed for each extension, so each share overwrites the previous file of that
        // type.
        val file = File(cacheDir, "note_share.$extension")
        // A Bitmap is written as PNG; any other content is cast to PdfDocument, written, then
        // closed.
        file.outputStream().use {
            if (content is Bitmap) content.compress(Bitmap.CompressFormat.PNG, 100, it)
            else (content as PdfDocument).apply { writeTo(it); close() }
        }
        // The authority comes from AdsHasMap when it is set, else "<package>.provider", and it has
        // to match the FileProvider declared for the app.
        return FileProvider.getUriForFile(this, AdsHasMap[AdType.AppProvider] ?: "$packageName.provider", file)
    }

    override fun onDeleteClicked() {
        AlertDialogDeleteNote(this) { delete ->
            if (!delete) return@AlertDialogDeleteNote
            lifecycleScope.launch {
                // A never-saved note has nothing to delete; the activity still finishes with
                // RESULT_OK and no saved_category.
                note?.takeIf { it.id != 0 }?.let { withContext(Dispatchers.IO) { dao?.deleteNote(it.id) } }
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /** Locking is for premium users; others get the premium screen. */
    override fun onLockClicked() {
        // Non-premium users get the premium screen, and the function returns without locking.
        if (!AdsHasMap.isPremium()) return startActivity(Intent(this, PremiumBridgeActivity::class.java))
        val n = current()
        // Null counts as unlocked, so the first click locks the note.
        n.isLocked = n.isLocked != true
        if (n.id != 0) lifecycleScope.launch(Dispatchers.IO) { dao?.updateNote(n) }
    }
}
