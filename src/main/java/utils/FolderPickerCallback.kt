package utils

/** Told which row of the folder filter was tapped: 0 is every folder, then the folders by [path] name. */
interface FolderPickerCallback {
    fun onFolderTabSelected(path: String?, position: Int)
}
