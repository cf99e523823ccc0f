package com.torvefen.docskanner.ui.editor

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.files.CacheImageFileFactory
import base.BaseViewModel
import files.TemporaryImageFileFactory
import java.io.File

/**
 * One page of the filter screen: its image ("filter_filepath"), the edits made to it (each kept in
 * a new image file) and the page's final image.
 */
class DocEditorViewModel(
    savedStateHandle: SavedStateHandle,
    private val temporaryImageFileFactory: TemporaryImageFileFactory
) : BaseViewModel() {
    val imageFile = MutableLiveData<String>()
    val toolbarProgressVisible = MutableLiveData(false)
    val saveButtonEnabled = MutableLiveData(true)

    init {
        savedStateHandle.get<String>("filter_filepath")?.let { imageFile.value = it }
    }

    fun onApplyingEffectStarted() = setBusy(true)

    fun onApplyingEffectFinished() = setBusy(false)

    private fun setBusy(busy: Boolean) {
        toolbarProgressVisible.value = busy
        saveButtonEnabled.value = !busy
    }

    /** Drops the edits: the page shows its own image again. */
    fun onCancelClicked() {
        imageFile.value?.let { route(DocEditorRoute.AffectedFileChanged(File(it))) }
    }

    fun onBitmapEdited(bitmap: Bitmap) {
        save(bitmap)?.let { route(DocEditorRoute.AffectedFileChanged(it)) }
    }

    /** The page is done: its image as it stands goes to a file, which the screen hands on. */
    fun onConfirmButtonClicked(bitmap: Bitmap) {
        save(bitmap)?.let { route(DocEditorRoute.DocImageReady(it)) }
    }

    private fun save(bitmap: Bitmap): File? = runCatching {
        temporaryImageFileFactory.create().apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } }
    }.getOrNull()

    companion object {
        fun factory(context: Context) = viewModelFactory {
            initializer {
                val app = context.applicationContext
                DocEditorViewModel(createSavedStateHandle(), TemporaryImageFileFactory { CacheImageFileFactory(app).createTempImageFile() })
            }
        }
    }
}
