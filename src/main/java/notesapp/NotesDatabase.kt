package notesapp

/**
 * One note (a row of the notes table). A note with empty title and content only holds its
 * category (column field1) in place. locked and isSelected are screen state, never stored, and are left
 * out of equals.
 */
data class NotesDatabase(
    var id: Int = 0,
    var category: String = "",
    var mTitle: String = "",
    var mContent: String = "",
    var mDate: String = "",
    var fav: String = "N",
    var isLocked: Boolean? = false,
    var textColor: String? = null,
    var istextDark: Boolean? = false,
    var bkgndColor: String? = null,
    var mCreated: Long = System.currentTimeMillis(),
    var mModified: Long = mCreated
) {
    var locked = false
    var isSelected = false
}
