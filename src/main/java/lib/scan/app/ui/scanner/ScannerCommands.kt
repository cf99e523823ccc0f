package lib.scan.app.ui.scanner

import commands.Command

/** What the rotate screen's view model asks its view to do. */
sealed class ScannerCommands : Command {
    object RotateLeft : ScannerCommands()
    object RotateRight : ScannerCommands()
}
