package com.torvefen.docskanner.ui.dashboard.fragment

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.torvefen.docskanner.R
import commands.Route
import java.io.File

/** New pages for a document, or a document to open. */
sealed class FileAddEvent : Route {
    /** The pages go to the page editor. */
    class Added(val list: ArrayList<String>) : FileAddEvent(), NavDirections {
        override val actionId get() = R.id.action_dashboard_to_final_save
        override val arguments get() = bundleOf("doc_image_file" to list.toTypedArray())
    }

    class Opened(val file: File) : FileAddEvent()
}
