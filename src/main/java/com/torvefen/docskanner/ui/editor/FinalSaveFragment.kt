/*
 * Shows the pages of a scanned document in a pager, with one page fragment per file path the view
 * model loads, and lets the user rotate, crop and step through them before saving. Paths flow from
 * the view model's filePaths into docs, which both the pager adapter and Done read. Next, Previous
 * and Done first ask the shown page to crop itself and write the cropped file's path back into
 * docs; only then do they move the pager or open the save screen. currentPage is kept apart from
 * the pager's own position and drives the counter. Commands from the view model open dialogs,
 * toggle the loading view, show toasts or start the camera scanner after a permission check, and
 * scanned or picked images are handed back to the view model.
 */
package com.torvefen.docskanner.ui.editor

import adapters.PageStripAdapter
import app.data.AnalyticsHelper
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import com.example.resources.AdDisplayController
import com.example.resources.RemoteConfigUtils
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.torvefen.docskanner.CameraDocScanner
import com.torvefen.docskanner.R
import com.torvefen.docskanner.cropsource.CropSource
import com.torvefen.docskanner.databinding.FragmentFinalSaveBinding
import com.torvefen.docskanner.ui.FinalSaveViewModel
import com.torvefen.docskanner.ui.dashboard.fragment.DashboardAction
import com.torvefen.docskanner.ui.scanner.DocScannerFragment
import com.torvefen.docskanner.ui.views.docs.DocModel
import commands.Command
import base.BaseFragment
import common.DocPagerAdapter
import crop.BitmapCallback
import crop.CropResultCallback
import dialogs.DialogConfig
import dialogs.DialogContent
import dialogs.SaveConfig
import files.FileUtils
import states.ImageCopyState.Error as ToastCommand
import states.ImageCopyState.Loading as LoadingCommand
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.findNavController
import delegates.viewBinding

/**
 * Delegating CoroutineScope to MainScope() makes launch here start on the main thread, which
 * clearTheCache relies on before it switches to Dispatchers.IO.
 */
class FinalSaveFragment: BaseFragment<FragmentFinalSaveBinding, FinalSaveViewModel>(R.layout.fragment_final_save), CoroutineScope by MainScope() {



    /**
     * The factory needs a context through requireContext, so the view model must first be read
     * while the fragment is attached.
     */
    override val viewModel: FinalSaveViewModel by viewModels { FinalSaveViewModel.factory(requireContext()) }
    override val viewBinding: FragmentFinalSaveBinding by viewBinding(FragmentFinalSaveBinding::bind)
    private var previewAdapter: PageStripAdapter? = null
    private var pagerAdapter: DocPagerAdapter? = null
    /**
     * Page list the pager adapter is built on and Done reads. Each DocModel's filePath is
     * overwritten in place when its page is cropped or edited, so it always points at the latest
     * file for that page.
     */
    var docs = ArrayList<DocModel>()
    /**
     * Zero-based index of the page the counter shows. It is changed as soon as Next or Previous is
     * pressed, before the crop of the page being left has finished, and set back if that crop
     * fails.
     */
    private var currentPage = 0
    private var saveConfig: SaveConfig? = null
    private fun hideLoading() { viewBinding.loadingView.visibility =  View.GONE }

