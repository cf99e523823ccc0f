/*
 * Builds the player's speed and brightness dialogs around one helper that shows a titled seek bar
 * and reports each value the user drags to. The listener applies values while the bar moves. When
 * the listener is also a DialogListener, it is told each time a dialog closes.
 */
package app.video.player

import android.app.Activity
import android.app.AlertDialog
import android.widget.SeekBar
import app.media.dialog.DialogListener

/** The player's speed and brightness dialogs: a bar that sets the value while it moves. */
object PlayerDialogs {
    /** Speed in percent, 10 to 200. */
    @JvmStatic fun showSpeedDialog(activity: Activity, listener: PlayerOptionListener, speedPercent: Int) {
        // A bar position from 0 to 9 still sets speed 10, e.g. 4 becomes 10. The upper bound comes
        // from the bar's max of 200.
        show(activity, "Speed", 200, speedPercent, listener) { listener.onSpeedChanged(it.coerceAtLeast(10)) }
    }

    /** Brightness of this window in percent; the level is kept when the dialog closes. */
    @JvmStatic fun showBrightnessDialog(activity: Activity, listener: PlayerOptionListener) {
        // A negative screenBrightness means the window has no override, so the bar starts at 50.
        // Otherwise 0.42 becomes 42.
        val b = activity.window.attributes.screenBrightness
        // This dismiss listener replaces the one set in show. It therefore calls
        // onBrightnessAdjusted and repeats the DialogListener notice itself.
        show(activity, "Brightness", 100, if (b < 0) 50 else (b * 100).toInt(), listener) { listener.onBrightnessChanged(it) }
            .setOnDismissListener { listener.onBrightnessAdjusted(); (listener as? DialogListener)?.onDialogDismissed() }
    }

    private fun show(activity: Activity, title: String, max: Int, value: Int, listener: PlayerOptionListener, onChange: (Int) -> Unit): AlertDialog {
        val bar = SeekBar(activity).apply { this.max = max; progress = value; setPadding(48, 48, 48, 48) }
        val dialog = AlertDialog.Builder(activity).setTitle("$title: $value%").setView(bar).create()
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user drags change the value, so setting the starting progress at creation
            // reports nothing.
            override fun onProgressChanged(s: SeekBar, p: Int, fromUser: Boolean) { if (fromUser) { dialog.setTitle("$title: $p%"); onChange(p) } }
            override fun onStartTrackingTouch(s: SeekBar) {}
            override fun onStopTrackingTouch(s: SeekBar) {}
        })
        dialog.setOnDismissListener { (listener as? DialogListener)?.onDialogDismissed() }
        dialog.show()
        return dialog
    }
}
