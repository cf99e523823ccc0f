/*
 * Lists the saved documents in a DocsView set to pick mode, fed by DashboardViewModel's
 * editDocsUiState. The history is loaded when the view is created and again whenever the PDF
 * viewer opened from a row returns, so the list picks up any changes made there.
 */
package com.torvefen.docskanner.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.torvefen.docskanner.ui.dashboard.fragment.DashboardFragment
import com.torvefen.docskanner.ui.dashboard.fragment.DashboardViewModel
import com.torvefen.docskanner.ui.views.docs.DocsView
import navigation.findNavController
import java.io.File

/**
 * The user's saved documents: the PDFs of the scanner's folder, each opening in the app's PDF
 * viewer; back leaves it for the screen below.
 */
class MeFragment : Fragment() {
    /**
     * The model is created lazily, on first access in onViewCreated, when the fragment is attached
     * and requireContext succeeds.
     */
    private val viewModel by viewModels<DashboardViewModel> { DashboardViewModel.factory(requireContext()) }

    /**
     * Registration happens during construction, as the result API requires it to happen before the
     * fragment is created; the result code is ignored and the list is simply reloaded.
     */
    private val pdfViewerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.loadHistoryData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DocsView(inflater.context).apply {
            // View type 1 hides each row's action buttons, so a tap is the only action.
            setViewType(1)
            setOnDocClickListener { DashboardFragment.openPdfViewer(File(it.filePath), pdfViewerLauncher) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast holds because onCreateView returns a DocsView. Observing with
        // viewLifecycleOwner stops the updates when the view is destroyed.
        viewModel.editDocsUiState.observe(viewLifecycleOwner, (view as DocsView)::setUiState)
        viewModel.loadHistoryData()
    }

    fun handleBackPress() {
        findNavController().navigateUp()
    }
}
