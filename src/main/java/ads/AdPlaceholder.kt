/*
 * Shows a placeholder layout in the ad view's parent while that ad view is attached to a window,
 * and takes it out when destroy or release is called. Both the attach listener and the check made
 * at construction call showPlaceholder, so one already attached is covered too. The
 * placeholderView and destroyed fields make this one-shot: once removed, it never reappears.
 */
package ads

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.next.gen.sdk.R

internal class AdPlaceholder(
    private val adView: View,
    private val height: Int
) {
    private var placeholderView: View? = null
    private var destroyed = false

    init {
        adView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                showPlaceholder()
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })

        // The listener only reacts to later attach events, so a view that is already attached is
        // handled here.
        if (adView.isAttachedToWindow) {
            showPlaceholder()
        }
    }

    fun destroy() {
        removePlaceholder()
    }

    fun release() {
        removePlaceholder()
    }

    private fun removePlaceholder() {
        // This is set before the early return, so a placeholder that was never shown is also
        // blocked from appearing later.
        destroyed = true

        val view = placeholderView ?: return
        placeholderView = null

        try {
            (view.parent as? ViewGroup)?.removeView(view)
        } catch (t: Throwable) {
        }
    }

    @SuppressLint("InflateParams")
    private fun showPlaceholder() {
        // Repeated attach events add no second placeholder, and nothing is added after removal.
        if (destroyed || placeholderView != null) return

        val parent = adView.parent as? ViewGroup ?: return
        try {
            val view = LayoutInflater.from(adView.context)
                .inflate(R.layout.ad_placeholder, parent, false)

            // A height of zero or less keeps the layout's own height.
            if (height > 0) {
                view.layoutParams = view.layoutParams.apply {
                    this.height = this@AdPlaceholder.height
                }
            }

            parent.addView(view)
            parent.visibility = View.VISIBLE

            placeholderView = view
        } catch (t: Throwable) {
        }
    }

}
