package lib.scan.app.ui.scanner

import commands.Route
import java.io.File

/** Where the rotate screen goes: back with the edited picture. */
sealed class ScannerRoutes : Route {
    class ReturnEditedFile(val file: File) : ScannerRoutes()
}
