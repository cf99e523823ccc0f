/*
 * Once a breadcrumb height animation ends, the container and show flag go back to the fragment to
 * settle the breadcrumb.
 */
package com.simplemobiletools.filemanager.pro

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class BreadcrumbHeightAnimationListener(
    private val generation: Int,
    private val fragment: ItemsListFragment,
    private val container: View,
    private val show: Boolean,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // A changed generation means a newer animation has taken over, so this end event is
        // ignored.
        if (generation != fragment.breadcrumbAnimationGeneration) return
        fragment.settleBreadcrumbAnimation(container, show)
    }
}
