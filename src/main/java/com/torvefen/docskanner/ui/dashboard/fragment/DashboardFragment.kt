/*
 * Drives the scanner's home screen: it shows the document list from DashboardViewModel, acts on
 * the routes and commands the view model emits, and launches the camera, gallery, PDF picker and
 * PDF viewer through activity-result launchers whose results go back to the view model or to
 * handlePickedFile. Two flags, hasDocs and isMerging, select the mode. Both false is normal
 * browsing. hasDocs alone is the edit selection set by enableEditMode(true), where picked PDFs
 * open in the doc viewer. isMerging alone is the compress selection set by
 * enableCompressMode(true), where picked PDFs go to the compress screen. disableSelectionMode
 * clears both flags. Tool buttons pass through showAdCallbackForPremium and, when remote config
 * enables it, an interstitial ad before they navigate. A bottom sheet keeps the sort code in
 * sortOption and the encrypted-only filter in isSortToggled.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import app.data.AnalyticsHelper
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import clicks.ClickExtensions
import com.example.resources.InterstitialAdPreloadedSnippets as AdUtils
import com.example.resources.EventTracker
import com.example.resources.PreferenceStore
import com.example.resources.RemoteConfigUtils
import com.example.resources.ThemeUtils
import com.example.resources.showAdCallbackForPremium
import com.example.resources.goToTextRecApp
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.itextpdf.text.pdf.PdfReader
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.torvefen.docskanner.CameraDocScanner
import com.torvefen.docskanner.R
import com.torvefen.docskanner.ui.dashboard.DashboardActivity
import com.torvefen.docskanner.ui.views.docs.DocModel
import com.torvefen.docskanner.ui.views.docs.DocsState
import com.zenlalin.core_pulgin.payment.in_app_purchase.presentation.IapBillingActivity
import com.zenlalin.lto.limited_time_offer.limited_time_offer.LimitedTimeOfferActivity
import commands.Command
import commands.Route
import databinding.BottomSheetSortScanBinding
import databinding.FragmentDashboardBinding
import delegates.createViewBinding
import dialogs.DialogBuilder
import dialogs.DialogConfig
import dialogs.DialogContent
import app.docs.hide
import app.docs.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.NavigationUtils
import app.media.loadUrl
import premium.PremiumChecker
import utils.ViewUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Besides lifecycleScope, the fragment is its own CoroutineScope backed by MainScope, so bare
 * launch calls run on the main thread. onDestroy cancels that scope, which ties those jobs to the
 * fragment instance rather than to its view.
 */
