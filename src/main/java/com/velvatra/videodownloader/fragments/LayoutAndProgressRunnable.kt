/*
 * Runnable that shows the loading layout and progress bar in a browser fragment's view.
 */
package com.velvatra.videodownloader.fragments

import android.widget.LinearLayout
import android.widget.ProgressBar
import com.velvatra.videodownloader.R
import app.docs.show

class LayoutAndProgressRunnable(private val fragment: BrowserFragment) : Runnable {
    override fun run() {
        // With no fragment view, both lookups yield null and nothing is shown.
        val loadingLayout = fragment.view?.findViewById<LinearLayout>(R.id.loadingLayout)
        loadingLayout?.show()
        val bar = fragment.view?.findViewById<ProgressBar>(R.id.progressBar)
        bar?.show()
    }
}
