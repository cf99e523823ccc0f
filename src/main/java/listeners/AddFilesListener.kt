package listeners

/** Told when the vault screen wants files added into the folder at [path]. */
interface AddFilesListener {
    fun onPathSelected(path: String)
}
