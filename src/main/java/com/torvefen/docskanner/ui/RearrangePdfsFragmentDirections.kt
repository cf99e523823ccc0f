package com.torvefen.docskanner.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.torvefen.docskanner.R

/** The rearrange screen's moves in the scanner's graph: back home, or on to name the merged PDF. */
object RearrangePdfsFragmentDirections {
    fun actionFirst(): NavDirections = ActionOnlyNavDirections(R.id.action_to_home)
    fun actionSecond(): NavDirections = ActionOnlyNavDirections(R.id.action_rearrange_to_name)
}
