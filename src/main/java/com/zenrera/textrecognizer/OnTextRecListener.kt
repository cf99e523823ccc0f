package com.zenrera.textrecognizer

/** What the text recognizer's host screen does for its fragments. */
interface OnTextRecListener {
    fun onMoveToEdit(text: String)
    fun showLoader(language: String)
    fun hideLoader()
}

/** Told of a language picked in LanguageDialogFragment (an index into Translation.languageMap). */
interface OnLanguageSelectedListener {
    fun getLastSelectedLanguage(): Int
    fun onLanguageSelected(language: Int, translateActive: Boolean)
}

/** Told when the user agrees to open the app's settings. */
interface OnOpenSettingListener {
    fun openSetting()
}
