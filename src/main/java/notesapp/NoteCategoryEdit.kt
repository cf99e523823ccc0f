/*
 * Edits categories in two stores together: the notes table, where a category exists through its
 * notes, and the saved category list in preferences. Each change runs on the IO dispatcher,
 * rewrites the saved list, and then calls setUpAdapter. That method rereads the list and sets a
 * fresh adapter on the main thread. Rows call back into toggleLock, showRename and removeCategory
 * through their buttons.
 */
package notesapp

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.resources.PremiumBridgeActivity
import com.zenrera.notelib.R
import databinding.NoteCategoryEditBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Edits the note categories: add, rename, lock (premium) and remove. A removed category's notes
 * go to "All". The saved category list keeps the changes for the notes screen.
 */
class NoteCategoryEdit : BaseParentActivityNotes() {
    val _binding by lazy { NoteCategoryEditBinding.inflate(layoutInflater) }
    private val dao by lazy { DatabaseforNotes.getInstance(this)?.notesDatabaseDao() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(_binding.root)
        whiteBar()
        // The result is set up front, so the caller gets RESULT_OK however the screen is closed.
        setResult(RESULT_OK)
        _binding.recyclerView.layoutManager = LinearLayoutManager(this)
        _binding.backButton.setOnClickListener { finish() }
        _binding.addCategory.setOnClickListener { askName(null) { name -> addCategory(name) } }
        setUpAdapter()
    }

    /** Shows the saved categories, less "All", favourites and edit. Safe from any thread. */
    fun setUpAdapter() {
        // lifecycleScope launches on the main dispatcher, so the adapter is set on the main thread
        // even when an IO coroutine calls this. Only the read switches to IO.
        lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) {
                // Names beginning with "@34" are filtered out here and refused in addCategory.
                getSharedListFromPreferences(this@NoteCategoryEdit).filter { it.name != "All" && !it.name.startsWith("@34") }
            }
            _binding.recyclerView.adapter = CategoryListAdapter(items)
        }
    }

    private fun askName(old: String?, onName: (String) -> Unit) {
        val input = EditText(this).apply { setText(old); hint = getString(R.string.category_name) }
        // onName runs only for trimmed, non-empty text. For example, "  Work " gives "Work", and
        // blank input is ignored.
        AlertDialog.Builder(this).setTitle(if (old == null) R.string.add_category else R.string.rename).setView(input)
            .setPositiveButton(R.string.apply) { _, _ -> input.text.toString().trim().takeIf { it.isNotEmpty() }?.let(onName) }
            .setNegativeButton(R.string.cancel, null).show()
    }

    private fun addCategory(name: String) = lifecycleScope.launch(Dispatchers.IO) {
        // "All", "@34" names and any name already held by a note are refused. The toast switches
        // to Main because this runs on IO.
        if (name == "All" || name.startsWith("@34") || dao?.isCategoryExists(name) == true) {
            withContext(Dispatchers.Main) { showCategoryExistsToast() }
            return@launch
        }
        // A blank note carrying only the category keeps an empty category present in the table, so
        // isCategoryExists finds it later.
        dao?.insertNote(NotesDatabase(category = name))
        // The new button goes at the end of the saved list with a count of 0.
        DatabaseHelper.saveListToSharedPreferences(this@NoteCategoryEdit, getSharedListFromPreferences(this@NoteCategoryEdit) + TopButton(name, 0))
        setUpAdapter()
    }

    private fun removeCategory(item: TopButton) = lifecycleScope.launch(Dispatchers.IO) {
        // The notes move to "All" instead of being deleted, and then only this name is dropped
        // from the saved list.
        dao?.updateAllNoteCategory("All", item.name)
        DatabaseHelper.saveListToSharedPreferences(this@NoteCategoryEdit, getSharedListFromPreferences(this@NoteCategoryEdit).filter { it.name != item.name })
        setUpAdapter()
    }

    private fun toggleLock(item: TopButton) {
        // Without premium, the lock opens the premium screen and changes nothing.
        if (!AdsHasMap.isPremium()) return startActivity(Intent(this, PremiumBridgeActivity::class.java))
        lifecycleScope.launch(Dispatchers.IO) {
            DatabaseHelper.saveListToSharedPreferences(this@NoteCategoryEdit,
                getSharedListFromPreferences(this@NoteCategoryEdit).map { if (it.name == item.name) it.copy(lock = !it.lock) else it })
            setUpAdapter()
        }
    }

    /** The rename popup under the row: the new name, kept open when the name is taken. */
    private fun showRename(anchor: View, item: TopButton) {
        val view = layoutInflater.inflate(R.layout.note_category_rename, null)
        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val input = view.findViewById<EditText>(R.id.rename_input).apply { setText(item.name) }
        view.findViewById<View>(R.id.rename_ok).setOnClickListener {
            val name = input.text.toString().trim()
            // An empty or unchanged name just closes the popup. Otherwise renameCategory runs on
            // IO and is handed the popup.
            if (name.isEmpty() || name == item.name) popup.dismiss()
            else lifecycleScope.launch(Dispatchers.IO) { renameCategory(name, item, popup) }
        }
        // The popup drops down below the row, aligned to its end.
        popup.showAsDropDown(anchor, 0, 0, Gravity.END)
    }

    /**
     * items is a fixed snapshot. Changes show only after setUpAdapter builds the next adapter.
     */
    inner class CategoryListAdapter(val items: List<TopButton>) : RecyclerView.Adapter<BaseHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_category_edit_item, parent, false))

        override fun onBindViewHolder(holder: BaseHolder, position: Int) {
            val item = items[position]
            val row = holder.itemView
            row.findViewById<TextView>(R.id.category_name).text = item.name
            row.findViewById<ImageView>(R.id.category_lock).apply {
                setImageResource(if (item.lock) R.drawable.ic_lock else R.drawable.ic_unlock)
                setOnClickListener { toggleLock(item) }
            }
            row.findViewById<View>(R.id.category_rename).setOnClickListener { showRename(row, item) }
            row.findViewById<View>(R.id.category_delete).setOnClickListener {
                // The dialog shows as soon as it is built. removeCategory runs only when delete is
                // confirmed.
                AlertDialogDeleteNote(this@NoteCategoryEdit) { if (it) removeCategory(item) }
            }
        }
    }
}
