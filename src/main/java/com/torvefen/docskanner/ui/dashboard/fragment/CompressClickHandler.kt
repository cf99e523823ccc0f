/*
 * Adapts DashboardViewModel.onCompressDoc to a (DocModel) -> Unit callback, forwarding each
 * invoked document unchanged.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import com.torvefen.docskanner.ui.views.docs.DocModel

class CompressClickHandler(private val viewModel: DashboardViewModel) :
    Function1<DocModel, Unit> {
    override fun invoke(model: DocModel) {
        viewModel.onCompressDoc(model)
    }
}
