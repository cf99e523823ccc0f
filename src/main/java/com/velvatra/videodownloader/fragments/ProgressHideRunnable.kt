/*
 * Runnable that hides the browser fragment's progress bar and leaves the loading layout as it is.
 */
package com.velvatra.videodownloader.fragments

import android.widget.ProgressBar
import com.velvatra.videodownloader.R
import app.docs.hide

class ProgressHideRunnable(private val fragment: BrowserFragment) : Runnable {
    override fun run() {
        // Does nothing when the fragment has no view.
        val bar = fragment.view?.findViewById<ProgressBar>(R.id.progressBar)
        bar?.hide()
    }
}
