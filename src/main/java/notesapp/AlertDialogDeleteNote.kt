/*
 * Shows a delete confirmation at once and reports exactly one answer: true from the delete button,
 * or false when the dialog closes any other way.
 */
package notesapp

import android.app.AlertDialog
import android.app.Activity
import androidx.core.content.ContextCompat
import com.zenrera.notelib.R

/** Asks before deleting notes; callback hears true for delete, false for cancel or dismiss. */
class AlertDialogDeleteNote(activity: Activity, callback: (Boolean) -> Unit) {
    init {
        // This is set before the click dismisses the dialog, so the dismiss listener does not
        // follow a delete with a false.
        var answered = false
        val dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.delete_note_confirm)
            .setPositiveButton(R.string.delete) { _, _ -> answered = true; callback(true) }
            .setNegativeButton(R.string.cancel, null)
            .setOnDismissListener { if (!answered) callback(false) }
            .create()
        // Nothing shows for a finishing or destroyed activity, and then the callback never fires.
        // Buttons exist only after show, so they are coloured after it.
        if (isAlive(activity)) {
            dialog.show()
            val color = ContextCompat.getColor(activity, R.color.dialog_button_color)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(color)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(color)
        }
    }
}
