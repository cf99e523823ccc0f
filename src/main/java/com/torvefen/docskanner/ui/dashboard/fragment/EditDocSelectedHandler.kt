package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel

/**
 * Also calls onDocClick, so it behaves the same as DocSelectedHandler.
 */
class EditDocSelectedHandler(
    private val viewModel: DashboardViewModel
) : Function1<DocModel, Unit> {

    override fun invoke(model: DocModel) {
        viewModel.onDocClick(model)
    }
}
