/*
 * Lists PDF documents and sends the chosen one on to the split-pattern screen. onCreateView takes
 * the DocsViewModel scoped to a hosting DashboardActivity. onViewCreated then shows a loading
 * dialog, starts the scan and observes distinctDocs, so results reach onDocsLoaded. A tap runs the
 * encryption check first, and only unencrypted files lead to navigation.
 */
package com.torvefen.docskanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenrera.textrecognizer.WrapLinearLayoutManager
import com.example.resources.ThemeUtils
import com.itextpdf.text.pdf.PdfReader
import com.torvefen.docskanner.ui.dashboard.DashboardActivity
import com.torvefen.docskanner.ui.views.docs.DocModel
import databinding.FragmentSplitBinding
import decoration.SpacingItemDecoration
import app.data.LoadingDialog
import dimension.DimensionUtils
import docs.DocsAdapter
import app.docs.hide
import app.docs.show
import navigation.NavigationUtils
import spacing.SpacingProvider
import java.io.IOException

class SplitFragment : Fragment() {

    private val binding by lazy { FragmentSplitBinding.inflate(layoutInflater) }
    var viewModel: DocsViewModel? = null
    private var progressDialog: LoadingDialog? = null
    private var docs: ArrayList<DocModel> = ArrayList()
    private var adapter: DocsAdapter? = null



    /**
     * Opens the file with iText's PdfReader and returns its encryption flag; finally closes the
     * reader in every case, and does nothing if the constructor threw and reader is still null.
     */
    private fun isPasswordProtected(filePath: String): Boolean {
        var reader: PdfReader? = null

        return try {
            reader = PdfReader(filePath)
            reader.isEncrypted()
        } catch (e: IOException) {
            // A file that cannot be read is treated as protected
            true
        } finally {
            reader?.close()
        }
    }

    private fun onDocsLoaded(list: List<DocModel>?) {
        // A null list and an empty list both take the empty-state branch; the dialog is dismissed
        // either way.
        if (list?.isNotEmpty() == true) {
            docs = list as ArrayList<DocModel>
            dismissDialog()
            setupRecyclerView()
        } else {
            binding.noPdfFound.text = getString(com.example.resources.R.string.x0)
            binding.noPdfFound.show()
            binding.mergepdfRv.hide()
            dismissDialog()
        }
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun onDocSelected(file: DocModel) {
        openDocument(file)
    }

    private fun dismissDialog() {
        // Skips dismissal when the host activity is gone, when no dialog was created, or when it
        // is already hidden.
        if(ThemeUtils.isActivityAlive(activity)){
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }

    private fun showDialog() {
        try {
            if(ThemeUtils.isActivityAlive(activity)) {
                // Each call builds a new dialog and replaces the earlier reference, so
                // dismissDialog only reaches the latest one.
                progressDialog = LoadingDialog(activity)
                progressDialog!!.setCancelable(true)
                progressDialog?.setCanceledOnTouchOutside(true)
                progressDialog?.show()
            }
        } catch (e: Exception) {
            // Failures while showing the dialog are ignored
        }
    }


    private fun createSpacingDecoration(): SpacingItemDecoration {
        return SpacingItemDecoration(
                DimensionUtils.getDimensionPixelSize(this, R.dimen.a),
                8,
                SpacingProvider()
        )
    }

    private fun openDocument(file: DocModel) {
        if (!isPasswordProtected(file.filePath)) {
            context?.let {
                // The file path becomes the split_fileName argument of the navigation action.
                NavigationUtils.from(this)
                    .navigate(
                        SplitNavDirections.toEnterSplitPattern(file.filePath)
                    )
            }
        } else {
            // Clears the selection so the refused document does not stay marked.
            adapter?.clearSelections()
            Toast.makeText(context,"PDF is password protected",Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupRecyclerView() {
        // The adapter is null without a context, and the list is then left with no adapter.
        adapter = context?.let {
            DocsAdapter(context =it, docList = docs, onItemClickListener = ::onDocSelected)
        }
        // Removes earlier decorations so they do not stack on repeated setup
        while (binding.mergepdfRv.itemDecorationCount > 0) {
            binding.mergepdfRv.removeItemDecorationAt(0)
        }
        binding.mergepdfRv.addItemDecoration(createSpacingDecoration())
        binding.mergepdfRv.layoutManager = WrapLinearLayoutManager(requireContext())
        binding.mergepdfRv.adapter = adapter
    }




    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.let {
            if (it is DashboardActivity)
                // With any other host viewModel stays null, and the safe calls in onViewCreated
                // skip both the scan and the observation.
                viewModel = ViewModelProvider(it).get(DocsViewModel::class.java)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showDialog()
        viewModel?.startScan(activity as DashboardActivity)
        // Tied to viewLifecycleOwner, the observer is removed when the view is destroyed, while a
        // list held from an earlier scan still reaches onDocsLoaded.
        viewModel?.distinctDocs?.observe(viewLifecycleOwner, ::onDocsLoaded)
        binding.backButton.setOnClickListener { onBackClicked(it) }

    }


}
