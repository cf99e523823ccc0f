/*
 * Shows the PDFs picked for merging in a list the user can reorder by dragging, then merges them
 * into one file in the order left on screen. The view model's listMergePdf feeds observeDocs,
 * which builds the adapter and attaches a drag helper, and the adapter calls onStartDrag to begin
 * a drag. Done records the output folder and the ordered paths in currentPath and folderPaths,
 * then moves to the next screen. That screen returns a FileNameData under "file_name", which
 * starts mergeFiles. PdfMergeTask reports back through onPdfMerged, which closes the progress
 * dialog and opens the result in a viewer.
 */
package com.torvefen.docskanner.ui

import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.example.resources.ThemeUtils
import com.example.resources.scanMediaFiles
import com.torvefen.docskanner.R
import com.torvefen.docskanner.databinding.RearrangepdfFragmentBinding
import com.torvefen.docskanner.ui.dashboard.fragment.DashboardFragment
import com.torvefen.docskanner.ui.scanner.DocScannerViewModel
import com.torvefen.docskanner.ui.views.docs.DocModel
import delegates.viewBinding
import app.data.LoadingDialog
import folders.FolderDragCallback
import app.docs.FolderListAdapter
import app.docs.ItemDragListener
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import merge.PdfMergeListener
import merge.PdfMergeTask
import utils.outputPath

class RearrangePdfsFragment : BaseFragment<RearrangepdfFragmentBinding, DocScannerViewModel>(
    R.layout.rearrangepdf_fragment
), ItemDragListener, PdfMergeListener, CoroutineScope by MainScope() {

    /**
     * Output folder taken from outputPath() when Done runs and passed to the merge task; it stays
     * empty until then.
     */
    var currentPath = ""
    /**
     * Ordered file paths handed to the merge task as varargs; the array is empty until Done has
     * run.
     */
    var folderPaths = arrayOf<String>()
    private var docList = arrayListOf<DocModel>()
    /**
     * Copy of the latest listMergePdf value, and the list the adapter reorders in place.
     */
    private var allSelected = arrayListOf<DocModel>()
    private var loadingDialog: LoadingDialog? = null

    override val viewBinding by viewBinding(RearrangepdfFragmentBinding::bind)
    val binding: RearrangepdfFragmentBinding get() = viewBinding

    override val viewModel by viewModels<DocScannerViewModel> { DocScannerViewModel.factory(requireContext()) }

    private var itemTouchHelper: ItemTouchHelper? = null
    var folderAdapter: FolderListAdapter? = null

    /**
     * Acts only while the activity is alive and the dialog is showing, so a late merge callback
     * does not touch a window that is gone.
     */
    private fun dismissDialog() {
        if (ThemeUtils.isActivityAlive(activity)) {
            if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
        }
    }

    private fun showProgressDialog() {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                // Each call builds a new dialog and drops the old reference, so dismissDialog can
                // close only the most recent one.
                loadingDialog = LoadingDialog(activity)
                loadingDialog?.setCancelable(true)
                loadingDialog?.setCanceledOnTouchOutside(true)

                loadingDialog?.show()

            }
        } catch (e: Exception) {
        }
    }

    private fun initButtons() {
        binding.backButton.setOnClickListener {
            activity?.onBackPressed()
        }
        binding.doneButton.setOnClickListener {
            launch {
                withContext(Dispatchers.IO) {
                    currentPath = outputPath()
                    // collect the paths of the docs in their current order
                    val list = arrayListOf<String>()
                    folderAdapter?.folderList?.forEach {
                        list.add(it.filePath)
                    }
                    // The paths in the adapter's current order replace those of an earlier Done,
                    // and are the order the files are passed to the merge.
                    folderPaths = list.toTypedArray()
                }
            }
            context?.also {
                findNavController().navigate(RearrangePdfsFragmentDirections.actionSecond())
            }
        }

        // Reads the result the next screen stores in this entry's saved state. Removing it before
        // merging means each value is consumed once, so observing again after coming back does not
        // merge twice.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<FileNameData>(
            "file_name"
        )?.observe(viewLifecycleOwner) { result ->
            findNavController().currentBackStackEntry?.savedStateHandle?.remove<FileNameData>(
                "file_name"
            )
            // Force-unwraps the result, so a null stored under "file_name" throws here.
            mergeFiles(result!!)
        }

    }

    fun mergeFiles(data: FileNameData) {
        showProgressDialog()
        // The IO context switches straight back to Main, so the task is built and started on the
        // main thread.
        launch {
            withContext(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    val pdfMergeTask = PdfMergeTask(
                        data.fileName,
                        currentPath,
                        data.isPassword,
                        data.filePassword,
                        this@RearrangePdfsFragment,
                        ""
                    )

                    // Spreads folderPaths as the task's vararg inputs; their order is the order
                    // chosen in the list.
                    pdfMergeTask.execute(*folderPaths)

                }
            }
        }
    }

    /**
     * Each emission rebuilds the adapter. The old ItemTouchHelper is detached from the
     * RecyclerView before a new one is attached, so only one drag handler works on the list.
     */
    fun observeDocs(vm: DocScannerViewModel) = with(vm) {

        // observing the docs to merge from the view model
        listMergePdf.observe(viewLifecycleOwner) { pdfData ->
            allSelected = ArrayList(pdfData!!.asList())
            folderAdapter = FolderListAdapter(allSelected,this@RearrangePdfsFragment)
            itemTouchHelper?.attachToRecyclerView(null)
            itemTouchHelper = ItemTouchHelper(
                FolderDragCallback(folderAdapter)
            )
            itemTouchHelper?.attachToRecyclerView(binding.recyclerView)
            (binding.recyclerView.adapter) = folderAdapter
        }

    }

    /**
     * Both branches dismiss the dialog and show a toast. Only a success with a non-null outputPath
     * rescans media and opens the viewer.
     */
    override fun onPdfMerged(isPDFMerged: Boolean, outputPath: String?) {
        if(isPDFMerged) {
            dismissDialog()
            Toast.makeText(context,"Pdfs merged",Toast.LENGTH_LONG).show()
            outputPath?.also {
                // The media scan runs in its own IO scope rather than the fragment's, so the
                // cancel in onDestroy does not stop it.
                CoroutineScope(Dispatchers.IO).launch {
                    context?.let { c -> scanMediaFiles(c, arrayOf(it), arrayOf("")) }
                }
                DashboardFragment.openPdfViewer(File(it),pdfViewerLauncher)
            }
        }else{
            dismissDialog()
            Toast.makeText(context,"Pdfs not merged.\nYou might have selected locked Pdf.",Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires. Whatever the viewer returns, this screen is then popped.
     */
    private val pdfViewerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        activity?.onBackPressed()

    }

    override fun onViewReady() {
        val vm = viewModel
        super.onViewReady()

        observeDocs(vm)

        initButtons()

    }

    override fun onItemDragged() {
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        // Force-unwraps the holder, so the adapter must pass a non-null one.
        itemTouchHelper?.startDrag(viewHolder!!)

    }

    override fun onClearView() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the coroutines this fragment launched in its MainScope, including a pending Done
        // or merge launch.
        cancel()
    }

    fun navigateAway() {

        // Any navigation failure, such as actionFirst not being valid from the current
        // destination, is swallowed and the screen stays where it is.
        try {
            findNavController().navigate(RearrangePdfsFragmentDirections.actionFirst())
        } catch (ex: Exception) {
        }
    }
}
