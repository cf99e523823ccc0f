/*
 * Builds the NavDirections for each move away from the home. Moves that carry data use the private
 * Action, whose Bundle keys the target screens read, and the other moves use
 * ActionOnlyNavDirections with an empty bundle.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.torvefen.docskanner.R
import java.io.File

/** The home's moves in the scanner's graph, with their arguments. */
object DashboardFragmentDirections {
    /**
     * Implements NavDirections directly, so each bundle built by bundleOf is passed on exactly as
     * made.
     */
    private class Action(override val actionId: Int, override val arguments: android.os.Bundle) : NavDirections

    fun actionDashboardFragmentToCompressFragment(file: File): NavDirections =
        Action(R.id.action_dashboard_to_compress, bundleOf("doc_image_file" to file))

    fun actionDashboardFragmentToDocViewerFragment(path: String): NavDirections =
        Action(R.id.action_dashboard_to_doc_viewer, bundleOf("doc_pdf_file" to path))

    fun actionDashboardFragmentToSavedDocsFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_dashboard_to_saved_docs)

    fun actionDashboardFragmentToMergeFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_dashboard_to_merge)

    fun actionDashboardFragmentToTextReaderMainScreen(): NavDirections = ActionOnlyNavDirections(R.id.action_dashboard_to_text_reader)

    fun actionDashboardFragmentToSplitFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_dashboard_to_split)

    fun actionDashboardFragmentToShareSavedDocsFragment(paths: Array<String>): NavDirections =
        Action(R.id.action_dashboard_to_share_saved_docs, bundleOf("share_docs" to paths))
}
