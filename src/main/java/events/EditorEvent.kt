package events

import commands.Command
import dialogs.DialogConfig
import java.io.File

/** What the page editor reports to its screen. */
sealed class EditorEvent : Command {
    class Loading(val isLoading: Boolean) : EditorEvent()
    class Saved(val file: File) : EditorEvent()
    class Failed : EditorEvent()
    class ShowDialog(val config: DialogConfig) : EditorEvent()
}
