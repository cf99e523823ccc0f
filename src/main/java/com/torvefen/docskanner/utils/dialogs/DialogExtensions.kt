/*
 * Shows an AppDialog after passing the given lifecycle and a dismiss callback to DialogDismisser,
 * and returns the same dialog so calls can be chained.
 */
package com.torvefen.docskanner.utils.dialogs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import lib.docs.core.dialogs.common.AppDialog

internal fun AppDialog.show(
    lifecycle: Lifecycle
): AppDialog {
    DialogDismisser(lifecycle) { dismiss() }
    show()
    return this
}

internal fun AppDialog.showWithLifecycle(
    lifecycleOwner: LifecycleOwner
): AppDialog {
    return show(
        lifecycle = lifecycleOwner.lifecycle
    )
}
