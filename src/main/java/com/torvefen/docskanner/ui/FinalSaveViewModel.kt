/*
 * Collects the page images for the final save screen and publishes them through LiveData. Pages
 * come from four routes: image paths in saved-state arguments, a PDF rendered page by page into
 * image files, gallery images copied into temporary files, or paths appended later. Each route
 * ends by updating filePaths, and most also set fileCount. Camera and settings steps are handed to
 * the screen as posted actions. PDF rendering runs on the class's own MainScope, which is
 * cancelled in onCleared, while gallery copies run on viewModelScope.
 */
package com.torvefen.docskanner.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.net.toUri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import android.os.Environment
import app.files.AppFileCreator
import app.files.CacheImageFileFactory
import app.files.FileUriProvider
import app.files.ScanDocNameFormatter
import providers.StorageFolderProvider
import providers.AppStorageFolderProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.docs.ImageLoadCallback
import app.files.FileFactory
import app.files.NameFormatter
import app.files.TempImageFileSource
import app.files.UriProvider
import dialogs.DialogConfig
import dialogs.DialogContent
import com.torvefen.docskanner.R
import com.torvefen.docskanner.ui.dashboard.fragment.DashboardAction
import com.torvefen.docskanner.utils.catchErrors
import com.torvefen.docskanner.utils.onSuccess
import com.rajat.pdfviewer.PdfQuality
import com.rajat.pdfviewer.PdfRendererCore
import filenames.FileNameExtensionVerifier
import usecases.ClearAppCacheUseCase
import usecases.ConvertImageToPdfUseCase
import usecases.CopyFileUseCase
import listeners.RenderedPageListener
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import providers.StringProvider
import bitmaps.PageBitmapSaver
import base.BaseViewModel
import states.ImageCopyState
import verifiers.CameraPresenceVerifier
import verifiers.PermissionVerifier

