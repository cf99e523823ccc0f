/*
 * A screen that previews a source PDF, lets the user pick a compression quality with a seek bar,
 * and reacts to commands sent by the shared DocEditorViewModel. onViewReady wires the seek bar and
 * buttons through initView, and onLoadData asks the view model for the source file and attaches
 * the LiveData observers. Releasing the seek bar starts compression unless a progress dialog is
 * open. The view model then answers through onCommand with loading, failure, dialog, toolbar
 * progress and saved events. A Saved event scans the file and opens the PDF viewer, and when that
 * viewer returns, this screen is closed.
 */
package com.torvefen.docskanner.ui

import android.content.Intent
import android.net.Uri
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import app.data.AnalyticsHelper
import base.BaseFragment
import com.example.resources.AdDisplayController
import com.example.resources.RemoteConfigUtils
import com.torvefen.docskanner.R
import com.torvefen.docskanner.databinding.LayoutCompressBinding
import com.torvefen.docskanner.ui.dashboard.fragment.DashboardFragment
import commands.Command
import events.EditorEvent
import dialogs.DialogConfig
import dialogs.DialogContent
import app.docs.DocEditorViewModel
import extensions.showErrorMsg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toolbar.ToolbarState
import delegates.viewBinding
import java.io.File

class CompressFragment : BaseFragment<LayoutCompressBinding, DocEditorViewModel>(R.layout.x), CoroutineScope {

    /**
     * Backs this fragment's CoroutineScope and is cancelled in onDestroy, so jobs started with
     * launch here stop with the fragment.
     */
    private val coroutineScope = MainScope()
    private val viewBindingDelegate = viewBinding(LayoutCompressBinding::bind)
    private val viewModelDelegate = viewModels<DocEditorViewModel> { DocEditorViewModel.factory(requireContext()) }

    /**
     * Non-null from showProgressDialog until dismissProgressDialog clears it; the seek bar
     * listener reads it so no compression starts while a progress dialog is up.
     */
    private var progressDialog: AlertDialog? = null

    override val coroutineContext get() = coroutineScope.coroutineContext

