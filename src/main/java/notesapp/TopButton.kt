package notesapp

/**
 * A category button of the notes screen: its name, the count of its notes (noteCount) and whether it
 * is locked. "@34fav#" stands for favourites and "@34edit#4" for the edit button.
 */
data class TopButton(var name: String, var noteCount: Int, var lock: Boolean = false)
