/*
 * Returns the lazily resolved owner's ViewModelStore, deferring the owner lookup until a store is
 * first requested.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreLambda(
  private val lazyViewModelStoreOwner: Lazy<ViewModelStoreOwner>
): () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return lazyViewModelStoreOwner.value.viewModelStore
    }

}
