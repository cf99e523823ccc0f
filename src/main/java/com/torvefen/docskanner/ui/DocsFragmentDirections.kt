package com.torvefen.docskanner.ui

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.torvefen.docskanner.R
import com.torvefen.docskanner.ui.views.docs.DocModel

/** The merge picker's move in the scanner's graph: the picked PDFs go on to be put in order. */
object DocsFragmentDirections {
    private class Action(override val actionId: Int, override val arguments: android.os.Bundle) : NavDirections

    fun actionToMerge(docs: Array<DocModel>): NavDirections = Action(R.id.action_to_merge, bundleOf("merge_pdf_file" to docs))
}
