/*
 * Drives a paged editing screen where a filter or adjustment can be applied to each scanned page
 * before the set is saved as a PDF. The view model's file paths fill a pager of editor fragments,
 * and a horizontal filter list sends each choice to the fragment on the current page. The next,
 * previous and reset buttons record a direction and ask the current page to save. The page then
 * reports back through onTitle, which either moves the pager or, for reset, hands the path list to
 * the save screen. That screen's FileNameData comes back through the back stack entry's saved
 * state under "file_name", which starts savePdf, and PdfGenerateTask reports through onSaveStarted
 * and onSaveFinished. pdfConfig, isSaving and pageDirection carry state across these steps.
 */
package com.torvefen.docskanner

import adjustments.AdjustmentFilter
import app.data.AnalyticsHelper
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.resources.AdDisplayController
import com.example.resources.RemoteConfigUtils
import com.example.resources.showInterstitialAd
import com.torvefen.docskanner.databinding.ApplyFilterFragmentFileBinding
import com.torvefen.docskanner.databinding.DialogFileNameBinding
import com.torvefen.docskanner.ui.FileNameData
import com.torvefen.docskanner.ui.FinalSaveViewModel
import com.torvefen.docskanner.ui.dashboard.DashboardActivity
import com.torvefen.docskanner.ui.dashboard.fragment.DashboardFragment
import com.torvefen.docskanner.ui.editor.DocEditorCommand.DialogCommand
import com.torvefen.docskanner.ui.editor.DocEditorFragment
import com.torvefen.docskanner.ui.views.docs.DocModel
import app.docs.hide
import app.docs.show
import commands.Command
import generalcommands.GeneralCommand.LoadingCommand
import dialogs.DialogConfig
import dialogs.DialogContent
import app.docs.DocEditorPagerAdapter
import app.docs.InjectableFragment
import app.docs.TitleCallback
import files.FileCollector
import filters.FilterFactory
import filters.FilterItem
import filters.FilterListAdapter
import filters.SpacingItemDecoration
import imagefilters.FilterType
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.PdfGenerateTask
import pdf.PdfGenerationConfig
import pdf.PdfSaveCallback
import utils.Constants
import delegates.viewBinding

