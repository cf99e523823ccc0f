package com.zenrera.textrecognizer.textrec

/** Languages a text can be translated to: code to name, in the order the language list shows. */
object Translation {
    val languageMap: LinkedHashMap<String, String> = linkedMapOf(
        "en" to "English", "ar" to "Arabic", "bn" to "Bengali", "zh" to "Chinese", "nl" to "Dutch",
        "fr" to "French", "de" to "German", "hi" to "Hindi", "id" to "Indonesian", "it" to "Italian",
        "ja" to "Japanese", "ko" to "Korean", "fa" to "Persian", "pl" to "Polish", "pt" to "Portuguese",
        "ru" to "Russian", "es" to "Spanish", "th" to "Thai", "tr" to "Turkish", "uk" to "Ukrainian",
        "ur" to "Urdu", "vi" to "Vietnamese"
    )
}
