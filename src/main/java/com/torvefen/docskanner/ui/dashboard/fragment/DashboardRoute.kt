package com.torvefen.docskanner.ui.dashboard.fragment

import android.net.Uri
import commands.Route
import java.io.File

/** Where the home's view model sends the home screen next. */
sealed class DashboardRoute : Route {
    class ShareFiles(val filePaths: ArrayList<String>) : DashboardRoute()
    class CompressDoc(val file: File) : DashboardRoute()
    class DocUri(val uri: Uri) : DashboardRoute()
}