    override val viewBinding: LayoutCompressBinding get() = viewBindingDelegate.getValue(this, ::viewBinding)
    override val viewModel: DocEditorViewModel get() = viewModelDelegate.value
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created; whatever result the viewer returns, this screen goes back.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        activity?.onBackPressed()
    }
    /**
     * Only DialogContent.Input fills the inflated view: the field is prefilled, and confirm passes
     * the edited text to the optional onConfirm and then dismisses.
     */
    private fun showEditDialog(config: DialogConfig) {
        val context = context ?: return
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.n, null)
        val alertDialog = AlertDialog.Builder(context, com.example.resources.R.style.b).create()

        if (config.content is DialogContent.Input) {
            val folderName = dialogView.findViewById<EditText>(R.id.F0)
            folderName?.setText((config.content as DialogContent.Input).text)

            dialogView.findViewById<TextView>(R.id.r3)?.apply {
                text = config.title
            }

            dialogView.findViewById<TextView>(R.id.Y1)?.apply {
                text = config.positiveBtnText
                setOnClickListener {
                    ((config.content as DialogContent.Input).onConfirm)?.invoke(folderName.text.toString())
                    alertDialog.dismiss()
                }
            }

            dialogView.findViewById<TextView>(R.id.C1)?.apply {
                text = config.negativeBtnText
                setOnClickListener {
                    alertDialog.dismiss()
                }
            }
        }

        alertDialog.setView(dialogView)
        alertDialog.show()
    }


    private fun hideLoader() {
        // viewBinding needs a live view, so calls that arrive after the view is destroyed do
        // nothing.
        if(view == null) return
        viewBinding.loaderView.hideLoader()
        viewBinding.loaderView.visibility = View.GONE
    }

    private fun onCompressClick(view: View) {
        // A null compressedFile means no quality has been applied yet; otherwise the current seek
        // bar is handed to onQualityChanged.
        when (viewModel.compressedFile.value) {
            null -> {
                showErrorMsg("please select some quality")
            }
            else -> {
                viewModel.onQualityChanged(viewBinding.seekQuality)
            }
        }
    }

    private fun onBackButtonClick(view: View) {
        AnalyticsHelper.logEventWithParam(context, "compress_screen", "toolbar_action", "back_button", false)
        activity?.onBackPressed()
    }

    /**
     * Observers use viewLifecycleOwner, so they stop with the view; each one still checks view
     * before touching bindings.
     */
    fun observeViewModel(viewModel: DocEditorViewModel) {
        if(view == null) return

        viewModel.sourceFile.observe(viewLifecycleOwner) {
            if(it == null || view == null) return@observe
            // Only the source file is drawn in pdfView; a compressed file updates the size label
            // but leaves the preview showing the source.
            viewBinding.pdfView.initWithFile(
                file = requireNotNull(it),
            )
            onPdfRendered()
            // formatFileSize turns the byte count from length() into a short readable size that is
            // appended to the label string.
            viewBinding.fileSizeTextView.text = getString(R.string.x) + Formatter.formatFileSize(context, it.length())
        }

        viewModel.compressedFile.observe(viewLifecycleOwner) {
            if(it == null || view == null) return@observe
            onPdfRendered()
            viewBinding.fileSizeTextView.text = getString(R.string.x) + Formatter.formatFileSize(context, it.length())
        }

        viewModel.sizeText.observe(viewLifecycleOwner) {
            if(view == null) return@observe
            viewBinding.sizeTextView.text = it
        }
    }

    /**
     * Receiving either file closes any open progress dialog, ending the wait that a Loading event
     * started.
     */
    fun onPdfRendered() {
        dismissProgressDialog()
    }

    override fun onLoadData() {
        with(viewModel) {
            // super.onLoadData() runs before the source file is loaded and the observers are attached.
            super.onLoadData()
            // The result arrives through sourceFile, which observeViewModel watches next.
            loadSourceFileInfo(context)
            observeViewModel(this)
        }
    }

    override fun onCommand(command: Command) {
        super.onCommand(command)
        when (command) {
            is EditorEvent.Loading -> when (command.isLoading) {
                true -> showProgressDialog()
                false -> dismissProgressDialog()
            }
            is EditorEvent.Failed ->{
                showErrorDialog()
            }
            is EditorEvent.ShowDialog -> {
                showEditDialog(command.config)
            }

            is ToolbarState.Progress -> {
                if(command.isVisible)
                    showLoader()
                else hideLoader()
            }

            is EditorEvent.Saved -> {
                // Without an activity nothing is done, because requireActivity below would throw.
                activity ?: return
                scanMediaFile(command.file)
                AnalyticsHelper.logEventWithParam(context, "pdf_screen", "opened_from", "compress_screen", false)
                // With the placeholder flag off, the viewer opens at once; with it on, it opens
                // only from the interstitial callback.
                if(!RemoteConfigUtils.instance.isPlaceholderEnabled(requireActivity())){
                    DashboardFragment.openPdfViewer(command.file ,resultLauncher)
                }
                else {
                    AdDisplayController.showInterstitialWithFrequency(
                        requireActivity(),
                        callback = {
                            DashboardFragment.openPdfViewer(command.file ,resultLauncher)

                        }
                    )
                }

            }
        }
    }

    // Asks the media scanner to index the saved file
    private fun scanMediaFile(file: File) {
        // The broadcast is sent from the IO dispatcher; context is read with a null check because
        // the fragment may have detached by then.
        launch {
            withContext(Dispatchers.IO) {
                val mediaScanIntent = Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                )

                val contentUri = Uri.fromFile(file)
                mediaScanIntent.data = contentUri
                context?.sendBroadcast(mediaScanIntent)
            }
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        initView()
    }

    override fun onDestroy() {
        // Cancels pending coroutines before the base class tears the fragment down.
        coroutineScope.cancel()
        super.onDestroy()
    }



    fun initView() {
        if(view == null) return
        with(viewBinding) {
            // Only onStopTrackingTouch acts, so each release of the thumb starts at most one
            // compression instead of one per progress step.
            seekQuality.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {

                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                     val progress = seekBar?.progress ?: return
                    // A non-null progressDialog means a compression is still running, so further
                    // releases are ignored.
                    if (progressDialog == null) {
                        viewModel.compressFile(context, progress)
                    }
                }

            })
            with(compressButton) {
                setOnClickListener { onCompressClick(it) }
            }
            with(backButton) {
                setOnClickListener { onBackButtonClick(it) }
            }
        }
    }

    fun showProgressDialog() {
        val context = context ?: return
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.D, null)

        AlertDialog.Builder(context, com.example.resources.R.style.b).apply {
            // Not cancelable, so back or an outside tap cannot close it; only
            // dismissProgressDialog does.
            setCancelable(false)
            setView(dialogView)
        }.let {
            // show() returns the created dialog, which is kept so dismissProgressDialog can close
            // it later.
            progressDialog = it.show()
        }
    }

    fun resetState() {
        // Deletes the compressed output through the view model.
        viewModel.deleteCompressedFile()
    }

    fun showErrorDialog() {
        val context = context ?: return
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.h, null)

        val alertDialog = AlertDialog.Builder(context, com.example.resources.R.style.b).create()
        // The error layout's Y1 button only dismisses the dialog.
        dialogView.findViewById<TextView>(R.id.Y1)?.apply {
            setOnClickListener {
                alertDialog.dismiss()
            }
        }
        alertDialog.setView(dialogView)
        alertDialog.show()
    }


    fun dismissProgressDialog() {
        progressDialog?.run {
            // Dismissing and nulling the field together lets the seek bar start compression again.
            if (isShowing) {
                dismiss()
                progressDialog = null
            }
        }

    }


    private fun showLoader() {
        if(view == null) return
        with(viewBinding) {
            // Makes the loader visible before calling showLoader on it, the reverse of the order
            // in hideLoader.
            loaderView.visibility = View.VISIBLE
            loaderView.showLoader()
        }
    }

}
