/*
 * Backs the scanner screen by exposing the page file and merge list from saved state and turning
 * rotate taps into scanner commands. When the user confirms, it writes the edited bitmap to a
 * temporary JPEG and routes back with that file. The factory builds it from the application
 * context and the screen's saved state.
 */
package com.torvefen.docskanner.ui.scanner

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.files.CacheImageFileFactory
import android.graphics.Bitmap
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.scan.app.ui.scanner.ScannerCommands
import lib.scan.app.ui.scanner.ScannerRoutes
import base.BaseViewModel
import com.torvefen.docskanner.ui.views.docs.DocModel
import files.TemporaryImageFileFactory
import kotlinx.coroutines.delay
import providers.StringProvider
import usecases.SaveImageToFileUseCase
import java.io.File

class DocScannerViewModel(
    private val saveImageToFileUseCase: SaveImageToFileUseCase,
    private val temporaryImageFileFactory: TemporaryImageFileFactory,
    private val stringProvider: StringProvider,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {
    /**
     * Emits once, 300 ms after it is first observed; checkNotNull throws if the "doc_image_file"
     * entry is missing.
     */
    val docImageFile = liveData {
        delay(300L)
        emit(checkNotNull(savedStateHandle.get<File>("doc_image_file")))
    }

    /**
     * Same pattern as docImageFile, here for the "merge_pdf_file" array.
     */
    val listMergePdf = liveData {
        delay(300L)
        emit(checkNotNull(savedStateHandle.get<Array<DocModel>>("merge_pdf_file")))
    }

    fun rotateLeft() = postAction(ScannerCommands.RotateLeft)

    fun rotateRight() = postAction(ScannerCommands.RotateRight)

    /** Saves the edited picture into a new temporary file and goes back with it. */
    fun onConfirmButtonClicked(bitmap: Bitmap) {
        viewModelScope.launch(Dispatchers.IO) {
            val file = temporaryImageFileFactory.create()
            // use closes the stream before routing, so the file is fully written at JPEG quality
            // 95 when ReturnEditedFile carries it.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            route(ScannerRoutes.ReturnEditedFile(file))
        }
    }

    companion object {
        /** Builds it with the app's collaborators and the screen's arguments. */
        fun factory(context: Context) = viewModelFactory {
            initializer {
                val app = context.applicationContext
                // The save use case is an empty anonymous object, and strings are resolved by
                // resource ID through the application context.
                DocScannerViewModel(object : SaveImageToFileUseCase {},
                    TemporaryImageFileFactory { CacheImageFileFactory(app).createTempImageFile() },
                    StringProvider { app.getString(it) }, createSavedStateHandle())
            }
        }
    }
}