    /**
     * Public so it can be passed to the view model's permission dialog. It is registered when the
     * fragment is constructed, which the Activity Result API requires before the fragment starts.
     */
    val permissionResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onCameraPermissionResult(result)
    }

    private val backResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onBackResult(result)
    }

    private val pickResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onPickResult(result)
    }
    /**
     * Receives the camera scanner's result, started by openCameraScanner.
     */
    private val scanResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onScanResult(result)
    }

    /**
     * The load starts first and the loading view is then shown. It stays up until filePaths emits
     * and onDocsLoaded hides it.
     */
    override fun onInit() {
        super.onInit()
        viewModel.loadImageFiles(context)
        showLoading()
        observeViewModel(viewModel)
        setupListeners()
    }

    private fun observeViewModel(viewModel: FinalSaveViewModel) {
        // Observing with viewLifecycleOwner ties these observers to the current view, so a
        // recreated view gets fresh ones and runs onDocsLoaded again with the latest value.
        viewModel.filePaths.observe(viewLifecycleOwner) { paths ->
            onDocsLoaded(
                paths
            )
        }
        viewModel.fileCount.observe(viewLifecycleOwner) { count ->
            onFileCountChanged(count)
        }
    }




    private fun onDocsLoaded(list: ArrayList<String>) {
        hideLoading()

        // Each path becomes a DocModel named after its last path segment, so "/cache/p1.jpg" gets
        // the name "p1.jpg". The remaining fields start empty, false or zero.
        val convertedList = ArrayList(list.map { filePath ->
            DocModel(
                filePath,
                File(filePath).name,
                null,
                null,
                null,
                false,
                lastModify = 0L,
                originalSize = 0L
            )
        })

        // docs is filled once, from the first non-empty list. The pager is built from docs
        // whenever this view's pager has none, so a view recreated on return shows the pages as
        // cropped or edited, at the page the counter shows; the layout keeps the pager from
        // restoring the old view's pages, which can't show in the new one. Later emissions of
        // filePaths otherwise only hide the loading view.
        if (viewBinding.viewPager.adapter == null && convertedList.size > 0) {
            if (docs.isEmpty()) {
                // The same first list is also handed to DataHolderforCropImages.
                DataHolderforCropImages.setDocs(
                    convertedList
                )
                docs.addAll(convertedList)
            }
            // The adapter is built with the activity's fragment manager. If the fragment has no
            // activity, pagerAdapter stays null and the pager is left empty.
            pagerAdapter = activity?.supportFragmentManager?.let {
                DocPagerAdapter(it,
                    docs
                )
            }
            viewBinding.viewPager.adapter = pagerAdapter
            // This restores the page the counter showed before the view was recreated.
            viewBinding.viewPager.currentItem = currentPage
            updatePageCounter()
        }
    }

    /**
     * The strip adapter is created once, the first time a count arrives while an activity is
     * attached. Later counts update it and refresh it.
     */
    private fun onFileCountChanged(count: Int?) {
        if (previewAdapter == null) {
            activity?.let {
                previewAdapter = PageStripAdapter(it, null)
                previewAdapter?.updateCount(count)
            }
        } else {
            previewAdapter?.updateCount(count)
            previewAdapter?.notifyDataSetChanged()
        }
    }


    private fun showLoading() { viewBinding.loadingView.visibility =  View.VISIBLE }


    private fun setupListeners() {
        // Listen for navigation results
        val navController = findNavController()
        val currentBackStackEntry = navController.currentBackStackEntry
        val savedStateHandle = currentBackStackEntry?.savedStateHandle

        // Result sent back by the page editor. It replaces the path at the preview's current
        // position, in filePaths and in docs, which the pager and Done read, and then reassigns
        // filePaths so that observers run again.
        savedStateHandle?.getLiveData<String?>("edit_file")?.observe(viewLifecycleOwner) { updatedPath ->
            if (updatedPath != null){
                // The path is written into the LiveData's own list, so filePaths holds the new
                // path even before it is reassigned.
                val list = viewModel.filePaths.value
                // The replacement is made only when the preview's position is below the list size.
                // When there is no preview adapter, -1 stands in for the position in this check.
                if ((previewAdapter?.currentPosition() ?: -1) < ((list?.size ?: 0))) {
                    list?.set(previewAdapter?.currentPosition()!!, updatedPath)
                    docs.getOrNull(previewAdapter?.currentPosition()!!)?.filePath = updatedPath
                }
                // Setting the same list again makes filePaths emit. Because the pager already has
                // an adapter, onDocsLoaded then only hides the loading view.
                viewModel.filePaths.value=list
                // Clearing the key stops the same edited path from being applied again when the
                // LiveData delivers its value to a new observer.
                findNavController().currentBackStackEntry?.savedStateHandle
                    ?.getLiveData<String?>("edit_file")?.value = null
            }
        }
        viewBinding.backButton.setOnClickListener { onBackClicked(it) }
        viewBinding.rotateLeftButton.setOnClickListener { onPrimaryActionClicked(it) }
        viewBinding.rotateRightButton.setOnClickListener { onSecondaryActionClicked(it) }
        viewBinding.nextButton.setOnClickListener { onNextPageClicked(it) }
        viewBinding.previousButton.setOnClickListener { onPrevPageClicked(it) }
        viewBinding.doneButton.setOnClickListener { onDoneClicked(it) }



    }

    private fun onBackClicked(view: View) {
        AnalyticsHelper.logEventWithParam(context, "edit_screen", "toolbar_action", "back_button", false)
        activity?.onBackPressed()
    }

    /**
     * instantiateItem is used to reach the page fragment at the pager's current item. The cast
     * gives null when the pager has no adapter, and the rotation is then skipped.
     */
    private fun onPrimaryActionClicked(view: View) {
        (viewBinding.viewPager.adapter?.instantiateItem(viewBinding.viewPager, viewBinding.viewPager.currentItem) as DocScannerFragment?)
            ?.rotateLeft()
    }

    private fun onSecondaryActionClicked(view: View) {
        (viewBinding.viewPager.adapter?.instantiateItem(viewBinding.viewPager, viewBinding.viewPager.currentItem) as DocScannerFragment?)
            ?.rotateRight()
    }

    /**
     * The bound is docs.size - 1, so with 3 pages, pressing Next at currentPage 2 does nothing.
     * currentPage moves ahead at once, and nextCropCallback sets it back if the crop fails.
     */
    private fun onNextPageClicked(view: View) {
        val currentFragment = viewBinding.viewPager.adapter?.instantiateItem(viewBinding.viewPager, viewBinding.viewPager.currentItem) as DocScannerFragment?
        if (currentPage < docs.size - 1) {
            currentPage++
            showLoading()
            currentFragment?.cropCurrentImage(nextCropCallback)
        }
    }

    /**
     * The mirror of Next: at currentPage 0 nothing happens. Otherwise currentPage drops by one
     * before prevCropCallback runs.
     */
    private fun onPrevPageClicked(view: View) {
        val currentFragment = viewBinding.viewPager.adapter?.instantiateItem(viewBinding.viewPager, viewBinding.viewPager.currentItem) as DocScannerFragment?
        if (currentPage >= 1) {
            currentPage--
            showLoading()
            currentFragment?.cropCurrentImage(prevCropCallback)
        }
    }

    /**
     * The pager has not moved yet when these callbacks run, so currentItem is still the page being
     * left. On failure, currentPage is reset to it and the counter keeps its old text.
     */
    private val prevCropCallback = object : BitmapCallback {
        override fun onError(e: Throwable) {
            currentPage = viewBinding.viewPager.currentItem
            hideLoading()

        }

        override fun onSuccess(bitmap: Bitmap) {
            // Read at callback time. This is still the cropped page, because setCurrentItem below
            // runs only after CropSource reports a path.
            val index = viewBinding.viewPager.currentItem
            // A page with an empty path is not cropped. The pager stays put and currentPage is set
            // back to it.
            if (!TextUtils.isEmpty(docs[index].filePath)) {
                context?.let {
                    // CropSource is given the cropped bitmap and reports the file it produced
                    // through onResult; run() starts that work.
                    CropSource(it, bitmap, object : CropResultCallback {
                        override fun onResult(path: String?) {
                            path?.let {
                                // The page now points at the cropped file. A crop that yields no
                                // path leaves the page, the counter and the pager as they were.
                                docs[index].filePath = File(path).absolutePath
                                updatePageCounter()
                                hideLoading()
                                // Example: leaving page index 2 scrolls smoothly to index 1. The
                                // counter has already been updated from currentPage, which was
                                // lowered on the click.
                                viewBinding.viewPager.setCurrentItem(index - 1, true)
                            } ?: run {
                                currentPage = index
                                hideLoading()
                            }
                        }
                    }).run()
                }
            } else {
                currentPage = index
                hideLoading()
            }
        }
    }

    /**
     * Done's crop callback. A failed crop or a missing path does nothing: no loading view was
     * shown, and the user stays on this screen.
     */
    private val doneCropCallback = object : BitmapCallback {
        override fun onError(e: Throwable) {
        }

        override fun onSuccess(bitmap: Bitmap) {
            val index = viewBinding.viewPager.currentItem

            if (!TextUtils.isEmpty(docs[index].filePath)) {
                context?.let {
                    CropSource(it, bitmap, object : CropResultCallback {
                        override fun onResult(path: String?) {
                            path?.let {
                                docs[index].filePath = File(path).absolutePath
                                // Paths are gathered in page order, including the new path of the
                                // page just cropped, and passed as an array to the save screen.
                                var list: ArrayList<String> = arrayListOf()
                                docs.forEach {
                                    list.add(it.filePath)
                                }
                                // Any exception from navigate is caught and dropped, for example
                                // when the current destination no longer has this action.
                                try {
                                    findNavController().navigate(
                                        FinalSaveFragmentDirections.actionSaveDocs(list.toTypedArray())
                                    )
                                }catch (e: Exception){

                                }

                            }
                        }
                    }).run()
                }
            }
        }
    }

    /**
     * Only the page on screen is cropped here. Other pages keep whatever path docs already holds
     * for them.
     */
    private fun onDoneClicked(view: View) {
        (viewBinding.viewPager.adapter?.instantiateItem(viewBinding.viewPager, viewBinding.viewPager.currentItem) as DocScannerFragment?)
            ?.cropCurrentImage(doneCropCallback)

    }

    /**
     * Same flow as prevCropCallback, but on success the pager moves to index + 1, for example from
     * 0 to 1.
     */
    private val nextCropCallback = object : BitmapCallback {
        override fun onError(e: Throwable) {
            currentPage = viewBinding.viewPager.currentItem
            hideLoading()

        }

        override fun onSuccess(bitmap: Bitmap) {
            val index = viewBinding.viewPager.currentItem
            if (!TextUtils.isEmpty(docs[index].filePath)) {
                context?.let {
                    CropSource(it, bitmap, object : CropResultCallback {
                        override fun onResult(path: String?) {
                            path?.let {
                                docs[index].filePath = File(path).absolutePath
                                updatePageCounter()
                                hideLoading()
                                viewBinding.viewPager.setCurrentItem(index + 1, true)
                            } ?: run {
                                currentPage = index
                                hideLoading()
                            }
                        }
                    }).run()
                }
            } else {
                currentPage = index
                hideLoading()
            }
        }
    }

    /**
     * currentPage is zero-based. With currentPage 1 and 3 pages the text is "2/3", and with no
     * adapter it is "2/null".
     */
    private fun updatePageCounter() {
        val index = currentPage + 1
        viewBinding.pageCounter.text =
            "$index/${viewBinding.viewPager.adapter?.count ?: "null"}"
    }

    private fun onScanResult(result: ActivityResult) {
        // The result is used only when it is RESULT_OK and the view model has a temporaryFile. The
        // captured paths, under the "captured_pics_scandoc" extra, are appended through
        // appendFiles.
        if (result.resultCode == Activity.RESULT_OK && viewModel.temporaryFile != null) {
            // Access the data from the returned Intent
            val returnedData: Intent? = result.data
            val imagePaths = returnedData?.getStringArrayListExtra("captured_pics_scandoc")

            imagePaths?.let {
                viewModel.appendFiles(it)
            }
        }
    }


    /**
     * Runs when the user comes back from the screen opened by permissionResultLauncher. The result
     * code is ignored, and the camera permission is checked again instead.
     */
    private fun onCameraPermissionResult(result: ActivityResult) {
        val permissionVerifier = viewModel.permissionVerifier
        if (permissionVerifier.verify(Manifest.permission.CAMERA)) {
            AnalyticsHelper.logEventWithParam(context, "camera_permission_dialog", "result", "allow", false)
            viewModel.onCameraClicked()
        } else {
            AnalyticsHelper.logEventWithParam(context, "camera_permission_dialog", "result", "denied", false)
            Toast.makeText(context, "permission required", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Inflates the shared confirm layout into a themed AlertDialog. The message is set only for
     * Text content, and each button runs its optional listener before dismissing.
     */
    private fun showConfirmDialog(config: DialogConfig) {
        context?.let {
            val inflater = LayoutInflater.from(context)
            val view: View = inflater.inflate(com.example.resources.R.layout.dialog_confirm, null)
            val dialog = AlertDialog.Builder(it, com.example.resources.R.style.DialogTheme).create()
            dialog.setView(view)

            if (config.content is DialogContent.Text) {
                view.findViewById<TextView>(R.id.dialog_text)?.text =
                    (config.content as DialogContent.Text).text
            }

            view.findViewById<TextView>(R.id.positive_button)?.text = config.positiveBtnText
            view.findViewById<TextView>(R.id.negative_button)?.text = config.negativeBtnText

            view.findViewById<TextView>(R.id.positive_button).setOnClickListener {
                config.positiveBtnClickListener?.invoke()
                dialog.dismiss()
            }
            view.findViewById<TextView>(R.id.negative_button).setOnClickListener {
                config.negativeBtnClickListener?.invoke()
                dialog.dismiss()
            }

            dialog.show()
        }

    }

    /**
     * Only Input content fills the dialog. The positive button passes the EditText's current text
     * to onConfirm, while the negative button just dismisses. Any other content shows the layout
     * unchanged.
     */
    private fun showInputDialog(config: DialogConfig) {

        // Set up the input
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.dialog_input, null)

        context?.let {
            val dialog = AlertDialog.Builder(it, com.example.resources.R.style.DialogTheme).create()
            (config.content as? DialogContent.Input)?.let { content ->
                val input = view.findViewById<EditText>(R.id.dialog_text)
                input?.setText(content.text)
                view.findViewById<TextView>(R.id.dialog_title)?.text = config.title
                view.findViewById<TextView?>(R.id.positive_button)?.let {
                        it.text = config.positiveBtnText
                        it.setOnClickListener {
                            (config.content as DialogContent.Input).onConfirm?.invoke(input.text.toString())
                            dialog.dismiss()
                        }
                    }
                view.findViewById<TextView?>(R.id.negative_button)?.let {
                    it.text = config.negativeBtnText
                    it.setOnClickListener { dialog.dismiss() }
                }
            }
            dialog.setView(view)

            dialog.show()
        }

    }

    /**
     * Dexter checks the camera permission. If it is granted, the view model opens the camera. If
     * it is denied, the view model shows its permission dialog with permissionResultLauncher. When
     * a rationale would be shown, the request simply continues.
     */
    private fun requestCameraPermission() {
        Dexter.withContext(requireContext())
            .withPermission(Manifest.permission.CAMERA)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    viewModel.onCameraClicked()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    context?.let {
                        viewModel.showCameraPermissionDialog(it.packageName, permissionResultLauncher)
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest,
                    token: PermissionToken
                ) {
                    token.continuePermissionRequest()
                }
            }).check()

    }
    private fun onBackResult(result: ActivityResult) {
        activity?.onBackPressed()
    }
    /**
     * When interstitials are enabled remotely, the picked images are added only from the ad
     * controller's callback. Otherwise they are added at once.
     */
    private fun onPickResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity?.let {
                if ((!RemoteConfigUtils.isInterstitialEnabled(requireActivity()))) {
                    addPickedUris(result)
                } else {
                    AdDisplayController.showInterstitialWithFrequency(
                        requireActivity()
                    ) {
                        addPickedUris(result)
                    }
                }
            }
        }
    }

    /**
     * A multi-select result in clipData takes precedence over the single data URI. With neither,
     * nothing is passed on.
     */
    private fun addPickedUris(result: ActivityResult) {
        val clipData = result.data?.clipData
        val uri = result.data?.data

        when {
            clipData != null -> {
                val uris = (0 until clipData.itemCount).map { index ->
                    clipData.getItemAt(index).uri
                }
                viewModel.onGalleryImagePicked(ArrayList(uris))
            }

            uri != null -> {
                viewModel.onGalleryImagePicked(arrayListOf(uri))
            }
        }
    }

    /**
     * The base class handles the command first. Commands not matched here are left to it.
     */
    override fun onCommand(command: Command) {
        super.onCommand(command)
        when (command) {
            is DashboardAction.ShowConfig -> {
                showConfirmDialog(config = command.config)
            }
            is FileActionsListener.ShowInputDialog -> {
                showInputDialog(config = command.config)
            }

            is LoadingCommand -> {
                if (command.isLoading) showLoading() else hideLoading()
            }
            is ToastCommand -> {
                Toast.makeText(
                    context,
                    command.message,
                    Toast.LENGTH_LONG
                ).show()
            }

            is DashboardAction.Navigate -> {
                // Starts the camera scanner, whose captured pictures come back through
                // onScanResult.
                openCameraScanner(command.destinationUri)
            }
            is DashboardAction.Dismiss -> {
                // Dismiss starts the camera permission flow in requestCameraPermission.
                requestCameraPermission()
            }
        }
    }
    private fun openCameraScanner(destinationUri: Uri) {
        val intent = Intent(context,CameraDocScanner::class.java)
        scanResultLauncher.launch(intent)
    }

    /**
     * Lists every file under the app's cache directory recursively and deletes each one that still
     * exists, all on Dispatchers.IO. If the fragment has no context, nothing is listed or deleted.
     */
    fun clearTheCache(){

        launch {
            withContext(Dispatchers.IO) {
                val cacheFiles = context?.cacheDir?.let { FileUtils.listFilesRecursively(it) }
                cacheFiles?.forEach { file ->
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
        }

    }




}
