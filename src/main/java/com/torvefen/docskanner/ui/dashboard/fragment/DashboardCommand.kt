/*
 * Lists the one-off requests that the home's view model sends to its screen. Each request carries
 * what the screen needs to act, such as a dialog config, a document, the camera's output Uri or a
 * viewer path; the two objects carry no data.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import android.net.Uri
import com.torvefen.docskanner.ui.views.docs.DocModel
import commands.Command
import dialogs.DialogConfig

/** What the home's view model asks the home screen to do. */
sealed class DashboardCommand : Command {
    class ShowDialog(val config: DialogConfig) : DashboardCommand()
    class MoveToRecycleBin(val doc: DocModel) : DashboardCommand()
    class OpenDoc(val doc: DocModel) : DashboardCommand()
    object LaunchCameraSection : DashboardCommand()
    class OpenCamera(val destinationUri: Uri) : DashboardCommand()
    object OpenPhotoPicker : DashboardCommand()
    class OpenDocViewer(val path: String) : DashboardCommand()
}
