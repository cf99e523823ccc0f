package notesapp

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun saveLastItem(context: Context, category: String?) = DatabaseHelper.setStringSharedPreference(context, "last_item", category)

/** The category shown last, or null. */
fun loadLastItem(context: Context) = DatabaseHelper.getStringSharedPreference(context, "last_item", null)

/** The editor saved a note in category: it becomes the shown one. */
fun saveCategoryFromResult(context: Context, category: String) = saveLastItem(context, category)

fun nameComparatorAscending() = compareBy<NotesDatabase, String>(String.CASE_INSENSITIVE_ORDER) { it.mTitle.ifEmpty { it.mContent } }
fun nameComparatorDescending() = nameComparatorAscending().reversed()
fun createdComparatorAscending() = compareBy<NotesDatabase> { it.mCreated }
fun createdComparatorDescending() = createdComparatorAscending().reversed()
fun modifiedComparatorAscending() = compareBy<NotesDatabase> { it.mModified }
fun modifiedComparatorDescending() = modifiedComparatorAscending().reversed()

/**
 * Shows what refreshNotesList loaded: the category row (rebuilt when categoryNotify, else
 * updated) and, unless null, the notes in spanCount columns; the empty view shows when no note
 * has text.
 */
fun refreshNotesListUi(
    activity: NotesScreenActivity, filterNotes: List<NotesDatabase>, listForAdapter: MutableList<NotesDatabase>?,
    spanCount: Int?, categoryNotify: Boolean, resultList: MutableList<TopButton>
) = with(activity) {
    DatabaseHelper.saveListToSharedPreferences(this, resultList)
    val categories = _binding.categoryRv.adapter as? TopCategoryAdapter
    if (categoryNotify || categories == null) setUpAdapter(resultList)
    else categories.submitList(resultList) { categories.notifyDataSetChanged() }
    listForAdapter ?: return@with
    val columns = spanCount ?: 2
    if ((_binding.notesRv.layoutManager as? StaggeredGridLayoutManager)?.spanCount != columns)
        _binding.notesRv.layoutManager = StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL)
    val adapter = notesAdapter ?: NotesScreenAdapter(this, this, multiselectOpen).also {
        notesAdapter = it
        _binding.notesRv.adapter = it
    }
    adapter.isSelectedState = multiselectOpen
    adapter.updateList(listForAdapter)
    _binding.lockScreen.doGone()
    _binding.notesRv.doVisible()
    if (filterNotes.isEmpty()) {
        _binding.zrp.doVisible()
        floatingAnimation()
    } else {
        _binding.zrp.doGone()
        _binding.floatingButton.clearAnimation()
    }
}

/** Moves the selected notes to category and leaves multi-select. */
suspend fun setCategoryFromDialog(activity: NotesScreenActivity, category: String) {
    val dao = DatabaseforNotes.getInstance(activity)?.notesDatabaseDao()
    activity.listItems.toList().forEach { dao?.updateNoteCategory(it.id, category) }
    withContext(Dispatchers.Main) { activity.closeMultiSelectMode() }
}

/** Deletes the selected notes and leaves multi-select. */
suspend fun deleteSelectedNotes(activity: NotesScreenActivity) {
    val dao = DatabaseforNotes.getInstance(activity)?.notesDatabaseDao()
    activity.listItems.toList().forEach { dao?.deleteNote(it.id) }
    withContext(Dispatchers.Main) { activity.closeMultiSelectMode() }
}

/** Keeps the order and shows the list in it. */
suspend fun sortNotesFromDialog(activity: NotesScreenActivity, sortBy: String, list: MutableList<NotesDatabase>) {
    DatabaseHelper.setStringSharedPreference(activity, "last_sorting", sortBy)
    activity.sortBy(sortBy, list)
    withContext(Dispatchers.Main) { activity.notesAdapter?.updateList(list) }
}

/** Opens the note in the editor; the result comes back to writeNoteResultLauncher. */
fun openNoteItem(item: NotesDatabase, activity: NotesScreenActivity) {
    activity.writeNoteResultLauncher.launch(Intent(activity, WriteNoteActivity::class.java).putExtra("note_id", item.id))
}

/** In multi-select, the options button selects every shown note. */
suspend fun NotesScreenActivity.selectAllShownNotes() {
    notesAdapter?.selectAll()
}

/** The lock screen's button: back to all notes, after the app's action ad. */
fun onNoteActionClicked(activity: NotesScreenActivity) {
    NoteAppEventsBus.publish(NoteAppEvents.ShowActionAd(activity))
    activity.setLastItem("All")
    saveLastItem(activity, "All")
    activity.closeMultiSelectMode()
}
