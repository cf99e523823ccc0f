/*
 * Backs the dashboard screen by loading the app storage folder's documents into two LiveData
 * states, sorting the home list and turning taps into commands, actions or routes sent through
 * BaseViewModel's postAction and route. loadDocs starts two collections on viewModelScope. Each
 * collection first shows the recent documents, then a new state for every folder change, and falls
 * back to the full list after posting an error message. The camera paths create a temporary image
 * file, keep it in cameraImageFile and hand its Uri to the screen, so the result can be read back
 * later through getCameraDestinationUri. Sharing runs on the class's own MainScope, which
 * onCleared cancels alongside viewModelScope.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.TransactionTooLargeException
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.torvefen.docskanner.R
import com.torvefen.docskanner.ui.views.docs.DocModel
import com.torvefen.docskanner.ui.views.docs.DocsState
import com.torvefen.docskanner.utils.catchErrors
import com.torvefen.docskanner.utils.onSuccess
import com.example.resources.R as ResourcesR
import dialogs.DialogConfig
import dialogs.DialogText
import files.ShareableUriFactory
import files.TemporaryImageFileFactory
import compression.CompressionListener
import messages.MessageAction
import providers.DispatcherProvider
import providers.StringProvider
import app.docs2.DocsSource as DocsUiStateFactory
import usecases.CopyFileUseCase
import usecases.ObserveFolderFilesUseCase
import verifiers.CameraPresenceVerifier
import verifiers.PermissionVerifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.collect
import java.io.File
import android.os.Environment
import android.text.TextUtils
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.data.TrashItem
import app.docs.DocDetailsFactory
import app.docs2.DocModelFactoryImpl
import app.docs2.DocsLoader
import app.files.CacheImageFileFactory
import app.files.FileUriProvider
import app.files2.DocSizeFormatter
import app.files2.TimestampFormatter
import com.example.resources.ThemeUtils
import com.example.resources.scanMediaFiles
import com.simplemobiletools.commons.DatabaseforTrash
import dialogs.DialogContent
import providers.StorageFolderProvider
import providers.AppStorageFolderProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own CoroutineScope, so a bare launch inside the class runs on the private MainScope
 * rather than on viewModelScope.
 */
