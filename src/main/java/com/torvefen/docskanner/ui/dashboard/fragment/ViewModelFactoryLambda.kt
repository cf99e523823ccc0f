/*
 * Picks the ViewModelProvider.Factory lazily: the owner's default factory when it offers one,
 * otherwise the fragment's own default factory.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelFactoryLambda(
  private val fragment: Fragment,
  private val lazyViewModelStoreOwner: Lazy<ViewModelStoreOwner>
): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the lazy owner, so the owner is looked up only when a factory is
        // requested.
        val viewModelStoreOwner = lazyViewModelStoreOwner.value

        return when(viewModelStoreOwner) {
            is HasDefaultViewModelProviderFactory -> {
                viewModelStoreOwner.defaultViewModelProviderFactory
            }
            else -> {
                // Owners without a default factory fall back to the fragment, so both branches
                // return a factory.
                fragment.defaultViewModelProviderFactory
            }
        }
    }
}
