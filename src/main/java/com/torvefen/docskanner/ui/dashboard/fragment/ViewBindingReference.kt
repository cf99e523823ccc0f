package com.torvefen.docskanner.ui.dashboard.fragment

import android.view.View
import com.torvefen.docskanner.databinding.FragmentDashboardBinding

/**
 * Binds to a view that is already inflated instead of inflating a new one.
 */
private val viewBindingReference: (View) -> FragmentDashboardBinding = {
    FragmentDashboardBinding.bind(it)
}
