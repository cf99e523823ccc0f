package com.torvefen.docskanner.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import extensions.shareFilesViaProvider
import navigation.findNavController

/** Hands the documents given by the scanner's home to Android's share sheet, then goes back. */
class ShareSavedDocsFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val paths = requireArguments().getStringArray("share_docs").orEmpty().toList()
            requireActivity().shareFilesViaProvider(paths, getString(com.example.resources.R.string.file_provider_authority))
        }
    }

    override fun onResume() {
        super.onResume()
        findNavController().navigateUp()
    }
}
