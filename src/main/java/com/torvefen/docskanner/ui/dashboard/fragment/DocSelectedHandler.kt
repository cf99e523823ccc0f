package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel

/**
 * Passes a selected document to viewModel.onDocClick, for use as a (DocModel) -> Unit callback.
 */
class DocSelectedHandler(
    private val viewModel: DashboardViewModel
) : Function1<DocModel, Unit> {


    override fun invoke(model: DocModel) {
        viewModel.onDocClick(model)
    }
}
