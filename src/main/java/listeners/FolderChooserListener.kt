package listeners

/** The vault folder chooser's choices: a folder, the default folder, or a new folder. */
interface FolderChooserListener {
    fun dismissDialog()
    fun onFolderSelected(folderPath: String?, position: Int?)
    fun getCurrentPath(): String?
    fun onDefaultFolderSelected()
    fun onAddFolderClicked()
}
