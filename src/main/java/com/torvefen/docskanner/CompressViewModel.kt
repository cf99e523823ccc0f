package com.torvefen.docskanner

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import android.text.format.Formatter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.torvefen.docskanner.verifiers.FileExtension
import modules.services.report.crash.CrashLogger
import modules.scan.app.R
import modules.scan.app.pdf.PdfDocumentFileFactory
import modules.scan.app.pdf.PdfDocumentFileNameFactory
import modules.scan.app.providers.AppStorageFolderProvider
import modules.scan.app.providers.StringProvider
import modules.scan.app.ui.base.BaseViewModel
import modules.scan.app.ui.base.actions.common.general.LoadingAction
import modules.scan.app.ui.base.actions.common.general.MessageAction
import modules.scan.app.ui.effects.CompressEffect
import modules.scan.app.ui.effects.DialogEffect
import modules.scan.app.tools.CompressCallback
import modules.scan.app.tools.PdfCompressTask
import modules.scan.app.tools.dialogs.DialogParams
import modules.scan.app.tools.dialogs.InputDialog
import modules.scan.app.verifiers.FileNameExtensionVerifier
import java.io.File

/**
 * Compresses the loaded PDF into "<name>_compressed.pdf" in the app storage folder and reports
 * back through CompressCallback.
 */
internal class CompressViewModel(
    val savedStateHandle: SavedStateHandle,
    val pdfDocumentFileNameFactory: PdfDocumentFileNameFactory,
    val fileNameExtensionVerifier: FileNameExtensionVerifier,
    val pdfDocumentFileFactory: PdfDocumentFileFactory,
    val appStorageFolderProvider: AppStorageFolderProvider,
    val stringProvider: StringProvider
) : BaseViewModel(), CompressCallback {

    val sourceFile = MutableLiveData<File?>()
    val compressedFile = MutableLiveData<File?>()
    val sizeText = MutableLiveData<String>()
    var originalSize: Long? = null
    fun onRenameClicked(view: Int) {
        showFileNameInputDialog()
    }

    fun deleteCompressedFile() {
        // The name is cut at the first dot, so "scan.v2.pdf" gives "scan_compressed.pdf". This
        // matches the name compressFile builds.
        val fileName = sourceFile.value?.name?.substringBefore(".") + "_compressed" + ".pdf"
        val folder = appStorageFolderProvider.getFolder()
        val dest_file = File(folder, fileName)
        if (dest_file.exists()) dest_file.delete()
    }

    fun compressFile(context: Context?, compressLevel: Int) {

        val fileName = sourceFile.value?.name?.substringBefore(".") + "_compressed" + ".pdf"
        var destinationFile: File? = null
        val folder = appStorageFolderProvider.getFolder()
        val dest_file = File(folder, fileName)
        // Any earlier output is removed first so the task writes a fresh file. A failed
        // createNewFile is only logged, and compression still goes ahead.
        if (dest_file.exists()) dest_file.delete()
        try{
            dest_file.createNewFile()
        }catch (e: Exception){
            CrashLogger.get().log(e)
        }
        destinationFile = dest_file

        if (context != null) {
            // If the source already sits at the output path, compression is skipped and the file
            // is reported as already small.
            if (sourceFile.value?.path == destinationFile.path) {
                this.onCompressed(sourceFile.value?.path, true)
            } else {
                // The task runs on the shared pool, off the main thread, and calls onCompressed
                // when done.
                PdfCompressTask(
                    sourceFile.value?.path, destinationFile.path
                    , compressLevel, this
                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }

    fun loadDocImage(context: Context) {

        sourceFile.value = savedStateHandle.get<File>("doc_image_file")
        originalSize = sourceFile.value?.length()
        // originalSize is the baseline for onCompressed. A missing file counts as 0 bytes.
        sizeText.value = "Old Size : " + Formatter.formatFileSize(context, originalSize ?: 0)

    }

    private fun renameCompressedFile(newFileName: String) {

        if (fileNameExtensionVerifier.verify(newFileName, FileExtension.PDF)) {
            // Renaming needs a loaded source. Without one, nothing is posted.
            sourceFile.value ?: return

            postAction(LoadingAction(isLoading = false))

            val pdfDocumentFile = pdfDocumentFileFactory.create(newFileName)

            // The success effect is only posted once the rename itself has worked.
            if (compressedFile.value?.renameTo(pdfDocumentFile) == true && pdfDocumentFile != null) {
                    postAction(LoadingAction(isLoading = false))

                if (!TextUtils.isEmpty(pdfDocumentFile.path)) {
                    postAction(CompressEffect.Success(pdfDocumentFile))
                }
            }
        } else {
            val message = stringProvider.getString(R.string.invalid_file_name_error)

            postAction(LoadingAction(isLoading = false))
            postAction(MessageAction(message))
        }
    }

    private fun showFileNameInputDialog() {
        val inputDialogBuilder = InputDialog.Builder(
            title = stringProvider.getString(R.string.file_name_input_title),
            defaultValue = pdfDocumentFileNameFactory.create(isToBeSaved = true),
            onPositiveClick = { renameCompressedFile(it) }
        )

        val dialogParams = DialogParams(
            inputDialogBuilder,
            stringProvider.getString(R.string.rename_dialog_title),
            stringProvider.getString(R.string.rename_dialog_positive),
            stringProvider.getString(R.string.rename_dialog_negative)
        )

        postAction(DialogEffect.Show(dialogParams))
    }

    override fun showLoading() {
        postAction(CompressEffect.Loading(true))
    }

    override fun onCompressed(filePath: String?, isAlreadySmall: Boolean?) {

        if(TextUtils.isEmpty(filePath).not()){
            val compressedfile = File(filePath!!)
            val newSize = compressedfile.length()
            // The result is kept only when it is strictly smaller. With an original of 2,000,000
            // bytes, an output of 2,000,000 is dropped and Finished is posted. If originalSize is
            // null, nothing counts as smaller.
            if(newSize < (originalSize ?: 0)){
                compressedFile.value = compressedfile
            }else{
                postAction(CompressEffect.Loading(false))
                postAction(CompressEffect.Finished())
            }
        }
    }




}
