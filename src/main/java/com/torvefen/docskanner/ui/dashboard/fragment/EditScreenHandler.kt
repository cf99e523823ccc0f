package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel

/**
 * Passes a document to viewModel.onEditDoc, as a (DocModel) -> Unit callback.
 */
class EditScreenHandler(
    private val viewModel: DashboardViewModel
) : Function1<DocModel, Unit> {

    override fun invoke(model: DocModel) {
        viewModel.onEditDoc(model)
    }
}
