package states

import commands.Command

/** Progress and failure of work on the scanner's files. */
sealed class ImageCopyState : Command {
    class Loading(val isLoading: Boolean) : ImageCopyState()
    class Error(val message: String) : ImageCopyState()
}
