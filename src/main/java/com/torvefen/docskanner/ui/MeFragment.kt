package com.torvefen.docskanner.ui

import androidx.fragment.app.Fragment
import navigation.findNavController

/** The user's saved documents; back leaves it for the screen below. */
class MeFragment : Fragment() {
    fun handleBackPress() {
        findNavController().navigateUp()
    }
}
