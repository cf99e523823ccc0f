/*
 * A progress bar that is always indeterminate; its two methods switch it between visible and gone.
 */
package com.torvefen.docskanner.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/** A spinning wheel that shows while work runs. */
class LoaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs) {
    init { isIndeterminate = true }

    fun showLoader() { visibility = View.VISIBLE }

    /**
     * GONE rather than INVISIBLE, so the hidden wheel takes no space in the layout.
     */
    fun hideLoader() { visibility = View.GONE }
}
