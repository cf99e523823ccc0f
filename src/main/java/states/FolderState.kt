package states

import commands.Command

/** Progress and failure of work on the scanner's files. */
sealed class FolderState : Command {
    class Loading(val isLoading: Boolean) : FolderState()
    class Error(val message: String) : FolderState()
}