class FinalSaveViewModel(
    private val convertImageToPdfUseCase: ConvertImageToPdfUseCase,
    private val stringProvider: StringProvider,
    private val savedStateHandle: SavedStateHandle,
    private val cameraPresenceVerifier: CameraPresenceVerifier,
    val permissionVerifier: PermissionVerifier,
    private val temporaryImageFileFactory: TempImageFileSource,
    private val shareableUriFactory: UriProvider,
    private val pdfDocumentFileNameFactory: NameFormatter,
    private val fileNameExtensionVerifier: FileNameExtensionVerifier,
    private val pdfDocumentFileFactory: FileFactory,
    private val copyFileUseCase: CopyFileUseCase,
    private val clearAppCacheUseCase: ClearAppCacheUseCase
) : BaseViewModel(),
    CoroutineScope {

    /**
     * The getter reads scope on each access, so it works even though scope is declared below.
     * Calls to launch in this class therefore run on MainScope rather than viewModelScope.
     */
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    private val scope: CoroutineScope = MainScope()

    override fun onCleared() {
        // Cancelling stops any PDF rendering started through launch. Work on viewModelScope is
        // cancelled separately by the framework.
        scope.cancel()
        super.onCleared()
    }

    /**
     * Holds the file the latest camera request targets. Only this class can reassign it.
     */
    var temporaryFile: File? = null
        private set
    private var convertPdfResultHandler: ImageLoadCallback? = null
    private var pdfRendererSink: RenderedPageListener? = null
    private var selectedPosition = -1
    /** The pages to save, as the filter screen last handed them over. */
    var selectedFiles = arrayListOf<String>()
    val fileCount = MutableLiveData<Int>()
    val filePaths = MutableLiveData<ArrayList<String>>()
    private val isLoading = MutableLiveData(false)
    private val isEnabled = MutableLiveData(true)

    /**
     * Paths of pages saved while rendering a PDF. The list is cleared at the start of each render
     * and posted to filePaths as the same list object.
     */
    val generatedPaths = ArrayList<String>()
    private var pendingState = MutableLiveData<Any>()

    /**
     * Adds to the list already held by filePaths in place and republishes it. If filePaths has no
     * value yet, nothing is added and fileCount becomes null. It uses setValue, so it must run on
     * the main thread.
     */
    fun appendPaths(pathList: ArrayList<String>) {
        val currentList = filePaths.value
        currentList?.addAll(pathList)
        fileCount.value = currentList?.size
        filePaths.value = currentList
    }
    /**
     * Replaces the contents of selectedFiles in place, so any holder of the same list object sees
     * the change.
     */
    fun updatePdfList(paths: List<String>) {
        selectedFiles.clear()
        selectedFiles.addAll(paths)
    }
    /**
     * Behaves exactly like appendPaths: an in-place append, then fileCount and filePaths are
     * republished.
     */
    fun appendFiles(file: ArrayList<String>){
        val currentList = filePaths.value
        currentList?.addAll(file)
        fileCount.value = currentList?.size
        filePaths.value = currentList
    }

    // Saves the rendered page, then renders the next one until the last page is reached.
    private fun processRenderedPage(
        page: Bitmap,
        context: Context,
        pdfFile: String,
        renderer: PdfRendererCore,
        index: Int,
        total: Int?
    ) {
        try {
            val savedPath = PageBitmapSaver.save(index, page, context, pdfFile)
            // Only paths whose file exists are kept, so a failed save leaves no entry for that
            // page.
            if (File(savedPath).exists()) generatedPaths.add(savedPath)

            val nextIndex = index + 1
            // A null total counts as zero, so only the first page is saved. Example: with total 3,
            // page 0 requests page 1 and page 1 requests page 2. At page 2, nextIndex 3 is not
            // below 3, so the collected list is posted.
            if (nextIndex < (total ?: 0)) {
                renderer.renderPage(nextIndex) { nextPage, pageIndex ->
                    if (nextPage != null) {
                        // If the renderer returns a null bitmap, the chain stops here and
                        // filePaths is not posted.
                        processRenderedPage(nextPage, context, pdfFile, renderer, pageIndex, total)
                    }
                }
            } else {
                // postValue is used because render callbacks may arrive off the main thread.
                filePaths.postValue(generatedPaths)
            }
        } catch (ex: Throwable) {
            // Any failure ends the chain and publishes the pages saved so far.
            filePaths.postValue(generatedPaths)
        }
    }

    private fun launchCamera() {
        // The file is created first and turned into a shareable URI. It is recorded in
        // temporaryFile before the navigation action carries the URI to the screen.
        val file = temporaryImageFileFactory.createTempImageFile()
        val uri = shareableUriFactory.toUri(file)
        temporaryFile = file
        postAction(DashboardAction.Navigate(uri))
    }
    fun showCameraPermissionDialog(
        packageName: String,
        cameraPermissionLauncher: ActivityResultLauncher<Intent>
    ) {
        // Texts come from string resources through stringProvider. The positive button opens this
        // app's details page in system settings through the caller's launcher, so the result is
        // delivered to that launcher.
        val config = DialogConfig(
            content = DialogContent.Text(stringProvider.get(R.string.n)),
            positiveBtnText = stringProvider.get(R.string.d),
            negativeBtnText = stringProvider.get(R.string.b),
            positiveBtnClickListener = {
                val intent =
                    Intent().apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        // The package: scheme with the package name selects which app's settings
                        // page opens.
                        val uri: Uri = Uri.parse("package:$packageName")
                        data = uri
                    }
                cameraPermissionLauncher.launch(intent)
            }
        )
        postAction(DashboardAction.ShowConfig(config))
    }
    fun onCameraClicked() {
        launchCamera()
    }
    /**
     * Image paths under doc_image_file take priority. Only when that argument is absent is
     * doc_pdf_file rendered, and if neither is present nothing is published.
     */
    fun loadImageFiles(context: Context?) {
        val filePathList = arrayListOf<String>()
        val imageList = savedStateHandle.get<Array<String>>("doc_image_file")
        val pdfPath = savedStateHandle.get<String>("doc_pdf_file")
        if (imageList != null) {
            for (paths in imageList) {
                filePathList.add(paths)
            }
            fileCount.value = filePathList.size
            filePaths.value = filePathList
        } else {
            if (pdfPath != null) {
                renderPdf(pdfPath, context)
            }
        }
    }
    /**
     * Same as loadImageFiles, except the image list is read from doc_filter_file.
     */
    fun loadFilterFiles(context: Context?) {
        val filePathList = arrayListOf<String>()
        val imageList = savedStateHandle.get<Array<String>>("doc_filter_file")
        val pdfPath = savedStateHandle.get<String>("doc_pdf_file")
        if (imageList != null) {
            for (paths in imageList) {
                filePathList.add(paths)
            }
            fileCount.value = filePathList.size
            filePaths.value = filePathList
        } else {
            if (pdfPath != null) {
                renderPdf(pdfPath, context)
            }
        }
    }

    fun onGalleryImagePicked(imageUri: ArrayList<Uri>) {
        viewModelScope.launch {
            copyGalleryImage(imageUri)
        }
    }
    private suspend fun copyGalleryImage(image: ArrayList<Uri>) {
        val destination = ArrayList<Uri>()
        val uriPath = ArrayList<String>()
        // One temporary file is created per picked URI, in the same order, so source i is copied
        // to destination i. uriPath keeps the plain paths to publish on success.
        for (e in 0 until image.size) {
            val file = temporaryImageFileFactory.createTempImageFile()
            destination.add(file.toUri())
            uriPath.add(file.path)
        }
        // collect drives the flow and suspends until copying ends. Loading is shown at start and
        // hidden on both success and error, but only success appends the new paths.
        return copyFileUseCase(CopyFileUseCase.Params(image, destination))
            .onStart<Long> {
                postAction(ImageCopyState.Loading(true))
            }
            .onSuccess {
                postAction(ImageCopyState.Loading(false))
                appendPaths(uriPath)
            }
            .catchErrors { _, error ->
                postAction(ImageCopyState.Loading(false))
                postAction(ImageCopyState.Error(stringProvider.get(R.string.o)))
            }
            .collect()
    }
    /**
     * Nothing happens when context is null. The renderer is built on the IO dispatcher. Once it is
     * ready, the page count goes to fileCount, generatedPaths is reset, and rendering starts at
     * page 0 and continues through processRenderedPage.
     */
    fun renderPdf(pdfFile: String, context: Context?) {
        launch {
            withContext(Dispatchers.IO) {
                if (context != null) {
                    val renderer = PdfRendererCore(context, File(pdfFile), PdfQuality.ENHANCED)
                    renderer.onReady {
                        val totalPages = renderer.getPageCount()
                        fileCount.postValue(totalPages)
                        generatedPaths.clear()
                        renderer.renderPage(0) { page, pageIndex ->
                            if (page != null) {
                                processRenderedPage(page, context, pdfFile, renderer, pageIndex, totalPages)
                            }
                        }
                    }
                    renderer.close()
                }
            }
        }
    }

    companion object {
        /** Makes the editor's view model with the app's own collaborators and the screen's arguments. */
        fun factory(context: Context) = viewModelFactory {
            initializer {
                // The application context is used so the view model does not keep the calling
                // screen's context. createSavedStateHandle supplies the screen arguments that the
                // load methods read.
                val app = context.applicationContext
                val folder = AppStorageFolderProvider()
                FinalSaveViewModel(object : ConvertImageToPdfUseCase {}, StringProvider { app.getString(it) }, createSavedStateHandle(),
                    CameraPresenceVerifier.of(app), PermissionVerifier.of(app), CacheImageFileFactory(app), FileUriProvider(app),
                    ScanDocNameFormatter(), FileNameExtensionVerifier(), AppFileCreator(folder), CopyFileUseCase(app.contentResolver),
                    object : ClearAppCacheUseCase {})
            }
        }
    }
}
