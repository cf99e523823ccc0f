package com.torvefen.docskanner.utils.dialogs

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Dismisses a dialog once [lifecycle] is destroyed, so it does not outlive its screen. */
class DialogDismisser(private val lifecycle: Lifecycle, private val dismiss: () -> Unit) : DefaultLifecycleObserver {
    init { lifecycle.addObserver(this) }

    override fun onDestroy(owner: LifecycleOwner) {
        lifecycle.removeObserver(this)
        dismiss()
    }
}
