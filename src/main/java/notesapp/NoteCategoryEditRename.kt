/*
 * Renames a note category inside a coroutine. A name already in the database is rejected with a
 * toast. Otherwise the notes move from the old name to the new one, the category list is saved and
 * the adapter is set up again. UI calls switch to the main thread.
 */
package notesapp

import android.widget.PopupWindow
import android.widget.Toast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NoteCategoryEdit.renameCategory(
    newCategoryName: String,
    item: TopButton,
    popupWindow: PopupWindow
) {
    try {
        val database = DatabaseforNotes.Companion.getInstance(this)
        val dao = database?.notesDatabaseDao()

        // Check for duplicate category name in the database
        if (dao?.isCategoryExists(newCategoryName) == true) {
            withContext(Dispatchers.Main) {
                showCategoryExistsToast()
            }
            return
        }
        dao?.updateAllNoteCategory(
            newCategoryName, item.name
        )
        (_binding.recyclerView.adapter as NoteCategoryEdit.CategoryListAdapter).items.toMutableList().apply {
            find { it.name == item.name }?.name = newCategoryName
            DatabaseHelper.saveListToSharedPreferences(
                this@renameCategory, this
            )
        }
        setUpAdapter()
        withContext(Dispatchers.Main) { popupWindow.dismiss() }
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        withContext(Dispatchers.Main) {
            Toast.makeText(
                this@renameCategory, "Could not rename category", Toast.LENGTH_SHORT
            ).show()
        }
    }
}
