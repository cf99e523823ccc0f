package generalcommands

import commands.Command

/** Commands any scanner screen handles: its loading view, and a short message. */
sealed class GeneralCommand : Command {
    class LoadingCommand(val isLoading: Boolean) : GeneralCommand()
    class ToastCommand(val message: String) : GeneralCommand()
}
