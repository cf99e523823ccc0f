/*
 * Compresses a PDF taken from saved state into a sibling file and lets the user rename the result.
 * loadDocImage must run first, because it fills sourceFile and originalSize. compressFile uses
 * sourceFile to name the output, and onCompressionFinished uses originalSize as its size baseline.
 * compressFile prepares an empty destination, then either reports at once or starts a
 * CompressionTask that calls back into onCompressionFinished. A smaller result is stored in
 * compressedFile, and onRenameClicked opens a name dialog whose confirmation moves that file, with
 * progress, saved and error events sent through postAction.
 */
package com.torvefen.docskanner

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import android.text.format.Formatter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.torvefen.docskanner.verifiers.FileExtension
import crashreport.CrashReporter
import app.files.FileFactory
import app.files.NameFormatter
import providers.AppStorageFolderProvider
import providers.StringProvider
import base.BaseViewModel
import toolbar.ToolbarState
import messages.MessageAction
import events.EditorEvent
import compression.CompressionListener
import compression.CompressionTask
import dialogs.DialogConfig
import dialogs.DialogContent
import filenames.FileNameExtensionVerifier
import java.io.File

/**
 * Compresses the loaded PDF into "<name>_compressed.pdf" in the app storage folder and reports
 * back through CompressionListener.
 */
internal class CompressViewModel(
    val savedStateHandle: SavedStateHandle,
    val pdfDocumentFileNameFactory: NameFormatter,
    val fileNameExtensionVerifier: FileNameExtensionVerifier,
    val pdfDocumentFileFactory: FileFactory,
    val appStorageFolderProvider: AppStorageFolderProvider,
    val stringProvider: StringProvider
) : BaseViewModel(), CompressionListener {

    /**
     * The loaded input PDF; its name decides the output name and its path is handed to the task.
     */
    val sourceFile = MutableLiveData<File?>()
    /**
     * Set only when compression produced a strictly smaller file; renameCompressedFile moves this
     * file.
     */
    val compressedFile = MutableLiveData<File?>()
    /**
     * Size label, written in loadDocImage as "Old Size : " followed by the formatted original
     * length.
     */
    val sizeText = MutableLiveData<String>()
    var originalSize: Long? = null
    fun onRenameClicked(view: Int) {
        showFileNameInputDialog()
    }

    /**
     * Derives the same output name as compressFile, so it removes the file that a compression run
     * writes. For "scan.v2.pdf", substringBefore(".") keeps "scan", which gives
     * "scan_compressed.pdf".
     */
    fun deleteCompressedFile() {
        // With no source loaded, the null prefix is concatenated as the text "null".
        val fileName = sourceFile.value?.name?.substringBefore(".") + "_compressed" + ".pdf"
        val folder = appStorageFolderProvider.getFolder()
        val dest_file = File(folder, fileName)
        if (dest_file.exists()) dest_file.delete()
    }

    /**
     * Any older output is deleted and an empty file is created first, so the task writes to a
     * fresh file. A null context stops after this preparation and starts nothing.
     */
    fun compressFile(context: Context?, compressLevel: Int) {

        val fileName = sourceFile.value?.name?.substringBefore(".") + "_compressed" + ".pdf"
        var destinationFile: File? = null
        val folder = appStorageFolderProvider.getFolder()
        val dest_file = File(folder, fileName)
        if (dest_file.exists()) dest_file.delete()
        try{
            // A failure here is only recorded by the crash reporter, and execution goes on with
            // the same path.
            dest_file.createNewFile()
        }catch (e: Exception){
            CrashReporter.getInstance().recordException(e)
        }
        destinationFile = dest_file

        if (context != null) {
            // When input and output resolve to the same path, no task runs and the input path is
            // reported as already small.
            if (sourceFile.value?.path == destinationFile.path) {
                this.onCompressionFinished(sourceFile.value?.path, true)
            } else {
                // The task runs on the shared pool, off the main thread, and calls onCompressionFinished
                // when done.
                CompressionTask(
                    sourceFile.value?.path, destinationFile.path
                    , compressLevel, this
                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }

    fun loadDocImage(context: Context) {

        sourceFile.value = savedStateHandle.get<File>("doc_image_file")
        originalSize = sourceFile.value?.length()
        // originalSize is the baseline for onCompressionFinished. A missing file counts as 0 bytes.
        sizeText.value = "Old Size : " + Formatter.formatFileSize(context, originalSize ?: 0)

    }

    private fun renameCompressedFile(newFileName: String) {

        // The name is checked first; a rejected name posts progress off and an error message, and
        // nothing is renamed.
        if (fileNameExtensionVerifier.verify(newFileName, FileExtension.PDF)) {
            // With no loaded source the rename stops silently, before any progress is shown.
            sourceFile.value ?: return

            postAction(ToolbarState.Progress(true))

            val pdfDocumentFile = pdfDocumentFileFactory.createFile(newFileName)

            // renameTo returns false when compressedFile is still null or the move fails, and then
            // only the progress indicator is cleared.
            if (pdfDocumentFile != null && compressedFile.value?.renameTo(pdfDocumentFile) == true) {
                    postAction(ToolbarState.Progress(false))

                // Saved is announced only for a non-empty path.
                if (!TextUtils.isEmpty(pdfDocumentFile.path)) {
                    postAction(EditorEvent.Saved(pdfDocumentFile))
                }
            } else {
                postAction(ToolbarState.Progress(false))
            }
        } else {
            val message = stringProvider.get(R.string.invalid_file_name_error)

            postAction(ToolbarState.Progress(false))
            postAction(MessageAction.Error(message))
        }
    }

    private fun showFileNameInputDialog() {
        // The dialog is prefilled with a name from the formatter, and confirming passes the typed
        // text to renameCompressedFile.
        val input = DialogContent.Input(
            text = pdfDocumentFileNameFactory.createFileName(true),
            onConfirm = { renameCompressedFile(it) }
        )

        val dialogConfig = DialogConfig(
            stringProvider.get(R.string.rename_dialog_title),
            input,
            stringProvider.get(R.string.rename_dialog_positive),
            stringProvider.get(R.string.rename_dialog_negative)
        )

        postAction(EditorEvent.ShowDialog(dialogConfig))
    }

    override fun showLoading() {
        postAction(EditorEvent.Loading(true))
    }

    override fun onCompressionFinished(filePath: String?, isAlreadySmall: Boolean?) {

        // A null or empty path posts nothing, so any loading state stays as it was.
        if(TextUtils.isEmpty(filePath).not()){
            val resultFile = File(filePath!!)
            val newSize = resultFile.length()
            // The result is kept only when it is strictly smaller. With an original of 2,000,000
            // bytes, an output of 2,000,000 is dropped and Failed is posted. If originalSize is
            // null, nothing counts as smaller.
            if(newSize < (originalSize ?: 0)){
                // On success only the LiveData changes; Loading(false) is posted only on the
                // failure branch.
                compressedFile.value = resultFile
            }else{
                postAction(EditorEvent.Loading(false))
                postAction(EditorEvent.Failed())
            }
        }
    }




}