class DashboardFragment :
    BaseFragment<FragmentDashboardBinding, DashboardViewModel>(
        R.layout.q
    ),
    CoroutineScope by MainScope() {

    companion object {

        /**
         * Builds an implicit intent from the action string plus extras for the file path, title, a
         * fixed directory label and viewer flags. It is started through the given launcher, so the
         * caller's result callback runs when the viewer returns.
         */
        fun openPdfViewer(docFile: File, resultLauncher: ActivityResultLauncher<Intent>) {
            val intent = Intent("OPEN_PDF_VIEWER_FROM_FILE_MANAGER_SCANDOC")
            intent.putExtra("pdf_file_url", docFile.path)
            intent.putExtra("pdf_file_title", docFile.name)
            intent.putExtra("pdf_file_directory", "dir")
            intent.putExtra("enable_download", true)
            intent.putExtra("from_assests", false)
            intent.putExtra("FROM_PATH", true)
            resultLauncher.launch(intent)
        }
    }

    /**
     * True only in edit selection mode. While it is set, tapping a document or the scan and
     * my-files buttons routes a PDF to the doc viewer through handlePickedFile instead of the
     * normal flows.
     */
    var hasDocs: Boolean = false
        private set
    /**
     * True only in compress selection mode. While it is set, picked or tapped PDFs are sent to the
     * compress screen if isPdfEncrypted says they are readable.
     */
    var isMerging: Boolean = false
        private set

    /**
     * Implicit action string used to start the trash screen from the trash button.
     */
    private val trashAction = "TrashActivity"

    // current sort option, 101..106
    private var sortOption = 102

    /**
     * Holds the sort sheet built by the most recent sort tap. The item listeners use it to dismiss
     * the sheet.
     */
    var dialogBtmSheet: BottomSheetDialog? = null
        private set
    /**
     * View binding of the sort sheet. It is re-inflated each time the sheet opens, so it always
     * refers to the latest sheet.
     */
    private var binding: BottomSheetSortScanBinding? = null

    /**
     * When true, applyDocsUiState shows only the documents that isPdfEncrypted reports. It is
     * flipped by the switch row in the sort sheet.
     */
    var isSortToggled: Boolean = false
        private set

    /**
     * Filled from preferences in the isUsingOldFlow branch of the tool openers. A value of 0 means
     * no first-use time is stored, and those branches then go to openPremium.
     */
    private var firstUsedTime: Long = 0
    /**
     * Set to true by the protect, split and merge buttons once the premium or ad gate runs their
     * tool callback. This class never clears them.
     */
    private var protectRequested = false
    private var splitRequested = false
    private var mergeRequested = false
    private var addPageRequested = false

    private var dialogBuilder: DialogBuilder? = null
    /**
     * Dismissed, if present, before the photo picker or the camera flow starts.
     */
    private var errorDialog: AlertDialog? = null

    /**
     * Any return from the PDF viewer, whatever the result code, reloads the document list.
     */
    private val pdfViewerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        viewModel.loadDocs()
    }

    /**
     * Binds FragmentDashboardBinding to the fragment's view through the createViewBinding
     * delegate.
     */
    override val viewBinding by createViewBinding(FragmentDashboardBinding::bind)

    /**
     * The viewModels delegate is lazy, so the factory only runs on first access. requireContext
     * therefore needs the fragment to be attached by then.
     */
    override val viewModel by viewModels<DashboardViewModel> { DashboardViewModel.factory(requireContext()) }

    /**
     * Turns a picked PDF Uri into a readable file path and passes it to handlePickedFile. A
     * cancelled pick, a missing Uri or a detached fragment does nothing.
     */
    private val pdfPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            val uri: Uri? = data?.data
            val currentContext = context
            if (currentContext != null && uri != null) {
                // On API 30 and above, the content is copied into a cache file through
                // getPathFromUri, which works in the background. On lower levels, the _data column
                // is queried for the file's existing path instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    getPathFromUri(uri, currentContext) { tempPath ->
                        if (!TextUtils.isEmpty(tempPath) && File(tempPath).exists()) {
                            // getPathFromUri returns an empty string on failure, and
                            // File("").exists() is false, so failures land in the toast branch.
                            // postDelayed with 0 only queues the work as the next main-looper
                            // message.
                            Handler(Looper.getMainLooper()).postDelayed({
                                handlePickedFile(tempPath)
                            }, 0)
                        } else {
                            Handler(Looper.getMainLooper()).postDelayed({
                                Toast.makeText(
                                    context,
                                    getString(R.string.v),
                                    Toast.LENGTH_LONG
                                ).show()
                            }, 0)
                        }
                    }
                } else {
                    // getDataColumn returns null when the query yields no row or throws. In that
                    // case the pick is dropped without any message.
                    val path = getDataColumn(currentContext, uri, null, null)
                    if (!TextUtils.isEmpty(path)) {
                        // TextUtils.isEmpty is also true for null, so past the check path is
                        // non-null.
                        handlePickedFile(path!!)
                    }
                }
            }
        }
    }

    /**
     * Accepts camera results only when the result is RESULT_OK and the view model still holds a
     * destination Uri. That Uri survives recreation through onSaveInstanceState and
     * onViewStateRestored.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK && viewModel.getCameraDestinationUri() != null) {
            val capturedPics = it.data?.getStringArrayListExtra("captured_pics_scandoc")
            // getIntExtra falls back to 0 when PHOTOTYPE is absent. photoType is null only when
            // the result carries no data Intent.
            val photoType = it.data?.getIntExtra("PHOTOTYPE", 0)
            AnalyticsHelper.logEventWithParam(
                context,
                "home_screen",
                "scan_button",
                "result_received",
                false
            )
            if (activity != null) {
                // The photo type is copied onto the host only when the host is DashboardActivity.
                if (activity is DashboardActivity && photoType != null) {
                    (activity as DashboardActivity).photoType = photoType
                }
                // The captured picture paths reach postPickedImages either at once or from the
                // interstitial ad's callback. A missing list is skipped in both cases.
                if (!RemoteConfigUtils.isInterstitialAdEnabled(requireActivity())) {
                    capturedPics?.let(viewModel::postPickedImages)
                } else
                    AdUtils.showAd(requireActivity()) {
                        capturedPics?.let(viewModel::postPickedImages)
                    }
            }
        }
    }

    /**
     * The result code is ignored. When control returns, the CAMERA permission is checked again
     * through permissionVerifier, and the camera scan starts only if it is now granted. This
     * launcher is handed to tryToShowNoCameraAccessDialog when permission is denied.
     */
    val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (viewModel.permissionVerifier.verify(android.Manifest.permission.CAMERA)) {
            AnalyticsHelper.logEventWithParam(context, "camera_permission_dialog", "result", "allow", false)
            viewModel.launchCameraScanDoc()
        } else {
            AnalyticsHelper.logEventWithParam(context, "camera_permission_dialog", "result", "denied", false)
            Toast.makeText(context, getString(R.string.D), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * A multi-image pick fills clipData, and a single pick usually fills data. clipData is tested
     * first, so when both are present only the clip items are used. For example, picking three
     * images gives itemCount 3, and a list of 3 Uris goes to onGalleryImageListSelected. If
     * neither is set, nothing is posted.
     */
    private val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                AnalyticsHelper.logEventWithParam(
                    context,
                    "home_screen",
                    "select_image",
                    "result_received",
                    false
                )
                val clipData = data.clipData
                val singleUri = data.data
                when {
                    clipData != null -> { // Multiple images selected
                        val selectedImageUris = ArrayList<Uri>()
                        for (i in 0 until clipData.itemCount) {
                            val uri = clipData.getItemAt(i).uri
                            selectedImageUris.add(uri)
                        }
                        viewModel.onGalleryImageListSelected(selectedImageUris)
                    }

                    singleUri != null -> { // Single image selected
                        val selectedImageUris = ArrayList<Uri>()
                        selectedImageUris.add(singleUri)
                        viewModel.onGalleryImageListSelected(selectedImageUris)
                    }
                }
            }
        }
    }

    /**
     * ShareFiles opens the share screen with the given paths. CompressDoc checks the PDF off the
     * main thread and then either navigates to the compress screen or shows a toast.
     * isPdfEncrypted reports unreadable files as encrypted, so those also get the toast.
     */
    override fun onRoute(route: Route) {
        super.onRoute(route)

        if (route is DashboardRoute.ShareFiles) {
            performSharingDocs(route.filePaths)
        } else if (route is DashboardRoute.CompressDoc) {
            lifecycleScope.launch {
                val canCompress = withContext(Dispatchers.IO) {
                    !isPdfEncrypted(route.file.path)
                }
                if (canCompress) {
                    NavigationUtils.getNavController(this@DashboardFragment)
                        .navigate(DashboardFragmentDirections.actionDashboardFragmentToCompressFragment(route.file))
                } else {
                    Toast.makeText(context, getString(R.string.C), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Maps each DashboardCommand to a local method. Commands not listed here are handled only by
     * the super call.
     */
    override fun onAction(command: Command) {
        super.onAction(command)
        when (command) {
            is DashboardCommand.ShowDialog -> {
                showErrorDialog(command.config)
            }
            is DashboardCommand.MoveToRecycleBin -> {
                moveToRecycleBin(command.doc)
            }
            is DashboardCommand.OpenDoc -> {
                performOpeningDoc(command.doc)
            }
            is DashboardCommand.LaunchCameraSection -> {
                launchCameraSection()
            }
            is DashboardCommand.OpenCamera -> {
                openCamera(command.destinationUri)
            }
            is DashboardCommand.OpenPhotoPicker -> {
                openPhotoPicker()
            }
            is DashboardCommand.OpenDocViewer -> {
                moveToDocViewer(command.path)
            }
        }
    }

    /**
     * Builds a custom AlertDialog from a DialogConfig. The message text is set only for
     * DialogContent.Text, and other content types leave the layout's default message. Each button
     * runs its optional listener and then dismisses the dialog. Without a context nothing is
     * shown.
     */
    private fun showErrorDialog(dialogConfig: DialogConfig) {
        context?.let { context ->
            val dialogView =
                LayoutInflater.from(getContext()).inflate(com.example.resources.R.layout.l, null)
            val dialog =
                AlertDialog.Builder(context, com.example.resources.R.style.b).create()
            dialog.setView(dialogView)

            // Set message
            if (dialogConfig.content is DialogContent.Text) {
                dialogView.findViewById<TextView>(R.id.F0)?.text =
                    (dialogConfig.content as DialogContent.Text).text
            }

            // Set button text
            dialogView.findViewById<TextView>(R.id.Y1)?.text =
                dialogConfig.positiveBtnText
            dialogView.findViewById<TextView>(R.id.C1)?.text =
                dialogConfig.negativeBtnText

            dialogView.findViewById<TextView>(R.id.Y1).setOnClickListener {
                dialogConfig.positiveBtnClickListener?.invoke()
                dialog.dismiss()
            }

            dialogView.findViewById<TextView>(R.id.C1).setOnClickListener {
                dialogConfig.negativeBtnClickListener?.invoke()
                dialog.dismiss()
            }

            dialog.show()
        }
    }

    /**
     * The observers use viewLifecycleOwner, so this must run after the view exists. The same
     * extension functions are called again when the sort filter is switched off.
     */
    override fun onBindViewModel() {
        val vm = viewModel
        super.onBindViewModel()
        vm.observeToolbarProgressBarState()
        vm.observeDocsUiState()
    }

    /**
     * Wires the main list, the edit list and every button. It runs before any observer delivers
     * state.
     */
    override fun onInit() {
        super.onInit()
        initDocsView()
        initDocsViewEdit()
        initScanButton()
    }

    /**
     * Loads the document list and resets pages each time the base class triggers data loading.
     */
    override fun onLoadData() {
        super.onLoadData()
        viewModel.loadDocs()
        viewModel.resetPages()
    }

    /**
     * Cancels the MainScope jobs, including a pending getPathFromUri callback or a trash move,
     * before the fragment is destroyed.
     */
    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    /**
     * The document is passed to the doc viewer as a plain path string navigation argument.
     */
    private fun moveToDocViewer(docUri: String) {
        NavigationUtils.getNavController(this)
            .navigate(DashboardFragmentDirections.actionDashboardFragmentToDocViewerFragment(docUri))
    }

    /**
     * moveDocToTrash runs on the IO dispatcher and returns the trash path. An empty result means
     * nothing was moved, so the list is not reloaded. trashPath is read only after withContext
     * returns, so the write has finished by then.
     */
    private fun moveToRecycleBin(docModel: DocModel) {
        var trashPath = ""
        launch {
            withContext(Dispatchers.IO) {
                trashPath = viewModel.moveDocToTrash(docModel)
            }
            if (trashPath.isNotEmpty()) {
                viewModel.loadDocs()
            }
        }
    }

    /**
     * In normal mode the PDF opens in the viewer, after an interstitial ad when ads are enabled.
     * In either selection mode it goes to handlePickedFile instead. Any exception here, such as no
     * activity handling the viewer action, is swallowed with nothing shown.
     */
    fun performOpeningDoc(docModel: DocModel) {
        try {
            if (!hasDocs && !isMerging) {
                if (activity != null) {
                    if (!RemoteConfigUtils.isInterstitialAdEnabled(requireActivity())) {
                        openPdfViewer(
                            File(docModel.filePath),
                            pdfViewerLauncher
                        )
                    } else
                        AdUtils.showAd(requireActivity()) {
                            openPdfViewer(
                                File(docModel.filePath),
                                pdfViewerLauncher
                            )
                        }
                }
            } else {
                handlePickedFile(docModel.filePath)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Written as extensions on the view model so the sort toggle can remove the observers and
     * register them again. Each docs state is applied inside a lifecycleScope coroutine because
     * applyDocsUiState suspends while it filters on the IO dispatcher.
     */
    private fun DashboardViewModel.observeDocsUiState() {
        docsUiState.observe(viewLifecycleOwner) { uiState ->
            lifecycleScope.launch {
                applyDocsUiState(uiState)
            }
        }
        // The edit list always uses view type 1 and the me_screen name, set again on every
        // emission.
        editDocsUiState.observe(viewLifecycleOwner) { uiState ->
            viewBinding.docsViewEdit.setUiState(uiState)
            viewBinding.docsViewEdit.setViewType(1)
            viewBinding.docsViewEdit.setScreenName("me_screen")
        }
    }

    /**
     * In filter mode the uiState argument is ignored, and the current docsUiState value is re-read
     * and filtered. Every document is then opened with PdfReader on the IO dispatcher. For
     * example, 5 loaded documents of which 2 are encrypted give a LoadedState of those 2.
     */
    private suspend fun applyDocsUiState(uiState: DocsState) {
        if (isSortToggled) {
            // Keeps only the documents that isPdfEncrypted reports; an unloaded state yields an
            // empty list, so the view still renders.
            val filteredList = withContext(Dispatchers.IO) {
                (viewModel.docsUiState.value as? DocsState.LoadedState)?.model?.filter { isPdfEncrypted(it.filePath) }
            }
            viewBinding.docsView.setUiState(DocsState.LoadedState(filteredList ?: emptyList()))
        } else viewBinding.docsView.setUiState(uiState)
        // View type 2 and the screen name are set before render, so render uses them along with
        // the new state.
        viewBinding.docsView.setViewType(2)
        viewBinding.docsView.setScreenName("home_screen")
        viewBinding.docsView.render()
    }

    /**
     * Shows or hides the toolbar progress bar to match the view model's LiveData.
     */
    fun DashboardViewModel.observeToolbarProgressBarState() {
        toolbarProgressBarVisibility.observe(viewLifecycleOwner) { isVisible ->
            ViewUtils.setVisible(viewBinding.toolbarPb, isVisible)
        }
    }

    /**
     * The edit list only needs a click handler. Taps go to onDocClick just as they do on the main
     * list.
     */
    fun initDocsViewEdit() {
        viewBinding.docsViewEdit.setOnDocClickListener(viewModel::onDocClick)
    }

    /**
     * Wires the main list's callbacks to view model handlers and sets up the limited-time-offer
     * banner. The function returns the Job of the banner coroutine, which is the last expression
     * in the with block. The banner is hidden when the remote image URL is empty or the stored
     * flag is false. Otherwise it is shown, and tapping its card stores false so it stays hidden
     * afterwards.
     */
    fun initDocsView(): Job = with(viewBinding.docsView) {
        setOnDocClickListener(viewModel::onDocClick)
        setDeleteListener { doc ->
            viewModel.onDeleteDoc(doc, context)
        }
        setCompressListener(viewModel::onCompressDoc)
        setEditListener(viewModel::onEditDoc)
        setShareFileListener(viewModel::onShareDoc)
        setOnEmptyState(createEmptyStateListener())
        viewBinding.ltoOffer.setOnClickListener {
            // A failure to launch the offer screen is swallowed, but the tracking event is still
            // sent.
            runCatching {
                LimitedTimeOfferActivity.launch(
                    requireActivity(),
                    LimitedTimeOfferActivity.Params(false)
                )
            }

            EventTracker.getInstance(requireActivity())
                .trackEvent("scan_doc_event", mapOf("action" to "lto_offer"))
        }
        lifecycleScope.launch {
            val ltoImageUrl = RemoteConfigUtils.getLtoImageUrl()
            if (ltoImageUrl.length <= 0) {
                viewBinding.ltoOffer.hide()
                return@launch
            }
            val ltoKey = "lto_home_tuple_doc"
            val enableLto = withContext(Dispatchers.IO) {
                // The flag defaults to true, so the banner shows until the user dismisses it once.
                PreferenceStore.getBoolean(requireActivity(), ltoKey, true)
            }
            if (enableLto) {
                viewBinding.ltoOffer.show()
                viewBinding.ltoOfferImage.loadUrl(ltoImageUrl)
                viewBinding.ltoOfferCard.setOnClickListener {
                    // The preference write runs in a standalone IO scope that is not tied to the
                    // fragment's lifecycle.
                    CoroutineScope(Dispatchers.IO).launch {
                        PreferenceStore.putBoolean(requireActivity(), ltoKey, false)
                    }
                    viewBinding.ltoOffer.hide()
                }
            } else {
                viewBinding.ltoOffer.hide()
            }
        }
    }

    /**
     * The list reports whether it is empty, and the recent-files header is hidden when it is. The
     * view check keeps the callback from touching viewBinding while the fragment has no view.
     */
    private fun createEmptyStateListener(): (Boolean) -> Unit = { isEmpty ->
        if (view != null) {
            if (isEmpty) {
                viewBinding.tvRecent.hide()
            } else {
                viewBinding.tvRecent.show()
            }
        }
    }

    /**
     * Wires every button on the screen. Premium users lose the premium icon.
     */
    fun initScanButton() {
        if (PremiumChecker.isPremium()) {
            viewBinding.premiumiconScandoc.hide()
        }
        ClickExtensions.onClick(viewBinding.closeBtn) {
            requireActivity().onBackPressed()
        }
        // In normal mode this starts image selection. In either selection mode it opens the PDF
        // picker, whose result goes to handlePickedFile.
        ClickExtensions.onClick(viewBinding.scanBtn) {
            if (!hasDocs && !isMerging) {
                AnalyticsHelper.logEventWithParam(context, "home_screen", "select_image", "clicked", false)
                viewModel.onSelectImagesClicked()
            } else {
                AnalyticsHelper.logEventWithParam(context, "home_screen", "open_pdf", "clicked", false)
                openPdfPicker()
            }
        }
        viewBinding.textRecognizerDoc.setOnClickListener {
            activity?.goToTextRecApp()

            EventTracker.getInstance(requireActivity())
                .trackEvent("scan_doc_event", mapOf("action" to "text_recognizer"))
        }
        // The sort sheet and its binding are rebuilt on every open. The radio button matching
        // sortOption is then checked.
        ClickExtensions.onClick(viewBinding.sortItem) {
            // Each open replaces the stored binding and sheet with new ones. Listeners on an
            // earlier sheet still point at these fields.
            binding = BottomSheetSortScanBinding.inflate(layoutInflater)
            val sortDialog = BottomSheetDialog(requireContext(), R.style.a)
            dialogBtmSheet = sortDialog
            sortDialog.setContentView(binding!!.root)
            dialogBtmSheet?.show()

            // check the button of the current sort option
            when (sortOption) {
                // The codes map to date ascending and descending (101, 102), name (103, 104) and
                // size (105, 106). Any other value leaves no radio button checked.
                101 -> binding?.rbDateAsc?.isChecked = true
                102 -> binding?.rbDateDesc?.isChecked = true
                103 -> binding?.rbNameAsc?.isChecked = true
                104 -> binding?.rbNameDesc?.isChecked = true
                105 -> binding?.rbSizeAsc?.isChecked = true
                106 -> binding?.rbSizeDesc?.isChecked = true
            }
            binding?.sortSwitch?.isChecked = isSortToggled

            // Turning the filter on sorts only when the docs are loaded, and the filtering itself
            // happens in applyDocsUiState. Turning it off restores date descending (102) and
            // resets pages. It then drops all three observers and registers them again, and since
            // LiveData delivers the latest value to a new active observer, the list redraws
            // unfiltered. The sheet is dismissed in both cases.
            binding?.sortSwitchItem?.setOnClickListener {
                isSortToggled = !isSortToggled
                if (isSortToggled) {
                    if (viewModel.docsUiState.value is DocsState.LoadedState) {
                        lifecycleScope.launch {
                            viewModel.sortDocs(sortOption)
                        }
                    }
                } else {
                    sortOption = 102
                    viewModel.resetPages()
                    // Observers must be removed before registering again, or each docs state would
                    // be delivered twice.
                    viewModel.toolbarProgressBarVisibility.removeObservers(viewLifecycleOwner)
                    viewModel.docsUiState.removeObservers(viewLifecycleOwner)
                    viewModel.editDocsUiState.removeObservers(viewLifecycleOwner)
                    viewModel.observeToolbarProgressBarState()
                    viewModel.observeDocsUiState()
                    viewBinding.docsView.resetList()
                }
                dialogBtmSheet?.dismiss()
            }
            // Date and name choices keep the sheet open after sorting.
            binding?.dateAscItem?.setOnClickListener {
                sortOption = 101
                lifecycleScope.launch {
                    viewModel.sortDocs(sortOption)
                }
            }
            binding?.dateDescItem?.setOnClickListener {
                sortOption = 102
                lifecycleScope.launch {
                    viewModel.sortDocs(sortOption)
                }
            }
            binding?.nameAscItem?.setOnClickListener {
                sortOption = 103
                lifecycleScope.launch {
                    viewModel.sortDocs(sortOption)
                }
            }
            binding?.nameDescItem?.setOnClickListener {
                sortOption = 104
                lifecycleScope.launch {
                    viewModel.sortDocs(sortOption)
                }
            }
            // Size choices dismiss the sheet before sorting.
            binding?.sizeAscItem?.setOnClickListener {
                sortOption = 105
                dialogBtmSheet?.dismiss()
                lifecycleScope.launch {
                    viewModel.sortDocs(sortOption)
                }
            }
            binding?.sizeDescItem?.setOnClickListener {
                sortOption = 106
                dialogBtmSheet?.dismiss()
                lifecycleScope.launch {
                    viewModel.sortDocs(sortOption)
                }
            }
        }
        // Opens the purchase flow. The premium-gate callbacks below reach the same flow by calling
        // performClick on this icon.
        ClickExtensions.onClick(viewBinding.premiumiconScandoc) {
            openPremium()
        }
        // tvSize is shown only in the selection modes, and here it acts as a back button.
        ClickExtensions.onClick(viewBinding.tvSize) {
            activity?.onBackPressed()
        }
        // In normal mode this opens the saved-docs screen, after an ad when ads are enabled. In
        // either selection mode it opens the PDF picker instead.
        ClickExtensions.onClick(viewBinding.myfilesDoc) {
            if (!hasDocs && !isMerging) {
                AnalyticsHelper.logEventWithParam(context, "home_screen", "img_me", "clicked", false)
                if (activity != null) {
                    if (!RemoteConfigUtils.isInterstitialAdEnabled(requireActivity())) {
                        NavigationUtils.getNavController(this)
                            .navigate(DashboardFragmentDirections.actionDashboardFragmentToSavedDocsFragment())
                    } else {
                        AdUtils.showAd(requireActivity()) {
                            NavigationUtils.getNavController(this)
                                .navigate(DashboardFragmentDirections.actionDashboardFragmentToSavedDocsFragment())
                        }
                    }
                }
            } else {
                AnalyticsHelper.logEventWithParam(context, "home_screen", "open_pdf", "clicked", false)
                openPdfPicker()
            }
        }
        // Both the add-image and camera buttons first close any error dialog still open.
        ClickExtensions.onClick(viewBinding.addImageScandoc) {
            errorDialog?.dismiss()
            openPhotoPicker()
        }
        ClickExtensions.onClick(viewBinding.openCameraScanDoc) {
            errorDialog?.dismiss()
            viewModel.onOpenCameraClicked()
        }
        // showAdCallbackForPremium gets two callbacks and a feature key. The first opens the
        // premium flow through the icon, and the second marks the request and starts image
        // selection, after an ad when ads are enabled.
        ClickExtensions.onClick(viewBinding.imgtopdfDoc) {
            AnalyticsHelper.logEventWithParam(context, "home_screen", "add_page", "clicked", false)
            activity?.showAdCallbackForPremium({
                viewBinding.premiumiconScandoc.performClick()
            }, {
                addPageRequested = true
                if (activity != null) {
                    if (!RemoteConfigUtils.isInterstitialAdEnabled(requireActivity())) {
                        viewModel.onSelectImagesClicked()
                    } else {
                        AdUtils.showAd(requireActivity()) {
                            viewModel.onSelectImagesClicked()
                        }
                    }
                }
            }, "img_to_pdf_doc_key")
        }
        // Enters edit selection: hasDocs becomes true and isMerging false.
        ClickExtensions.onClick(viewBinding.editDoc) {
            viewBinding.topScandoc.hide()
            enableEditMode(true)
        }
        // Enters compress selection: isMerging becomes true and hasDocs false, optionally after an
        // ad.
        ClickExtensions.onClick(viewBinding.compressDoc) {
            AnalyticsHelper.logEventWithParam(context, "home_screen", "compress", "clicked", false)
            viewBinding.topScandoc.hide()
            if (activity != null) {
                if (!RemoteConfigUtils.isInterstitialAdEnabled(requireActivity())) {
                    enableCompressMode(true)
                } else {
                    AdUtils.showAd(requireActivity()) {
                        enableCompressMode(true)
                    }
                }
            }
        }
        // The merge, protect and split buttons all pass false, which takes the direct navigation
        // branch of their openers.
        ClickExtensions.onClick(viewBinding.mergeDoc) {
            activity?.showAdCallbackForPremium({
                viewBinding.premiumiconScandoc.performClick()
            }, {
                mergeRequested = true
                openMergeTool(false)
            }, "merge_doc_key")
        }
        ClickExtensions.onClick(viewBinding.protectDoc) {
            activity?.showAdCallbackForPremium({
                viewBinding.premiumiconScandoc.performClick()
            }, {
                protectRequested = true
                openProtectTool(false)
            }, "protect_doc_key")
        }
        ClickExtensions.onClick(viewBinding.splitDoc) {
            activity?.showAdCallbackForPremium({
                viewBinding.premiumiconScandoc.performClick()
            }, {
                splitRequested = true
                openSplitTool(false)
            }, "split_doc_key")
        }
        // Starts the trash screen by implicit action with the scandoc flag extra. The call is not
        // wrapped in a try block.
        ClickExtensions.onClick(viewBinding.trashDoc) {
            val intent = Intent(trashAction)
            intent.putExtra("OPENING_TRASH_FOR_SCANDOC", true)
            startActivity(intent)
        }
    }

    /**
     * With isUsingOldFlow false, it navigates straight to merge, after an ad when ads are enabled.
     * With true, premium users navigate the same way. Non-premium users may navigate only within
     * the free-trial window that starts at the stored first-use time. For example, 3 trial days is
     * 259,200,000 ms, so a user who first entered 2 days ago (172,800,000 ms) may navigate. A user
     * who entered later than that, or one with no stored time, gets openPremium.
     */
    fun openMergeTool(isUsingOldFlow: Boolean) {
        if (!isUsingOldFlow) {
            if (!RemoteConfigUtils.isInterstitialAdEnabled(requireActivity())) {
                NavigationUtils.getNavController(this)
                    .navigate(DashboardFragmentDirections.actionDashboardFragmentToMergeFragment())
            } else {
                AdUtils.showAd(requireActivity()) {
                    NavigationUtils.getNavController(this)
                        .navigate(DashboardFragmentDirections.actionDashboardFragmentToMergeFragment())
                }
            }
            return
        }
        if (activity != null) {
            val isUserPremium = PremiumChecker.isPremium()
            if (!isUserPremium) {
                firstUsedTime = PreferenceStore.getLong(
                    requireActivity(),
                    "FIRST_TIME_USER_ENTERED_TIME"
                )
                val remoteConfig = RemoteConfigUtils.getFreeTrialDays(requireActivity())
                if (firstUsedTime != 0L) {
                    // y is the time elapsed since first use, in milliseconds.
                    val y = System.currentTimeMillis() - firstUsedTime
                    // free period in days, converted to milliseconds
                    val lto = remoteConfig * 24 * 60 * 60 * 1000
                    // An elapsed time exactly equal to the trial length still counts as inside the
                    // window.
                    if (y <= lto) {
                        if (!RemoteConfigUtils.isInterstitialAdEnabled(requireActivity())) {
                            NavigationUtils.getNavController(this)
                                .navigate(DashboardFragmentDirections.actionDashboardFragmentToMergeFragment())
                            // This return stops the ad path from also navigating.
                            return
                        }
                        AdUtils.showAd(requireActivity()) {
                            NavigationUtils.getNavController(this)
                                .navigate(DashboardFragmentDirections.actionDashboardFragmentToMergeFragment())
                        }
                        return
                    }
                }
                // Reached when no first-use time is stored or the trial window has passed.
                openPremium()
            } else if (!RemoteConfigUtils.isInterstitialAdEnabled(requireActivity())) {
                NavigationUtils.getNavController(this)
                    .navigate(DashboardFragmentDirections.actionDashboardFragmentToMergeFragment())
            } else {
                AdUtils.showAd(requireActivity()) {
                    NavigationUtils.getNavController(this)
                        .navigate(DashboardFragmentDirections.actionDashboardFragmentToMergeFragment())
                }
            }
        }
    }

    /**
     * Uses the same premium, trial and ad gate as openMergeTool, but its destination is the
     * TextReaderMainScreen action.
     */
    fun openProtectTool(isUsingOldFlow: Boolean) {
        if (!isUsingOldFlow) {
            if (!RemoteConfigUtils.isInterstitialAdEnabled(requireActivity())) {
                NavigationUtils.getNavController(this)
                    .navigate(DashboardFragmentDirections.actionDashboardFragmentToTextReaderMainScreen())
            } else {
                AdUtils.showAd(requireActivity()) {
                    NavigationUtils.getNavController(this)
                        .navigate(DashboardFragmentDirections.actionDashboardFragmentToTextReaderMainScreen())
                }
            }
            return
        }
        if (activity != null) {
            val isUserPremium = PremiumChecker.isPremium()
            if (!isUserPremium) {
                firstUsedTime = PreferenceStore.getLong(
                    requireActivity(),
                    "FIRST_TIME_USER_ENTERED_TIME"
                )
                val remoteConfig = RemoteConfigUtils.getFreeTrialDays(requireActivity())
                if (firstUsedTime != 0L) {
                    val y = System.currentTimeMillis() - firstUsedTime
                    // free period in days, converted to milliseconds
                    val lto = remoteConfig * 24 * 60 * 60 * 1000
                    if (y <= lto) {
                        if (!RemoteConfigUtils.isInterstitialAdEnabled(requireActivity())) {
                            NavigationUtils.getNavController(this)
                                .navigate(DashboardFragmentDirections.actionDashboardFragmentToTextReaderMainScreen())
                            return
                        }
                        AdUtils.showAd(requireActivity()) {
                            NavigationUtils.getNavController(this)
                                .navigate(DashboardFragmentDirections.actionDashboardFragmentToTextReaderMainScreen())
                        }
                        return
                    }
                }
                openPremium()
            } else if (!RemoteConfigUtils.isInterstitialAdEnabled(requireActivity())) {
                NavigationUtils.getNavController(this)
                    .navigate(DashboardFragmentDirections.actionDashboardFragmentToTextReaderMainScreen())
            } else {
                AdUtils.showAd(requireActivity()) {
                    NavigationUtils.getNavController(this)
                        .navigate(DashboardFragmentDirections.actionDashboardFragmentToTextReaderMainScreen())
                }
            }
        }
    }

    /**
     * Uses the same premium, trial and ad gate as openMergeTool, but its destination is the split
     * screen.
     */
    fun openSplitTool(isUsingOldFlow: Boolean) {
        if (!isUsingOldFlow) {
            if (!RemoteConfigUtils.isInterstitialAdEnabled(requireActivity())) {
                NavigationUtils.getNavController(this)
                    .navigate(DashboardFragmentDirections.actionDashboardFragmentToSplitFragment())
            } else {
                AdUtils.showAd(requireActivity()) {
                    NavigationUtils.getNavController(this)
                        .navigate(DashboardFragmentDirections.actionDashboardFragmentToSplitFragment())
                }
            }
            return
        }
        if (activity != null) {
            val isUserPremium = PremiumChecker.isPremium()
            if (!isUserPremium) {
                firstUsedTime = PreferenceStore.getLong(
                    requireActivity(),
                    "FIRST_TIME_USER_ENTERED_TIME"
                )
                val remoteConfig = RemoteConfigUtils.getFreeTrialDays(requireActivity())
                if (firstUsedTime != 0L) {
                    val y = System.currentTimeMillis() - firstUsedTime
                    // free period in days, converted to milliseconds
                    val lto = remoteConfig * 24 * 60 * 60 * 1000
                    if (y <= lto) {
                        if (!RemoteConfigUtils.isInterstitialAdEnabled(requireActivity())) {
                            NavigationUtils.getNavController(this)
                                .navigate(DashboardFragmentDirections.actionDashboardFragmentToSplitFragment())
                            return
                        }
                        AdUtils.showAd(requireActivity()) {
                            NavigationUtils.getNavController(this)
                                .navigate(DashboardFragmentDirections.actionDashboardFragmentToSplitFragment())
                        }
                        return
                    }
                }
                openPremium()
            } else if (!RemoteConfigUtils.isInterstitialAdEnabled(requireActivity())) {
                NavigationUtils.getNavController(this)
                    .navigate(DashboardFragmentDirections.actionDashboardFragmentToSplitFragment())
            } else {
                AdUtils.showAd(requireActivity()) {
                    NavigationUtils.getNavController(this)
                        .navigate(DashboardFragmentDirections.actionDashboardFragmentToSplitFragment())
                }
            }
        }
    }

    /**
     * Without a network it shows a layout dialog and stops. Otherwise it reads the default pack
     * JSON on the IO dispatcher and starts IapBillingActivity with request code 10000.
     */
    private fun openPremium() {
        if (!ThemeUtils.isNetworkAvailable(context)) {
            ThemeUtils.showLayoutDialog(context, com.example.resources.R.layout.d)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            if (activity != null) {
                val packJson = PremiumChecker.getString(
                    requireActivity(),
                    "DefaultPackJsonData"
                )
                IapBillingActivity.launch(
                    requireActivity(),
                    10000,
                    IapBillingActivity.Params(
                        packJson
                    )
                )
            }
        }
    }

    /**
     * Reads the _data column of the first row returned for the Uri. An empty cursor or any
     * exception, including a missing column from getColumnIndexOrThrow, gives null. The cursor is
     * closed in every case.
     */
    fun getDataColumn(
        context: Context, uri: Uri, selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(
                uri, projection, selection, selectionArgs,
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } catch (e: Exception) {
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * The paths are converted to an array for the navigation argument. A navigation failure is
     * swallowed by runCatching.
     */
    fun performSharingDocs(uriList: ArrayList<String>) {
        runCatching {
            NavigationUtils.getNavController(this)
                .navigate(DashboardFragmentDirections.actionDashboardFragmentToShareSavedDocsFragment(uriList.toTypedArray()))
        }
    }

    /**
     * Asks for one openable PDF. The result is handled by pdfPickerLauncher.
     */
    fun openPdfPicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "application/pdf"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        pdfPickerLauncher.launch(intent)
    }

    /**
     * In edit selection, a readable PDF opens in the doc viewer. In compress selection, it goes to
     * the compress screen. In normal mode nothing happens. hasDocs is tested first, but the enable
     * methods always set the two flags to opposite values.
     */
    fun handlePickedFile(pickedFilePath: String) {
        lifecycleScope.launch {
            if (hasDocs) {
                val canOpen = withContext(Dispatchers.IO) {
                    !isPdfEncrypted(pickedFilePath)
                }
                if (canOpen) {
                    moveToDocViewer(pickedFilePath)
                } else {
                    Toast.makeText(context, getString(R.string.C), Toast.LENGTH_LONG).show()
                }
            } else if (isMerging) {
                val canCompress = withContext(Dispatchers.IO) {
                    !isPdfEncrypted(pickedFilePath)
                }
                if (canCompress) {
                    NavigationUtils.getNavController(this@DashboardFragment)
                        .navigate(DashboardFragmentDirections.actionDashboardFragmentToCompressFragment(File(pickedFilePath)))
                } else {
                    Toast.makeText(context, getString(R.string.C), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Opens the file with iText's PdfReader and reports its isEncrypted flag. An IOException
     * counts as encrypted, so unreadable files are blocked in the open and compress checks.
     * Exceptions of other types propagate to the caller. The reader is closed in finally.
     */
    private fun isPdfEncrypted(filePath: String): Boolean {
        var reader: PdfReader? = null
        return try {
            reader = PdfReader(filePath)
            reader.isEncrypted
        } catch (e: IOException) {
            true
        } finally {
            reader?.close()
        }
    }

    /**
     * Copies the content on the IO dispatcher and then calls back on the main thread. Any
     * exception, or a null path, reaches the callback as an empty string.
     */
    fun getPathFromUri(
        contentUri: Uri,
        context: Context,
        callback: (String) -> Unit
    ) {
        launch {
            val path = withContext(Dispatchers.IO) {
                try {
                    getFilePathFromURI(contentUri, context)
                } catch (e: Exception) {
                    null
                }
            }
            callback(path ?: "")
        }
    }

    /**
     * Names the copy after the Uri's last path segment and places it in the external cache
     * directory. The path is returned even if the copy failed, since copy then deletes the file,
     * so callers check that it exists.
     */
    fun getFilePathFromURI(
        contentUri: Uri?,
        context: Context
    ): String? {
        val actualFileName = getFileNameFromUri(contentUri)
        if (!TextUtils.isEmpty(actualFileName)) {
            val destinationFile =
                File("${context.externalCacheDir}${File.separator}$actualFileName")
            copy(context, contentUri, destinationFile)
            return destinationFile.absolutePath
        }
        return null
    }

    /**
     * A null input stream returns without creating a file. An IOException deletes the partly
     * written file. A null srcUri throws from !!, which getPathFromUri catches.
     */
    fun copy(
        context: Context,
        srcUri: Uri?,
        dstFile: File?
    ) {
        try {
            val inputStream = context.contentResolver.openInputStream(srcUri!!) ?: return
            // copyTo copies in 8 KB chunks until read returns -1.
            inputStream.use { input -> FileOutputStream(dstFile).use { input.copyTo(it) } }
        } catch (e: IOException) {
            // The partial file is deleted so that a later exists() check fails.
            e.printStackTrace()
            dstFile?.delete()
        }
    }

    /**
     * Takes the text after the last slash and adds ".pdf". For example, a path of "/docs/42" gives
     * "42.pdf". A Uri with no path throws from !!.
     */
    fun getFileNameFromUri(uri: Uri?): String? {
        var fileName: String? = null
        if (uri == null) return null
        val path = uri.path!!
        val cut = path.lastIndexOf('/')
        if (cut != -1) {
            fileName = path.substring(cut + 1)
        }
        return "$fileName.pdf"
    }

    /**
     * Starts CameraDocScanner with an explicit intent. The result returns to cameraLauncher, which
     * relies on the view model's stored destination Uri. If no activity is found, a toast is
     * shown.
     */
    fun openCamera(destinationUri: Uri) {
        try {
            val intent = Intent(context, CameraDocScanner::class.java)
            cameraLauncher.launch(intent)
        } catch (weirdException: ActivityNotFoundException) {
            Toast.makeText(
                context,
                getString(R.string.c),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Requests CAMERA through Dexter. When granted, the scan starts. When denied, the view model
     * decides whether to show its no-access dialog, using the package name and
     * cameraPermissionLauncher. On a rationale request, the request simply continues so the system
     * prompt can appear again.
     */
    fun launchCameraSection() {
        Dexter.withContext(requireContext())
            .withPermission(android.Manifest.permission.CAMERA)
            .withListener(
                object : PermissionListener {
                    override fun onPermissionGranted(permissionGrantedResponse: PermissionGrantedResponse) {
                        viewModel.launchCameraScanDoc()
                    }

                    override fun onPermissionDenied(permissionDeniedResponse: PermissionDeniedResponse) {
                        context?.let { context ->
                            val packageName = context.packageName
                            viewModel.tryToShowNoCameraAccessDialog(
                                packageName,
                                cameraPermissionLauncher
                            )
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissionRequest: PermissionRequest,
                        permissionToken: PermissionToken
                    ) {
                        permissionToken.continuePermissionRequest()
                    }
                }
            ).check()
    }

    /**
     * Opens a multi-select image picker. Any Throwable from launching it is swallowed.
     */
    fun openPhotoPicker() {
        try {
            val intent =
                Intent(Intent.ACTION_GET_CONTENT).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    addCategory(Intent.CATEGORY_OPENABLE)
                }
            imagePickerLauncher.launch(intent)
        } catch (notImportant: Throwable) {
        }
    }

    // ---- Save/Restore camera path ----
    override fun onSaveInstanceState(outState: Bundle) {
        // The camera destination path is saved so that a camera result arriving after recreation
        // still passes cameraLauncher's check. A null Uri stores null, and the restore step then
        // skips it.
        val tempCameraPhotoFile = viewModel.getCameraDestinationUri()
        outState.putString("CAMERA_FILE_PATH", tempCameraPhotoFile?.path)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val cameraFilePath = savedInstanceState?.getString("CAMERA_FILE_PATH")
        if (!TextUtils.isEmpty(cameraFilePath)) {
            // The restored path is wrapped in a File for the view model's setter.
            viewModel.setCameraDestinationUri(File(cameraFilePath!!))
        }
    }

    // ---- Bottom navigation ----
    fun disableSelectionMode() {
        // Clears both flags and restores the normal layout with the main list. The view type is
        // set back to 2 only if it differs, and the current docs state is pushed only if the list
        // holds a different one.
        hasDocs = false
        isMerging = false
        viewBinding.tvRecent.text = getString(R.string.E)
        viewBinding.tvSize.hide()
        viewBinding.topScandoc.show()
        viewBinding.tvSelectFileMsg.text = ""
        viewBinding.tvSelectFileMsg.hide()
        viewBinding.cardBottom.show()
        viewBinding.tvRecentFiles.text = getString(R.string.F)
        viewBinding.docsViewEdit.hide()
        viewBinding.docsView.show()
        if (viewBinding.docsView.getViewType() != 2) viewBinding.docsView.setViewType(
            2
        )
        val docUi = viewModel.docsUiState.value
        if (docUi != null && viewBinding.docsView.getUiState() != docUi) {
            viewBinding.docsView.setUiState(docUi)
        }
    }

    /**
     * With true, this is compress selection: isMerging is true, hasDocs is false, and the message
     * is string f. With false, the flags swap into edit behaviour and the message is string e.
     * Either way the edit list replaces the main list and receives the current edit state.
     */
    fun enableCompressMode(fromCompress: Boolean) {
        isMerging = fromCompress
        hasDocs = !fromCompress
        viewBinding.tvRecent.text = getString(R.string.f)
        viewBinding.tvSize.show()
        viewBinding.tvSelectFileMsg.text = getString(if (fromCompress) R.string.f else R.string.e)
        viewBinding.tvSelectFileMsg.show()
        viewBinding.cardBottom.hide()
        viewBinding.tvRecentFiles.text = getString(R.string.A)
        viewBinding.docsViewEdit.show()
        viewBinding.docsView.hide()
        viewBinding.docsViewEdit.setViewType(1)
        val docUi = viewModel.editDocsUiState.value
        if (docUi != null) {
            viewBinding.docsViewEdit.setUiState(docUi)
        }
    }

    /**
     * Mirrors enableCompressMode. With true, hasDocs is true and isMerging false, so picked PDFs
     * open in the doc viewer. With false, it sets compress behaviour. The two flags always end up
     * opposite.
     */
    fun enableEditMode(fromCompress: Boolean) {
        isMerging = !fromCompress
        hasDocs = fromCompress
        viewBinding.tvRecent.text = getString(R.string.g)
        viewBinding.tvSize.show()
        viewBinding.tvSelectFileMsg.text = getString(if (fromCompress) R.string.g else R.string.e)
        viewBinding.tvSelectFileMsg.show()
        viewBinding.cardBottom.hide()
        viewBinding.tvRecentFiles.text = getString(R.string.A)
        viewBinding.docsViewEdit.show()
        viewBinding.docsView.hide()
        viewBinding.docsViewEdit.setViewType(1)
        val docUi = viewModel.editDocsUiState.value
        if (docUi != null) {
            viewBinding.docsViewEdit.setUiState(docUi)
        }
    }
}
