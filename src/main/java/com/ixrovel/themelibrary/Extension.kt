package com.ixrovel.themelibrary

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

fun logMessage(message: String?) {
    // Logging is disabled.
}
fun Throwable.logException() {
    // Nothing is reported; the coroutine is launched with an empty body.
    CoroutineScope(Dispatchers.IO).launch {
    }
}
fun showView(view: View?) {
    view?.visibility = View.VISIBLE
}

fun View?.hideView() {
    this?.visibility = View.GONE
}


/**
 * Loads an image into an ImageView using Glide with error handling.
 * @param imageUrl URL of the image to load
 */
fun ImageView?.loadImage(imageUrl: String?) {
    if (this != null) {
        try {
            // A null context skips loading, and any exception while building the request is
            // caught, so a failed load never reaches the caller.
            this.context?.let { ctx ->
                Glide.with(ctx)
                    .load(imageUrl)
                    .thumbnail(0.05f)
                    .error(R.drawable.Z)
                    .into(this)
            }
        } catch (e: Exception) {
            e.logException()
        }
    }
}

fun uiThread(callback: () -> Unit) {
    // Each call makes a new main-thread scope tied to no lifecycle, so the callback runs on the
    // main thread even after the caller is gone.
    CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
        callback()
    }
}
