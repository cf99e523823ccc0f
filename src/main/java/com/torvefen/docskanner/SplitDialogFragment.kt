/*
 * Shows a screen that splits the PDF named in the "split_fileName" argument and lists the files it
 * produces. When the view is created, the PDF's page count is read off the main thread and the
 * config field is filled with every page number. Tapping split passes the field text and file name
 * to SplitPDFUtils, which onAttach must create first. The returned paths are media-scanned and
 * turned into DocModel rows on the IO dispatcher, then shown in a list once the interstitial ad
 * callback runs. Each row opens a viewer through resultLauncher.
 */
package com.torvefen.docskanner

import android.content.Context
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.docs.DocsAdapter
import app.docs.show
import com.example.resources.scanMediaFiles
import com.example.resources.showInterstitialAd
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torvefen.docskanner.createPdf.SplitPDFUtils
import com.torvefen.docskanner.ui.dashboard.fragment.DashboardFragment
import com.torvefen.docskanner.ui.views.docs.DocModel
import databinding.FragmentSplitDialogBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SplitDialogFragment : Fragment(), CoroutineScope {
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext


    /**
     * Inflated once with the fragment's own layoutInflater, so every onCreateView call returns the
     * same root view.
     */
    private val binding by lazy { FragmentSplitDialogBinding.inflate(layoutInflater) }
    private var pdfUtils: SplitPDFUtils? = null
    var fileName: String? = null
        private set
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * hh is the 12-hour clock and a is the AM/PM marker.
     */
    private val dateFormatPattern = "dd.MM.yyyy hh:mm a"
    val dateFormat = SimpleDateFormat(dateFormatPattern, Locale.getDefault())
    /**
     * Registered as a field initializer because launchers must be registered before the fragment
     * starts; the callback ignores the result.
     */
    val resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Until this runs, pdfUtils is null and a split tap ends without doing anything.
        pdfUtils = SplitPDFUtils(requireActivity())
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // If the argument is missing, fileName is null and the default config comes back as an
        // empty string.
        fileName = arguments?.getString("split_fileName")
        setListeners()

        lifecycleScope.launch {
            // A null config (read failure) leaves the field text as it was.
            getDefaultSplitConfig(fileName)?.let { binding.splitConfigEditText.setText(it) }
        }

        return binding.root
    }

    private fun setListeners() {

        // back button click listener
        binding.backButton.setOnClickListener {
            activity?.onBackPressed()
        }

        //hint (i) button click listener
        binding.hintButton.setOnClickListener {
            // A new dialog is built on each tap, replacing the stored reference.
            bottomSheetDialog = activity?.let { BottomSheetDialog(it, R.style.BottomSheetDialogTheme) }
            val hintView = layoutInflater.inflate(R.layout.split_hint_bottom_sheet, null)
            bottomSheetDialog?.setContentView(hintView)
            bottomSheetDialog?.setCanceledOnTouchOutside(true)
            bottomSheetDialog?.show()
        }

        binding.splitButton.setOnClickListener {

            lifecycleScope.launch {
                // A null pdfUtils or a null result ends this coroutine with no message.
                val splitFilePaths = pdfUtils?.splitPDFByConfig(fileName, binding.splitConfigEditText.text.toString())
                        ?: return@launch

                val total = splitFilePaths.size
                // An empty result list shows nothing, not even the success text.
                if (total == 0) return@launch

                // The count fills the resource's format placeholder, so three files put 3 into the
                // message.
                val message = activity?.let { String.format(it.getString(R.string.split_files_success), total) }
                binding.splitfilesSuccessText.show()
                binding.successtext2.show()
                binding.splitfilesSuccessText.text = message

                lifecycleScope.launch {
                    val pdfList = arrayListOf<DocModel>()

                    withContext(Dispatchers.IO) {
                        // Registers the new files with the media scanner before their metadata is
                        // read.
                        context?.let { scanMediaFiles(it, splitFilePaths.toTypedArray(), arrayOf("")) }

                        for (path in splitFilePaths) {
                            val file = File(path)
                            val name = file.name
                            val modTime = file.lastModified()
                            val sizeBytes = file.length()
                            val fileSize = Formatter.formatFileSize(context, sizeBytes)
                            // Splits the formatted size on its space, so "1.2 MB" gives size "1.2"
                            // and unit "MB".
                            val (size, unit) = fileSize.split(" ")

                            // lastModified() is already in milliseconds
                            val formattedDate = dateFormat.format(Date(modTime))

                            // lastModify and originalSize are set to 0L; only the formatted date
                            // and size carry file data.
                            val docModel = DocModel(path, name ?: "", formattedDate, size, unit, false,
                                    lastModify = 0L, originalSize = 0L)
                            pdfList.add(docModel)
                        }

                        // Views may only be touched on the main thread. The adapter is set inside
                        // the ad callback, so the list appears only after that callback runs.
                        withContext(Dispatchers.Main) {
                            requireActivity().showInterstitialAd {
                                val adapter = DocsAdapter(activity, pdfList) {
                                    // A tap opens that row's file path in the viewer.
                                    DashboardFragment.openPdfViewer(File(it.filePath), resultLauncher)
                                }
                                binding.splittedFilesRv.show()
                                binding.splittedFilesRv.adapter = adapter
                            }
                        }
                    }
                }
            }
        }

    }

    // Builds a split config that lists every page of the PDF, e.g. "1,2,3,"
    private suspend fun getDefaultSplitConfig(mPath: String?): String? = withContext(Dispatchers.IO) {
        // For a three-page PDF the result is "1,2,3,"; a zero-page PDF gives "".
        var result = StringBuilder()
        try {
            // A null path gives a null descriptor, so the empty builder is returned.
            val descriptor = mPath?.let { File(it) }?.let { file ->
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            }
            // Both use blocks close the descriptor and renderer even when an exception is thrown.
            descriptor?.use {
                PdfRenderer(it).use { renderer ->
                    for (i in 1..renderer.pageCount) result.append(i).append(",")
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a missing file or a corrupt or encrypted PDF, shows the same
            // toast and returns null.
            e.printStackTrace()
            // Toasts need a Looper, so show it on the main thread
            withContext(Dispatchers.Main) {
                Toast.makeText(activity, "PDF is password protected", Toast.LENGTH_LONG).show()
            }
            return@withContext null
        }
        return@withContext result.toString()
    }
}
