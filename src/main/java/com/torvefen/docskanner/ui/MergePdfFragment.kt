/*
 * Shows the documents loaded by an activity-scoped DocsViewModel as a selectable list and
 * navigates to the merge screen with the chosen ones. The view model is taken from
 * DashboardActivity in onCreateView. onViewCreated then opens a loading dialog, starts the scan
 * and observes distinctDocs. Each emission either fills the list or shows the empty state, and
 * both paths close the dialog. Adapter selection callbacks switch the bottom bar between states,
 * and its count view starts the navigation.
 */
package com.torvefen.docskanner.ui

import decoration.SpacingDecoration
import divider.DividerDecoration
import dimens.getDimen
import navigation.findNavController
import app.data.LoadingDialog
import docs.DocsAdapter
import app.docs.hide
import app.docs.show
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.MergePdfBinding
import com.zenrera.textrecognizer.WrapLinearLayoutManager
import com.example.resources.ThemeUtils
import com.torvefen.docskanner.DocsViewModel
import com.torvefen.docskanner.R
import com.torvefen.docskanner.ui.dashboard.DashboardActivity
import com.torvefen.docskanner.ui.views.docs.DocModel

class MergePdfFragment : Fragment() {
    private val binding by lazy { MergePdfBinding.inflate(layoutInflater) }
    private var progressDialog: LoadingDialog? = null
    private var docModels: ArrayList<DocModel> = ArrayList()
    private var viewModel: DocsViewModel? = null
    private var adapter: DocsAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only a DashboardActivity host supplies the view model; otherwise viewModel stays null
        // and the scan and observer calls below are skipped.
        if (activity != null && activity is DashboardActivity) {
            viewModel = ViewModelProvider(activity as DashboardActivity).get(DocsViewModel::class.java)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showDialog()

        viewModel?.startScan(activity as DashboardActivity)
        viewModel?.distinctDocs?.observe(viewLifecycleOwner) {
            onDocsLoaded(it)
        }

        binding.backBtn.setOnClickListener(::onBackClicked)
        binding.countSlctedFiles.setOnClickListener(::onMergeClicked)

    }

    private fun onDocsLoaded(list: List<DocModel>?) {
        if (list != null && list.isNotEmpty()) {
            // Keeps the emitted list itself as docModels, so adapter positions returned by
            // getSelectedPositions index into the same list the adapter displays.
            docModels = list as ArrayList<DocModel>
            dismissDialog()
            setupRecyclerView()
        } else {
            binding.noPdfFound.show()
            binding.mergepdfRv.hide()
            dismissDialog()
        }
    }

    private fun onBackClicked(v: View?) {
        activity?.onBackPressed()
    }

    /**
     * Maps each selected adapter position back to its DocModel; before the adapter exists the
     * click does nothing.
     */
    private fun onMergeClicked(v: View?) {
        adapter?.let {
            val list = arrayListOf<DocModel>()
            for (docs in it.getSelectedPositions()) {
                list.add(docModels[docs])
            }

            try {
                findNavController().navigate(
                    DocsFragmentDirections.actionToMerge(
                        list
                            .toTypedArray()
                    )
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The selection callback drives the bottom bar by count. Zero hides it. One shows it with the
     * single-file text and hides the merge count view, so merging needs at least two files. Three
     * selected shows "3 " followed by the selected_files string.
     */
    private fun setupRecyclerView() {
        adapter = context?.let {
            DocsAdapter(
                it,
                docModels,
                onSelectionChanged = {

                    val selectedCount = adapter?.getSelectedCount() ?: 0

                    if (selectedCount == 0) {
                        binding.btmLayoutMerge.hide()
                    } else if (selectedCount > 1) {
                        binding.btmLayoutMerge.show()
                        binding.singleTxt.hide()
                        binding.selectedCountTxt.show()
                        binding.countSlctedFiles.show()
                        binding.selectedCountTxt.text =
                            "$selectedCount " + getString(R.string.selected_files)
                    } else {
                        binding.btmLayoutMerge.show()
                        binding.singleTxt.show()
                        binding.selectedCountTxt.hide()
                        binding.countSlctedFiles.hide()
                    }

                }
            )
        }

        // Each non-empty emission rebuilds the adapter, and adding the spacing decoration only
        // when none is attached keeps spacing from stacking.
        if (binding.mergepdfRv.itemDecorationCount == 0) {
            binding.mergepdfRv.addItemDecoration(createSpacingDecoration())
        }
        binding.mergepdfRv.layoutManager = WrapLinearLayoutManager(requireContext())
        binding.mergepdfRv.adapter = adapter
    }

    private fun createSpacingDecoration() = SpacingDecoration(
        itemSpacing = getDimen(R.dimen.item_spacing),
        edgeSpacing = 8,
        divider = DividerDecoration(),
    )

    /**
     * Dismisses only when the activity is alive and the dialog is showing, so calling it again, or
     * before showDialog, does nothing.
     */
    private fun dismissDialog() {
        if (ThemeUtils.isActivityAlive(activity)) {
            if (progressDialog != null) {
                if (progressDialog?.isShowing == true) {
                    progressDialog?.dismiss()
                }
            }
        }
    }

    /**
     * Creates a new cancellable LoadingDialog on each call, and any exception while building or
     * showing it is ignored.
     */
    private fun showDialog() {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                progressDialog = LoadingDialog(activity).apply {
                    setCancelable(true) //Optional
                }
                progressDialog?.setCanceledOnTouchOutside(true)
                progressDialog?.show()
            }
        } catch (e: Exception) {

        }
    }
}
