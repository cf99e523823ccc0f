package com.zenrera.textrecognizer.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The entry being edited (textEntryData) and the saved ones; each change is stored at once. */
class TextDataViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = TextDataRepository(TextDataDatabase.getInstance(application))

    var textEntryData = TextDataRecEntry()
        private set

    val uiState: StateFlow<TextDataUiState> = repository.allTextFlow.map { TextDataUiState(textList = it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, TextDataUiState(isLoading = true))

    /** Starts a new entry for a new text (e.g. a new image read). */
    fun newEntry(text: String) = save(TextDataRecEntry(text = text))

    fun upsertText(text: String) = save(textEntryData.copy(text = text))

    fun upsertLanguage(language: String) = save(textEntryData.copy(translatedLanguage = language))

    fun delete(id: String) = viewModelScope.launch(Dispatchers.IO) { repository.delete(id) }

    private fun save(entry: TextDataRecEntry) {
        textEntryData = entry
        viewModelScope.launch(Dispatchers.IO) { repository.upsert(entry) }
    }
}
