/*
 * Shows a toast saying that the category name already exists.
 */
package notesapp

import com.zenrera.notelib.R
import toast.ToastFactory

suspend fun NoteCategoryEdit.showCategoryExistsToast() {
        ToastFactory.makeToast(this, getString(R.string.category_exists)).show()
}
