/*
 * Declares the closed set of dashboard commands, each class carrying the data it needs, such as a
 * document, path, URI or dialog config.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import android.net.Uri
import com.torvefen.docskanner.ui.views.docs.DocModel
import dialogs.DialogConfig
import commands.Command

/**
 * Because the class is sealed, a when over these actions can be exhaustive without an else branch.
 */
sealed class DashboardAction : Command {
    object Refresh : DashboardAction()
    object Dismiss : DashboardAction()

    class ItemSelected(val item: DocModel) : DashboardAction()
    class ShowDetails(val docModel: DocModel) : DashboardAction()
    class OpenPath(val path: String) : DashboardAction()

    class Navigate(val destinationUri: Uri) : DashboardAction()
    class ShowConfig(val config: DialogConfig) : DashboardAction()
}
