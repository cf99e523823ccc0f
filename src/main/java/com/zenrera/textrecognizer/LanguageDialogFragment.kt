package com.zenrera.textrecognizer

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.zenrera.textrecognizer.textrec.Translation

/**
 * Lists the languages of Translation.languageMap with the last one checked; a pick is passed to
 * the parent fragment (or the activity) as OnLanguageSelectedListener and translates.
 */
class LanguageDialogFragment : DialogFragment() {
    private val listener get() = (parentFragment ?: activity) as? OnLanguageSelectedListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.select_language)
            .setSingleChoiceItems(Translation.languageMap.values.toTypedArray(), listener?.getLastSelectedLanguage() ?: -1) { dialog, which ->
                dialog.dismiss()
                listener?.onLanguageSelected(which, true)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
}
