/*
 * Shows the search engines as a single-choice list with the current one checked. A tap stores the
 * pick in Engine.engine and tells the parent fragment, or the activity when there is none, if that
 * host implements OnSearchEngineSelected. It then dismisses the dialog. show applies cancelability
 * before adding the fragment.
 */
package com.velvatra.videodownloader.engine

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Picks the search engine; the choice is kept and the host (parent fragment or activity) is told. */
class SearchEngineDialog : DialogFragment() {
    interface OnSearchEngineSelected {
        fun onSearchEngineSelected(engine: SearchEngine)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val engines = SearchEngine.values()
        // The checked index is the current engine's ordinal, which matches the list position
        // because both come from values() in the same order.
        return AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(engines.map { it.title }.toTypedArray(), Engine.engine.ordinal) { d, which ->
                Engine.engine = engines[which]
                ((parentFragment ?: activity) as? OnSearchEngineSelected)?.onSearchEngineSelected(engines[which])
                d.dismiss()
            }
            .create()
    }

    companion object {
        fun show(fragmentManager: FragmentManager, cancelable: Boolean) {
            SearchEngineDialog().apply { isCancelable = cancelable }.show(fragmentManager, "search_engine")
        }
    }
}
