/*
 * Shows at most one offer dialog at a time and, when it closes, opens LimitedTimeOfferActivity
 * unless the activity is finishing.
 */
package com.example.resources

import android.app.Activity
import android.content.Intent
import app.offer.OfferDialog
import com.zenlalin.lto.limited_time_offer.limited_time_offer.LimitedTimeOfferActivity

/** The holiday offer: a dialog that leads to the limited-time offer screen once it closes. */
object ChristmasOfferDialogManager {
    private var dialog: OfferDialog? = null

    fun show(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed || dialog?.isShowing == true) return
        // opened lets the close callback start the offer screen once, even if invoked again; a
        // failed start is ignored.
        var opened = false
        dialog = OfferDialog(activity) {
            dialog = null
            if (!opened && !activity.isFinishing) {
                opened = true
                runCatching { activity.startActivity(Intent(activity, LimitedTimeOfferActivity::class.java)) }
            }
        }.also { it.show() }
    }
}
