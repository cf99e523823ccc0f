/*
 * Adapts DashboardViewModel.onShareDoc to a (DocModel, Context) -> Unit callback.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import android.content.Context
import com.torvefen.docskanner.ui.views.docs.DocModel

class ShareClickHandler(
    private val viewModel: DashboardViewModel
) : Function2<DocModel, Context, Unit> {


    override fun invoke(model: DocModel, context: Context) {
        // The caller's Context is passed on as given for onShareDoc to use.
        viewModel.onShareDoc(model, context)
    }
}
