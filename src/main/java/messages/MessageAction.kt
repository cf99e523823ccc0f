package messages

import commands.Command

/** A short message for the screen to show. */
sealed class MessageAction(val message: String) : Command {
    class Info(message: String) : MessageAction(message)
    class Error(message: String) : MessageAction(message)
}
