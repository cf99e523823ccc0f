/*
 * Holds the compress-and-save flow for one scanned source file. loadSourceFileInfo must run first:
 * it reads the source file from saved state and records its size, which later decides whether a
 * compression result is kept. compressFile writes to "<source name>_compressed.pdf" in the storage
 * folder, and a CompressionTask reports back through onCompressionFinished. The result is
 * published in compressedFile only when it is smaller than the source. savePdfAs then renames that
 * file to the name the user chose, and UI changes go out as posted toolbar and editor events.
 */
package app.docs

import android.content.Context
import android.os.AsyncTask
import android.text.format.Formatter
import android.widget.SeekBar
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.files.AppFileCreator
import app.files.ScanDocNameFormatter
import filenames.FileNameExtensionVerifier
import providers.AppStorageFolderProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.files.FileFactory
import app.files.NameFormatter
import compression.CompressionTask
import compression.CompressionListener
import dialogs.DialogConfig
import dialogs.DialogContent
import verifiers.FileExtensionVerifier
import com.torvefen.docskanner.R
import com.torvefen.docskanner.verifiers.FileExtension
import java.io.File
import providers.StorageFolderProvider
import providers.StringProvider
import base.BaseViewModel
import toolbar.ToolbarState
import events.EditorEvent

class DocEditorViewModel(

    private val savedStateHandle: SavedStateHandle,
    private val pdfDocumentFileNameFactory: NameFormatter,
    private val fileNameExtensionVerifier: FileExtensionVerifier,
    private val pdfDocumentFileFactory: FileFactory,
    private val appStorageFolderProvider: StorageFolderProvider,
    private val stringProvider: StringProvider,

) : BaseViewModel(), CompressionListener {

    val sourceFile = MutableLiveData<File>()
    /**
     * Stays null when no source file was found, and is then treated as 0.
     */
    private var fileSize: Long? = null
    val compressedFile = MutableLiveData<File>()

    val sizeText = MutableLiveData<String>()


    /**
     * The size label is the prefix string followed by the platform's human-readable size, such as
     * "1.2 MB"; a missing source shows a size of 0.
     */
    fun loadSourceFileInfo(context: Context?) {

        sourceFile.value = savedStateHandle.get<File>("doc_image_file")
        fileSize = sourceFile.value?.length()
        sizeText.value = context?.getString(R.string.z) + Formatter.formatFileSize(context, fileSize ?: 0)

    }

    /**
     * Saving needs a name with a PDF extension and a source file. It renames the compressed file
     * that an earlier compressFile produced, so nothing is saved before compression has succeeded.
     */
    fun savePdfAs( fileName: String) {

        if (fileNameExtensionVerifier.verify(fileName, FileExtension.PDF)) {

            if (sourceFile.value != null) {
                postAction(ToolbarState.Progress(true))

                val newFile = pdfDocumentFileFactory.createFile(fileName)


                // Saved is posted only after a successful rename; a null new file or a failed
                // rename just clears the progress indicator.
                if (newFile != null && compressedFile.value?.renameTo(newFile) == true) {
                    postAction(ToolbarState.Progress(false))
                    if(newFile.path.isNotEmpty()){
                        postAction(EditorEvent.Saved(newFile))
                    }

                } else {
                    postAction(ToolbarState.Progress(false))
                }

            }

        } else {

            val errorMessage = stringProvider.get(R.string.s)
            postAction(ToolbarState.Progress(false))
            postAction(ToolbarState.Error(errorMessage))

        }

    }

    /**
     * The dialog's input is prefilled with a generated file name, and confirming it passes the
     * edited text to savePdfAs.
     */
    fun showQualityDialog(context: Context) {
        val dialogInput = DialogContent.Input(
            text = pdfDocumentFileNameFactory.createFileName(true),
            onConfirm = { savePdfAs(it) },
        )
        val dialogConfig = DialogConfig(
            title = context.getString(R.string.j),
            content = dialogInput,
            positiveBtnText = context.getString(R.string.k),
            negativeBtnText = context.getString(R.string.a),
        )

        postAction(EditorEvent.ShowDialog(dialogConfig))
    }


    override fun showLoading() {
        postAction(EditorEvent.Loading(true))
    }

    /**
     * Keeps a result only if it is strictly smaller than the source. With a 500 KB source, a 400
     * KB result is published and a 600 KB result posts Failed. With an unknown source size the
     * limit is 0, so every result fails. A null or empty path does nothing.
     */
    override fun onCompressionFinished(result: String?, didTimeOut: Boolean?) {
        if (!result.isNullOrEmpty()) {
            val compFile = File(result)
            val newSize = compFile.length()
            if (newSize < (fileSize ?: 0)) {
                compressedFile.value = compFile

            } else {
                postAction(EditorEvent.Loading(false))
                postAction(EditorEvent.Failed())
            }
        }
    }


    /**
     * Any seek bar change opens the save dialog; the bar's value is not read here.
     */
    fun onQualityChanged(seekBar: SeekBar) {

        showQualityDialog(seekBar.context)

    }

    /**
     * Must build the same name as compressFile, "scan.jpg" giving "scan_compressed.pdf", or the
     * temporary file is left behind.
     */
    fun deleteCompressedFile() {
        val compressedName = sourceFile.value?.name?.substringBeforeLast(".") + "_compressed.pdf"
        val path = appStorageFolderProvider.getFolder()
        val file = File(path,compressedName)

        if (file.exists()) file.delete()
    }

    /**
     * The local compressedFile is only the target path; the compressedFile LiveData changes only
     * in onCompressionFinished. Any old target is deleted and an empty one created before
     * compressing. Nothing further happens without a context.
     */
    fun compressFile(context: Context?, quality: Int) {
        val compressedName = sourceFile.value?.name?.substringBeforeLast(".") + "_compressed.pdf"
        val path = appStorageFolderProvider.getFolder()
        val compressedFile = File(path, compressedName)
        if(compressedFile.exists()) compressedFile.delete()
        try { compressedFile.createNewFile() } catch (e: Exception) { }

        if (context != null) {
            // When the source already is the target, no task runs and the result goes straight
            // through the usual size check.
            if (sourceFile.value?.path == compressedFile.path) {
                // The source file already sits at the target path
                onCompressionFinished(sourceFile.value?.path,true)
            } else {
                val task = CompressionTask(
                    sourceFile.value?.path,
                    compressedFile.path,
                    quality,
                    this
                )

                // Runs on the shared thread pool, so several compressions can run side by side.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }

    }

    companion object {
        /** Makes the compress screen's view model with the app's own collaborators. */
        fun factory(context: Context) = viewModelFactory {
            // One folder provider instance is passed both to AppFileCreator and as the storage
            // folder provider. Strings come from the application context, so the view model holds
            // no activity.
            initializer {
                val app = context.applicationContext
                val folder = AppStorageFolderProvider()
                DocEditorViewModel(createSavedStateHandle(), ScanDocNameFormatter(), FileNameExtensionVerifier(),
                    AppFileCreator(folder), folder, StringProvider { app.getString(it) })
            }
        }
    }
}
