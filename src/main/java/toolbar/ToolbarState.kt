package toolbar

import commands.Command

/** The editor toolbar: its progress bar, or an error message. */
sealed class ToolbarState : Command {
    class Progress(val isVisible: Boolean) : ToolbarState()
    class Error(val message: String) : ToolbarState()
}
