package com.torvefen.docskanner.ui.editor

import commands.Command
import commands.Route
import dialogs.DialogConfig
import java.io.File

/** What the page editor asks its screen to do. */
sealed class DocEditorCommand : Command {
    object GoBack : DocEditorCommand()
    class DialogCommand(val config: DialogConfig) : DocEditorCommand()
}

/** Where the page editor's work leads: the page's saved image, or a new edited image to show. */
sealed class DocEditorRoute : Route {
    class DocImageReady(val file: File) : DocEditorRoute()
    class AffectedFileChanged(val file: File) : DocEditorRoute()
}
