package com.next.gen.sdk

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.os.Bundle
import android.app.Dialog
import android.content.Context
import com.ixrovel.customthemelib.themepreferences.utils.openPremiumScreen

/**
 * After the first full-screen ad of a session is closed, offers premium once. It waits while
 * another dialog (see setEligibilityCheck) is showing.
 */
object FirstAdPremiumDialog {
    private var shown = false
    private var dialog: Dialog? = null
    private var otherDialogShowing: () -> Boolean = { false }

    /** check returns true while another dialog is up; this one then stays away. */
    fun setEligibilityCheck(check: () -> Boolean) {
        otherDialogShowing = check
    }

    fun isDialogShowing(): Boolean = dialog?.isShowing == true

    /** Closes the dialog and lets the next closed ad offer premium again. */
    fun reset() {
        dialog?.dismiss()
        dialog = null
        shown = false
    }

    fun start(context: Context) {
        val activity = context as? Activity ?: return
        if (shown || activity.isFinishing || activity.isDestroyed || otherDialogShowing()) return
        shown = true
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.first_ad_premium_title)
            .setMessage(R.string.first_ad_premium_message)
            .setPositiveButton(R.string.first_ad_premium_go) { _, _ -> openPremiumScreen(activity) }
            .setNegativeButton(R.string.first_ad_premium_later, null)
            .setOnDismissListener { dialog = null }
            .show()
        val shownDialog = dialog
        val app = activity.application
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(a: Activity) {
                if (a !== activity) return
                app.unregisterActivityLifecycleCallbacks(this)
                shownDialog?.dismiss()
                if (dialog === shownDialog) dialog = null
            }
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        })
    }
}
