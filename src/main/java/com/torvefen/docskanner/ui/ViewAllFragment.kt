package com.torvefen.docskanner.ui

import androidx.fragment.app.Fragment
import navigation.findNavController

/** All documents of one kind; back returns to the screen it came from. */
class ViewAllFragment : Fragment() {
    fun navigateToDestination() {
        findNavController().navigateUp()
    }
}