class DashboardViewModel(
    private val observeAppStorageFolderFilesUseCase: ObserveFolderFilesUseCase,
    private val copyFileUseCase: CopyFileUseCase,
    private val docsUiStateFactory: DocsUiStateFactory,
    private val dispatcherProvider: DispatcherProvider,
    private val stringProvider: StringProvider,
    private val cameraPresenceVerifier: CameraPresenceVerifier,
    val permissionVerifier: PermissionVerifier,
    private val temporaryImageFileFactory: TemporaryImageFileFactory,
    private val shareableUriFactory: ShareableUriFactory,
    private val context: Context,
) : BaseViewModel(), CoroutineScope, CompressionListener {

    /**
     * Backs coroutineContext, so it is what sharePathIntent's launch uses; it is cancelled in
     * onCleared, which stops any share still running.
     */
    private val scope = MainScope()

    /**
     * Stops loadData from starting a second collection while one is active; it is set in onStart
     * and cleared in onCompletion, and loadHistoryData does not check it.
     */
    private var loading = false
    /**
     * Null until launchCameraScanDoc, launchCameraCapture or setCameraDestinationUri stores a
     * file; each later call replaces the earlier one.
     */
    var cameraImageFile: File? = null

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onCleared() {
        // The private scope is cancelled here because the base class only clears viewModelScope.
        scope.cancel()
        super.onCleared()
    }

    /**
     * Starts false and is switched only by showProgress and hideProgress around the gallery copy.
     */
    private val progressData: MutableLiveData<Boolean> = MutableLiveData(false)
    val toolbarProgressBarVisibility: LiveData<Boolean> get() = progressData

    /**
     * Starts in LoadingState; loadData's collection and the two sort methods replace it.
     */
    private val docsData: MutableLiveData<DocsState> = MutableLiveData(DocsState.LoadingState)
    val docsUiState: LiveData<DocsState> get() = docsData

    /**
     * Fed only by loadHistoryData from the merged folder flow, so sorting the home list leaves it
     * unchanged.
     */
    private val mergedDocsData: MutableLiveData<DocsState> = MutableLiveData(DocsState.LoadingState)
    val editDocsUiState: LiveData<DocsState> get() = mergedDocsData

    /** The scanner's documents for the home list, and its PDFs for the edit and compress picks. */
    fun loadDocs() {
        // Each call launches its own coroutine, so neither load waits for the other.
        loadData()
        loadHistoryData()
    }

    /** Back to the list's first order, newest first. */
    fun resetPages() {
        (docsData.value as? DocsState.LoadedState)?.let { docsData.value = DocsState.LoadedState(it.model.sortedWith(DocDateDescComparator())) }
    }

    /** Orders the home list by a sort option: 101/102 date, 103/104 name, 105/106 size, up/down. */
    suspend fun sortDocs(code: Int) {
        // Sorting only applies to a loaded list; loading or other states are left as they are.
        val state = docsData.value as? DocsState.LoadedState ?: return
        // Codes outside 101 to 106 return without changing anything; for example 104 sorts by
        // name, Z first.
        val comparator = when (code) {
            101 -> DocModelOrderComparator()
            102 -> DocDateDescComparator()
            103 -> DocNameAscComparator()
            104 -> DocNameDescComparator()
            105 -> DocSizeAscComparator()
            106 -> DocSizeDescComparator()
            else -> return
        }
        // Sorts the snapshot read above on the IO dispatcher, then assigns on the caller's
        // dispatcher, so the caller must be on the main thread for this setValue.
        docsData.value = DocsState.LoadedState(withContext(dispatcherProvider.io()) { state.model.sortedWith(comparator) })
    }

    fun onDocClick(doc: DocModel) = postAction(DashboardCommand.OpenDoc(doc))

    fun onDeleteDoc(doc: DocModel, context: Context?) {
        // Without a context no dialog is shown.
        context ?: return
        // Confirming only posts MoveToRecycleBin; no file is touched in this method.
        postAction(DashboardCommand.ShowDialog(DialogConfig(
            content = DialogContent.Text(context.getString(ResourcesR.string.J0)),
            positiveBtnText = context.getString(ResourcesR.string.p0),
            negativeBtnText = context.getString(R.string.h),
            positiveBtnClickListener = { postAction(DashboardCommand.MoveToRecycleBin(doc)) }
        )))
    }

    /**
     * Wraps the document's path in a File for the compress route.
     */
    fun onCompressDoc(doc: DocModel) = route(DashboardRoute.CompressDoc(File(doc.filePath)))

    fun onEditDoc(doc: DocModel) = postAction(DashboardCommand.OpenDocViewer(doc.filePath))

    /**
     * Routes a one-element list holding the document's path.
     */
    fun onShareDoc(doc: DocModel, context: Context) = route(DashboardRoute.ShareFiles(arrayListOf(doc.filePath)))

    fun onSelectImagesClicked() = postAction(DashboardCommand.OpenPhotoPicker)

    fun onOpenCameraClicked() {
        // Without a camera, the screen gets an info message instead of the camera section.
        if (cameraPresenceVerifier.verify()) postAction(DashboardCommand.LaunchCameraSection)
        else postAction(MessageAction.Info(stringProvider.get(R.string.c)))
    }

    /** A new page file for the camera to fill; the screen opens the scanner's camera for it. */
    fun launchCameraScanDoc() {
        // The file is stored before the Uri is posted, so getCameraDestinationUri can find it when
        // the camera returns.
        val imageFile = temporaryImageFileFactory.create()
        cameraImageFile = imageFile
        postAction(DashboardCommand.OpenCamera(shareableUriFactory.create(imageFile)))
    }

    /**
     * Only the negative button gets a listener, and it opens this package's system settings page
     * through the given launcher.
     */
    fun tryToShowNoCameraAccessDialog(packageName: String, launcher: ActivityResultLauncher<Intent>) {
        postAction(DashboardCommand.ShowDialog(DialogConfig(
            content = DialogContent.Text(stringProvider.get(R.string.n)),
            positiveBtnText = stringProvider.get(R.string.d),
            negativeBtnText = stringProvider.get(R.string.b),
            negativeBtnClickListener = {
                launcher.launch(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
            }
        )))
    }

    fun getCameraDestinationUri(): Uri? = cameraImageFile?.let(Uri::fromFile)

    fun setCameraDestinationUri(file: File) {
        cameraImageFile = file
    }

    /**
     * Moves the document into the recycle bin, records it in the trash database and rescans both
     * paths. Returns the path in the bin, or "" when nothing was moved.
     */
    fun moveDocToTrash(model: DocModel): String {
        val file = File(model.filePath)
        // An empty path or a file that no longer exists returns "" and leaves the bin and database
        // untouched.
        if (TextUtils.isEmpty(model.filePath) || !file.exists()) return ""
        val bin = ThemeUtils.getRecycleBinPath(context)
        var newPath = "$bin/${model.name}"
        // A name clash in the bin gets a millisecond prefix, so a second scan.pdf becomes
        // <millis>_scan.pdf.
        if (File(newPath).exists()) newPath = "$bin/${System.currentTimeMillis()}_${model.name}"
        // If the rename fails, nothing is recorded and "" is returned.
        if (!file.renameTo(File(newPath))) return ""
        // The row keeps the new and the old path with the move time; if the database or its DAO is
        // null the insert is skipped, but the file stays moved.
        DatabaseforTrash.getDatabase(context)?.trashDao()?.insert(TrashItem(newPath, model.filePath, System.currentTimeMillis()))
        // Both paths are rescanned so the media index drops the old location and picks up the new
        // one.
        scanMediaFiles(context, arrayOf(model.filePath, newPath), arrayOf(""))
        return newPath
    }

    fun postPickedImages(list: ArrayList<String>) {
        // A zero delay still queues the route on the main looper after the current message, so
        // this can be called from any thread.
        Handler(Looper.getMainLooper()).postDelayed({
            route(FileAddEvent.Added(list))
        }, 0)
    }

    private suspend fun copyGalleryImage(
        list: ArrayList<Uri>
    ) {
        // One temporary file is made per picked Uri, in the same order, so copy i lands at
        // pathList[i].
        val srcList = arrayListOf<Uri>()
        val pathList = arrayListOf<String>()
        for (i in 0 until list.size) {
            val file = temporaryImageFileFactory.create()
            srcList.add(Uri.fromFile(file))
            pathList.add(file.path)
        }
        // The copy flow is collected in the calling coroutine, so this function suspends until the
        // copy ends or fails.
        copyFileUseCase.invoke(CopyFileUseCase.Params(list, srcList))
            .onStart { showProgress() }
            .onSuccess {
                hideProgress()
                route(
                    FileAddEvent.Added(pathList)
                )
            }
            .catchErrors { flowCollector, throwable ->
                hideProgress()
                // On failure no paths are routed; progress is hidden and an info message is
                // posted.
                postAction(MessageAction.Info(stringProvider.get(R.string.o)))
            }.collect()
    }

    fun loadData() {
        // Returns while a previous collection is still active, going by the flag.
        if (loading) return

        viewModelScope.launch {
            val folderState = observeAppStorageFolderFilesUseCase.invoke(Unit)
            // flowOn moves the mapping and folder observation onto IO, while onStart and later
            // stages run in the collector's context on the main thread.
            val docsState = folderState.map { docsUiStateFactory.getDocsOf(it) }
                .flowOn(dispatcherProvider.io())
                .onStart {
                    loading = true
                    // Recent documents are emitted first so the list has content before the first
                    // folder state is mapped.
                    emit(docsUiStateFactory.getRecentDocs())
                }
                .onCompletion {
                    // Runs on normal end, error or cancellation, so the guard is always released.
                    loading = false
                }
                .catchErrors { flowCollector: FlowCollector<DocsState>, throwable: Throwable ->
                    postAction(MessageAction.Error(stringProvider.get(R.string.t)))
                    // After an error, the handler posts a message and emits the full document list
                    // as the state.
                    flowCollector.emit(docsUiStateFactory.getDocs())
                }
            // viewModelScope runs on the main dispatcher, so setValue is called on the main
            // thread.
            docsState.collect(docsData::setValue)
        }
    }

    /**
     * Has no loading guard, so each call starts one more collection into mergedDocsData.
     */
    fun loadHistoryData() {
        viewModelScope.launch {
            // Uses the merged folder flow rather than the one loadData observes, and otherwise
            // follows the same recent-first and fallback steps.
            val folderState = observeAppStorageFolderFilesUseCase.observeMerged(Unit)
            val docsState = folderState.map { docsUiStateFactory.getDocsOf(it) }
                .flowOn(dispatcherProvider.io())
                .onStart {
                    emit(docsUiStateFactory.getRecentDocs())
                }
                .onCompletion {}
                .catchErrors { flowCollector: FlowCollector<DocsState>, throwable: Throwable ->
                    postAction(MessageAction.Error(stringProvider.get(R.string.t)))
                    flowCollector.emit(docsUiStateFactory.getDocs())

                }
            docsState.collect(mergedDocsData::setValue)
        }
    }

    private fun showProgress() {
        progressData.value = true
    }

    private fun hideProgress() {
        progressData.value = false
    }

    fun onRequestCameraPermission() {
        // With the camera permission granted, capture starts; otherwise the screen is told to
        // dismiss.
        if (permissionVerifier.verify(android.Manifest.permission.CAMERA)) {
            launchCameraCapture()
        } else {
            postAction(DashboardAction.Dismiss)
        }
    }

    override fun onCompressionStarted() {
        // The message text is fixed and not taken from string resources.
        postAction(MessageAction.Info("compression started"))
    }

    fun showCameraPermissionDialog(
        packageName: String,
        cameraPermissionLauncher: ActivityResultLauncher<Intent>
    ) {
        // Same texts as tryToShowNoCameraAccessDialog, sent as a ShowConfig action; the positive
        // click does nothing and the negative one opens settings.
        postAction(
            DashboardAction.ShowConfig(
                DialogConfig(
                    title = DialogText.Plain(stringProvider.get(R.string.n)),
                    positiveButton = stringProvider.get(R.string.d),
                    negativeButton = stringProvider.get(R.string.b),
                    onPositiveClick = {},
                    onNegativeClick = {
                        // Opens the app's system settings page so the permission can be granted there
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.parse("package:$packageName")
                        intent.data = uri
                        cameraPermissionLauncher.launch(intent)
                    }
                )
            )
        )
    }

    fun onPermissionGranted() {
        launchCameraCapture()
    }

    fun onDocOpenRequested(model: DocModel) {
        route(FileAddEvent.Opened(File(model.filePath)))
    }

    fun onItemClick(model: DocModel) {
        postAction(DashboardAction.ShowDetails(model))
    }

    fun onOpenPathRequested(docModel: DocModel) {
        postAction(DashboardAction.OpenPath(docModel.filePath))
    }

    override fun onCompressionSuccessful(s: String, b: Boolean?) {
        // Both arguments are ignored; only a fixed info message is posted.
        postAction(MessageAction.Info("compression successful"))
    }

    fun onGalleryImageListSelected(uriList: ArrayList<Uri>) {
        // The copy runs in viewModelScope, so it stops if the view model is cleared.
        viewModelScope.launch {
            copyGalleryImage(uriList)
        }
    }


    fun onCameraImageStateInvalid() {
        postAction(DashboardAction.Refresh)
    }

    fun shareDocModel(docModel: DocModel, context: Context) {
        sharePathIntent(docModel.filePath, context)
    }

    fun sharePathIntent(path: String?, context: Context?) {
        // Runs on the private MainScope, then switches to IO for the Uri and intent work.
        launch {
            withContext(Dispatchers.IO) {
                // A null context ends the share without any message.
                if (context == null) return@withContext
                // The FileProvider authority comes from a string resource, so it must match the
                // provider declared for the app.
                val uri = FileProvider.getUriForFile(
                    context,
                    context.getString(ResourcesR.string.c),
                    File(path)
                )
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                // The MIME type is always PDF, whatever the file is.
                sendIntent.type = "application/pdf"
                // Lets the receiving app read the content Uri without holding storage permission
                // itself.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    // When no app can take the intent, a toast is shown on the main thread instead
                    // of the chooser.
                    if (sendIntent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(Intent.createChooser(sendIntent, "Share via"))
                    } else {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(context, "No Valid App found", Toast.LENGTH_LONG).show()
                        }
                    }
                } catch (ex: RuntimeException) {
                    // Only a RuntimeException caused by TransactionTooLargeException shows a
                    // toast; any other one ends silently.
                    if (ex.cause is TransactionTooLargeException) {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(
                                context,
                                "you can't share this much content at once",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else withContext(Dispatchers.Main) { }
                }
            }
        }
    }

    fun onShowDeleteDialog(model: DocModel, context: Context) {
        // Confirming posts ItemSelected for the model; cancelling does nothing.
        val dialogTitle = DialogText.Plain(context.getString(ResourcesR.string.J0))
        postAction(
            DashboardAction.ShowConfig(
                DialogConfig(
                    title = dialogTitle,
                    positiveButton = context.getString(ResourcesR.string.p0),
                    negativeButton = context.getString(R.string.h),
                    onPositiveClick = { postAction(DashboardAction.ItemSelected(model)) },
                    onNegativeClick = {}
                )
            )
        )
    }

    companion object {
        /** Makes the home's view model with the app's own collaborators. */
        fun factory(context: Context) = viewModelFactory {
            initializer {
                // Every collaborator is built from the application context, so the view model does
                // not hold on to the calling activity.
                val app = context.applicationContext
                val folder = AppStorageFolderProvider()
                // Formats timestamps like "05 Mar 2024, 02:30 PM" in the device locale.
                val dates = TimestampFormatter { SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(it)) }
                DashboardViewModel(
                    ObserveFolderFilesUseCase(folder), CopyFileUseCase(app.contentResolver),
                    DocsLoader(DocModelFactoryImpl(DocDetailsFactory(dates, DocSizeFormatter { val kb = it.length() / 1024.0
                    if (kb < 1024) listOf("%.1f".format(kb), "KB") else listOf("%.1f".format(kb / 1024), "MB") }))),
                    DispatcherProvider(), StringProvider { app.getString(it) }, CameraPresenceVerifier.of(app),
                    PermissionVerifier.of(app), TemporaryImageFileFactory { CacheImageFileFactory(app).createTempImageFile() },
                    ShareableUriFactory { FileUriProvider(app).toUri(it) }, app
                )
            }
        }
    }

    private fun launchCameraCapture() {
        // Works like launchCameraScanDoc, but it builds the Uri before storing the file and posts
        // a Navigate action.
        val imageFile: File = temporaryImageFileFactory.create()
        val imageUri = shareableUriFactory.create(imageFile)
        cameraImageFile = imageFile
        postAction(DashboardAction.Navigate(imageUri))
    }
}
