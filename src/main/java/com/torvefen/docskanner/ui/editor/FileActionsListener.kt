package com.torvefen.docskanner.ui.editor

import commands.Command
import dialogs.DialogConfig

/** The crop editor's requests to its screen. */
sealed class FileActionsListener : Command {
    class ShowInputDialog(val config: DialogConfig) : FileActionsListener()
}
