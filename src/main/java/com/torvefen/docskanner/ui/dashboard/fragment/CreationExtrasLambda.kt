/*
 * Produces the CreationExtras used to create a ViewModel, preferring a non-null result from the
 * optional producer and falling back to the owner's default extras.
 */
package com.torvefen.docskanner.ui.dashboard.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasLambda(
  private val extrasProducer: (() -> CreationExtras)?,
  private val lazyViewModelStoreOwner: Lazy<ViewModelStoreOwner>
): () -> CreationExtras {

    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let {
            return it
        }

        // The lazy owner is resolved only here, so a non-null producer result never touches it.
        val viewModelStoreOwner = lazyViewModelStoreOwner.value

        return when(viewModelStoreOwner) {
            is HasDefaultViewModelProviderFactory -> viewModelStoreOwner.defaultViewModelCreationExtras
            else -> CreationExtras.Empty
        }
    }

}
