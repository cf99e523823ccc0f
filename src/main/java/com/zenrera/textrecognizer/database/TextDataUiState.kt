/*
 * Holds the loading flag, loaded entries and optional error message for a screen.
 */
package com.zenrera.textrecognizer.database

data class TextDataUiState(
    val isLoading: Boolean = false,
    val textList: List<TextDataRecEntry> = emptyList(),
    val errorMessage: String? = null
)