class ApplyFilterFragment : InjectableFragment<ApplyFilterFragmentFileBinding, FinalSaveViewModel>(
    R.layout.d_scan2
), Observer<List<FilterItem>>, FilterListAdapter.Listener, PdfSaveCallback, TitleCallback, CoroutineScope {

    /**
     * The fragment is itself the CoroutineScope, so the bare launch calls in addMedia and
     * clearTheCache start on this main-thread scope and switch to IO only for the blocking work.
     */
    private val mainScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    override val viewBinding by viewBinding(ApplyFilterFragmentFileBinding::bind)

    override val viewModel: FinalSaveViewModel by viewModels { FinalSaveViewModel.factory(requireContext()) }

    private var filterAdapter: FilterListAdapter? = null
    /**
     * Holds one DocModel per page in pager order. onTitle writes each page's saved path back here,
     * and the reset flow reads all of them to build the list sent to the save screen.
     */
    private val filterItems: ArrayList<DocModel> = ArrayList()
    /**
     * Zero-based page position shown by updatePageIndicator. Only the next and previous buttons
     * move it; swiping the pager does not.
     */
    private var currentPageIndex: Int = 0
    private var pdfConfig: PdfGenerationConfig? = null
    /**
     * Stops savePdf from starting a second run while a PDF is being built. It is cleared when
     * generation ends or when the merge step fails.
     */
    private var isSaving = false
    /**
     * true moves forward after the current page saves, false moves back, and null, set by the
     * reset button, opens the save screen; onTitle branches on this value.
     */
    private var pageDirection: Boolean? = null
    /**
     * Cleared once the PDF viewer launched after a save returns, which makes onExitRequested skip
     * its confirmation dialog.
     */
    private var isFirstRun = true
    private var pagerAdapter: DocEditorPagerAdapter? = null
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        isFirstRun = false
        // When the viewer returns, the fragment backs out instead of staying on the editor.
        activity?.onBackPressed()
    }

    init {
        // Any Throwable from loading the native library is swallowed, so the fragment still
        // constructs when the library cannot be loaded.
        try {
            System.loadLibrary("NativeImageProcessor")
        } catch (_: Throwable) {
        }
    }

    private fun addMedia(pdfFile: File) {
        launch {
            withContext(Dispatchers.IO) {
                // Asks the media scanner to index the new PDF so other apps can find it.
                context?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pdfFile)))
            }
        }
    }

    /**
     * An IOException propagates to the caller. PNG ignores the quality value of 100.
     */
    fun saveBitmapToFile(bitmap: Bitmap, file: File): File {
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun clearTheCache() {
        launch {
            withContext(Dispatchers.IO) {
                // With no context the cache is left alone. A null result from FileCollector skips
                // the loop, and each collected file is deleted only if it still exists.
                context?.cacheDir?.let { root ->
                    val files = FileCollector.collect(root)
                    files?.forEach { file ->
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                }
            }
        }
    }

    private fun showCommandDialog(config: DialogConfig) {
        // The binding is inflated before the context check, so it exists even when no dialog is
        // shown.
        val dialogBinding = DialogFileNameBinding.inflate(LayoutInflater.from(context))
        context?.let { con ->
            val messageDialog: AlertDialog =
                AlertDialog.Builder(con, com.example.resources.R.style.b).create()
            (config.content as? DialogContent.Input)?.let { content ->
                with(dialogBinding) {
                    input.setText(content.text)
                    title.setText(config.title)
                    confirm.setText(config.positiveBtnText)
                    confirm.setOnClickListener(
                        onConfirmClick(
                            config,
                            dialogBinding,
                            messageDialog
                        )
                    )
                    cancel.setText(config.negativeBtnText)
                    cancel.setOnClickListener(onCancelClick(messageDialog))
                }
            }
            messageDialog.setView(dialogBinding.root)
            messageDialog.show()
        }
    }

    override fun onViewReady() {
        val model = viewModel
        super.onViewReady()
        // Filter files load first, then the path list is observed so the pager fills as soon as
        // paths arrive. The filter list loader stays visible until onChanged receives the first
        // list.
        viewModel.loadFilterFiles(context)
        model.observePdfList()
        setupListeners()
        resetPdfOptions()
        viewBinding.filterLoader.show()
        viewBinding.filterLoader.showLoader()
        // The filter list is built with no bitmap, so FilterFactory receives null for it.
        fetchFilterData(activity, null).observe(viewLifecycleOwner, this)
    }

    override fun onCommand(command: Command) {
        super.onCommand(command)
        // Commands other than these two are handled only by the base class call above.
        when (command) {
            is DialogCommand -> {
                showCommandDialog(command.config)
            }
            is LoadingCommand -> {
                if (command.isLoading) {
                    showLoader()
                } else {
                    hideLoader()
                }
            }

        }
    }

    fun getScanDirectory(): String {
        // The path ends with a separator, such as .../Documents/ScanDoc/, so a file name can be
        // appended directly. The folder is created on first use.
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            .absolutePath + File.separator + "ScanDoc" + File.separator
        val folder = File(dir)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        return dir
    }

    fun onExitRequested() {
        // Until the PDF viewer has returned once, exiting asks for confirmation and clears the
        // cache and goes home only on yes. Navigation errors are ignored on both paths.
        if (isFirstRun) {
            showAlertDialog { exitRequested ->
                if (exitRequested) {
                    clearTheCache()
                    try {
                        findNavController().navigate(DashboardNavDirections.actionToHome())
                    } catch (_: Exception) {
                    }
                }
            }
        } else {
            clearTheCache()
            try {
                findNavController().navigate(DashboardNavDirections.actionToHome())
            } catch (_: Exception) {
            }
        }
    }

    private fun FinalSaveViewModel.observePdfList() {
        // Each emission rebuilds the page list from scratch, and the pager restarts at page 0 with
        // the direction set to backward.
        filePaths.observe(viewLifecycleOwner) { paths ->
            val docs = ArrayList<DocModel>()
            for (path in paths) {
                // Only the path and file name come from the file; the remaining fields are left
                // null, false or zero.
                docs.add(DocModel(path, File(path).name, null, null, null, false, lastModify = 0L, originalSize = 0L))
            }
            if (activity != null) {
                filterItems.clear()
                filterItems.addAll(docs)
                // The adapter gets the activity's fragment manager and this fragment as its
                // TitleCallback, which is how pages reach onTitle.
                pagerAdapter = activity?.supportFragmentManager?.let {
                    DocEditorPagerAdapter(it, docs, this@ApplyFilterFragment)
                }
                viewBinding.pager.adapter = pagerAdapter
                viewBinding.pager.currentItem = 0
                updatePageIndicator()
                pageDirection = false
            }
        }
    }

    override fun onChanged(itemList: List<FilterItem>) {
        // The first list creates the adapter and sets up the RecyclerView once. Later lists only
        // go to submit, so the layout manager and spacing decoration are not added again.
        if (filterAdapter == null) {
            filterAdapter = FilterListAdapter(activity, itemList, this)
            viewBinding.rVFiltersBtm.apply {
                layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                itemAnimator = DefaultItemAnimator()
                addItemDecoration(
                    SpacingItemDecoration(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            8f,
                            this@ApplyFilterFragment.resources.displayMetrics
                        ).toInt()
                    )
                )
                adapter = filterAdapter
            }
        } else {
            filterAdapter?.submit(itemList)
        }
        viewBinding.filterLoader.hideLoader()
        viewBinding.filterLoader.hide()
        viewBinding.rVFiltersBtm.show()
    }

    override fun onFilterChanged(filterType: FilterType) {
        // The filter goes to the editor fragment at the pager's current position, which is looked
        // up through the adapter's instantiateItem.
        val adapt = viewBinding.pager.adapter
        val fragmentPos = viewBinding.pager.currentItem
        val fragment =
            adapt?.instantiateItem(viewBinding.pager, fragmentPos) as DocEditorFragment?
        fragment?.onFilterSelected(filterType)

    }

    override fun onAdjustmentChanged(adjustmentFilter: AdjustmentFilter) {
        // Works the same way as onFilterChanged, but forwards an adjustment instead of a filter
        // type.
        val adapt = viewBinding.pager.adapter
        val fragmentPos = viewBinding.pager.currentItem
        val fragment =
            adapt?.instantiateItem(viewBinding.pager, fragmentPos) as DocEditorFragment?
        fragment?.onFilterSelected(adjustmentFilter)
    }

    fun mergeBitmapsVertically(topBitmap: Bitmap, bottomBitmap: Bitmap): Bitmap {
        // Width of the wider bitmap, height of both stacked
        val width = topBitmap.width.coerceAtLeast(bottomBitmap.width)
        val height = topBitmap.height + bottomBitmap.height
        val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)
        canvas.drawBitmap(topBitmap, null, Rect(0, 0, width, topBitmap.height), null)
        // The bottom image is scaled into the rows left after a 50-row gap. A 1000x800 top and a
        // 900x700 bottom give a 1000x1500 result: the top fills rows 0 to 800 at full width, and
        // the bottom is squeezed into rows 850 to 1500, which is 650 rows tall.
        canvas.drawBitmap(bottomBitmap, null, Rect(0, topBitmap.height + 50, width, height), null);
        return resultBitmap
    }

    override fun onTitle(path: String) {
        // A page calls this with its saved path; the pager's current position is the index into
        // filterItems.
        var pos = viewBinding.pager.currentItem
        filterItems[pos].filePath = path
        updatePageIndicator()

        // With three pages, on page 1, true moves the pager to page 2 and false moves it to page
        // 0.
        when (pageDirection) {
            true -> {
                viewBinding.pager.setCurrentItem(pos + 1, true)
            }

            false -> {
                viewBinding.pager.setCurrentItem(pos - 1, true)
            }

            null -> {
                // Reset gathers every page's current path in order, publishes the list on the view
                // model and opens the save screen.
                val pdfList = arrayListOf<String>()
                filterItems.forEach {
                    pdfList.add(it.filePath)
                }
                viewModel.selectedFiles.clear()
                viewModel.filePaths.value = pdfList
                viewModel.updatePdfList(pdfList)

                // Navigation happens only while the fragment still has a context.
                context?.let {
                    findNavController().navigate(DashboardNavDirections.actionToSave())
                }
            }
        }
    }

    private fun resetPdfOptions() {
        // Each call replaces the config with a new one: no border, quality "30", A4, no password
        // and zero margins. It runs at start and after each save, so image paths and file names
        // from an earlier save do not carry over.
        pdfConfig = PdfGenerationConfig().also {
            it.setBorderWidth(0)
        }
        pdfConfig?.setQualityString("30")
        pdfConfig?.setPageSize("A4")
        pdfConfig?.setPasswordProtected(false)
        pdfConfig?.setMargins(0, 0, 0, 0)
    }

    private fun setupListeners() {
        // The save screen returns its result here. The entry is removed as soon as it arrives so
        // the same result is not handled again, and then savePdf runs with the view model's
        // selected files.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<FileNameData>(
            "file_name"
        )?.apply {
            observe(viewLifecycleOwner) { fileNameData ->
                findNavController().currentBackStackEntry?.savedStateHandle?.remove<FileNameData>("file_name")
                savePdf(fileNameData!!, viewModel.selectedFiles)
            }
        }
        viewBinding.run {
            nextBtn.setOnClickListener {
                // With three pages the index can go from 0 to 1 to 2. At 2 the check 2 < 2 fails
                // and the click does nothing.
                if (currentPageIndex < filterItems.size - 1) {
                    pageDirection = true
                    val adapt = pager.adapter
                    val fragmentPos = pager.currentItem
                    val fragment =
                        adapt?.instantiateItem(pager, fragmentPos) as DocEditorFragment?
                    currentPageIndex += 1
                    // The index moves before the page saves. The pager itself moves later, in
                    // onTitle, once the page reports its path.
                    fragment?.saveCurFilter()
                }
            }

            previousBtn.setOnClickListener {
                if (currentPageIndex >= 1) {
                    pageDirection = false
                    val adapt = pager.adapter
                    val fragmentPos = pager.currentItem
                    val fragment =
                        adapt?.instantiateItem(pager, fragmentPos) as DocEditorFragment?
                    currentPageIndex -= 1
                    fragment?.saveCurFilter()
                }
            }

            resetBtn.setOnClickListener {
                // A null direction makes onTitle open the save screen instead of moving the pager.
                pageDirection = null
                val adapt = pager.adapter
                val fragmentPos = pager.currentItem
                val fragment =
                    adapt?.instantiateItem(pager, fragmentPos) as DocEditorFragment?
                fragment?.saveCurFilter()
            }

            backBtn.setOnClickListener {
                val activity = activity
                activity?.onBackPressed()
            }
        }
    }

    private fun savePdf(fileInfo: FileNameData, fileList: ArrayList<String>) {
        if (isSaving) return
        // Saving goes ahead only inside DashboardActivity. When its currentIndex is 1 and there
        // are at least two files, the first two images are merged into one and that single image
        // becomes the PDF page; with fewer files in that case nothing is saved. Any other
        // currentIndex uses the whole list as pages.
        if (activity != null && activity is DashboardActivity) {
            if ((activity as DashboardActivity).currentIndex == 1) {
                if (fileList.size > 1) {
                    isSaving = true
                    showLoader()
                    // The first two pages are merged into a single image before the PDF is generated
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            val topBitmap = BitmapFactory.decodeFile(fileList[0])
                            val bottomBitmap = BitmapFactory.decodeFile(fileList[1])
                            val mergedBitmap = mergeBitmapsVertically(topBitmap!!, bottomBitmap!!)
                            val newFile = File.createTempFile(
                                "IMG_", ".jpg", activity?.cacheDir
                            )
                            val imagePath = saveBitmapToFile(mergedBitmap, newFile!!)
                            val imageList = ArrayList<String>()
                            imageList.add(imagePath.path)
                            pdfConfig?.setImagePaths(imageList)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            withContext(Dispatchers.Main) {
                                isSaving = false
                                hideLoader()
                            }
                            return@launch
                        }
                        // PDF settings and the task start run back on the main thread.
                        CoroutineScope(Dispatchers.Main).launch {
                            val savePath: String = with(fileInfo) {
                                // Password-protected files go to Constants.PDF_PASSWORD_PATH; all
                                // others go to the public ScanDoc folder.
                                if (isPassword) Constants.PDF_PASSWORD_PATH else getScanDirectory()
                            }
                            pdfConfig?.apply {
                                setPageSize("A4")
                                setImageScaleType("maintain_aspect_ratio")
                                setPageNumberStyle(null)
                                setMasterPassword(null)
                                setPageColor(-1)
                                setOutFileName(fileInfo.fileName)
                                setPasswordProtected(fileInfo.isPassword)
                                setPassword(fileInfo.filePassword)
                            }
                            PdfGenerateTask(pdfConfig, savePath, this@ApplyFilterFragment).execute()
                        }
                    }
                }
            } else {
                Log.d("@Alex", "filterApplied: 2 $fileList")
                isSaving = true
                showLoader()
                // Here every file in the list becomes a page, in list order, with no merging.
                pdfConfig?.setImagePaths(fileList)
                val savePath: String = with(fileInfo) {
                    if (isPassword) Constants.PDF_PASSWORD_PATH else getScanDirectory()
                }
                pdfConfig?.apply {
                    setPageSize("A4")
                    setImageScaleType("maintain_aspect_ratio")
                    setPageNumberStyle(null)
                    setMasterPassword(null)
                    setPageColor(-1)
                    setOutFileName(fileInfo.fileName)
                    setPasswordProtected(fileInfo.isPassword)
                    setPassword(fileInfo.filePassword)
                }
                PdfGenerateTask(pdfConfig, savePath, this).execute()
            }
        }
    }

    private fun updatePageIndicator() {
        // For example, index 0 with three pages shows "1/3". With no adapter, the count prints as
        // "null".
        val pageNum = currentPageIndex + 1
        viewBinding.pageIndicator.text =
            pageNum.toString() + "/" + (viewBinding.pager.adapter?.count.toString())
    }

    private fun showLoader() {
        // The view check keeps these calls harmless when save callbacks arrive after the view has
        // been destroyed.
        if (view != null) {
            viewBinding.loader.visibility = View.VISIBLE
            viewBinding.progressWheel.showLoader()
        }
    }

    private fun hideLoader() {
        if (view != null) {
            viewBinding.progressWheel.hideLoader()
            viewBinding.loader.visibility = View.GONE
        }
    }

    override fun onSaveStarted() {
        showLoader()
    }

    override fun onSaveFinished(success: Boolean, outputPath: String?) {
        // Failure or a missing path only resets the config. On success an interstitial is shown
        // first, and everything else runs in its callback.
        isSaving = false
        hideLoader()
        if (!success || outputPath == null) {
            resetPdfOptions()
            return
        }
        requireActivity().showInterstitialAd {
            Toast.makeText(context, getString(R.string.B), Toast.LENGTH_SHORT).show()
            resetPdfOptions()
            val file = File(outputPath)
            addMedia(file)
            if (activity != null) {
                AnalyticsHelper.logEventWithParam(context, "pdf_screen", "opened_from", "final_save", false)
                // When the remote config flag is off, the viewer opens at once. Otherwise it opens
                // after AdDisplayController.showInterstitialWithFrequency calls back. Either way
                // its result comes back through activityResultLauncher.
                if (!RemoteConfigUtils.isSplashEntryAdEnabled(requireActivity())) {
                    DashboardFragment.openPdfViewer(
                        file,
                        activityResultLauncher
                    )
                } else {
                    AdDisplayController.showInterstitialWithFrequency(requireActivity()) {
                        DashboardFragment.openPdfViewer(
                            file,
                            activityResultLauncher
                        )
                    }
                }
            }
        }
    }

    private fun fetchFilterData(activity: Activity?, bitmap: Bitmap?): LiveData<List<FilterItem>> {
        // The builder runs FilterFactory.create on IO and emits a single list, which onChanged
        // receives because this fragment is the observer.
        return liveData(Dispatchers.IO) {
            emit(FilterFactory.create(activity, bitmap))
        }
    }

    private fun showAlertDialog(callback: ((Boolean) -> Unit)?) {
        val builder = android.app.AlertDialog.Builder(context)
        val view = layoutInflater.inflate(R.layout.p_scan2, null)
        builder.setView(view)
        val alertDialog = builder.create()
        alertDialog.window?.setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.v, null
            )
        )
        // The view with id Z1 reports true and the view with id D1 reports false. Both then
        // dismiss the dialog, and a null callback just dismisses it.
        view?.findViewById<Button>(R.id.Z1)
            ?.setOnClickListener(onYesClick(callback, alertDialog))
        view?.findViewById<TextView>(R.id.D1)?.setOnClickListener(onNoClick(callback, alertDialog))
        alertDialog.show()
    }

    /**
     * These listener factories take the dialog as an argument, so one lambda serves any dialog
     * instance.
     */
    private val onYesClick =
        { callback: ((Boolean) -> Unit)?, alertDialog: android.app.AlertDialog ->
            View.OnClickListener {
                callback?.invoke(true)
                alertDialog.dismiss()
            }
        }

    private val onNoClick =
        { callback: ((Boolean) -> Unit)?, alertDialog: android.app.AlertDialog ->
            View.OnClickListener {
                callback?.invoke(false)
                alertDialog.dismiss()
            }
        }

    /**
     * The cast to Input holds because this listener is attached only in showCommandDialog's Input
     * branch. Confirm passes the typed text to onConfirm, if one is set, and then dismisses the
     * dialog.
     */
    private val onConfirmClick =
        { config: DialogConfig, dialogBinding: DialogFileNameBinding, messageDialog: AlertDialog ->
            View.OnClickListener {
                (config.content as DialogContent.Input).onConfirm?.invoke(dialogBinding.input.text.toString())
                messageDialog.dismiss()
            }
        }

    /**
     * Cancel only dismisses the dialog and does not call back.
     */
    private val onCancelClick = { messageDialog: AlertDialog ->
        View.OnClickListener {
            messageDialog.dismiss()
        }
    }

}
