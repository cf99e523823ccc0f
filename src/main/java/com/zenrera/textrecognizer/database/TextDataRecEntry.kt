package com.zenrera.textrecognizer.database

/** One recognized text and how it is shown; a row of text_data_rec_entry. */
data class TextDataRecEntry(
    val id: String = System.currentTimeMillis().toString(),
    val text: String = "",
    val translatedLanguage: String = "en",
    val fontPath: String? = null,
    val textSize: Float = 14f,
    val textStyleTypeBold: Boolean = false,
    val textStyleTypeItalic: Boolean = false,
    val textStyleTypeUnderLine: Boolean = false,
    val textStyleTypeStrick: Boolean = false
)
