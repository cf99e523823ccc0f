package notesapp

import android.app.Activity
import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import com.zenrera.notelib.R

/**
 * Asks for the vault password before a locked note opens. onResult hears "correct_pwd" when the
 * typed text equals password, "reset_pwd" when the user forgot it; a wrong one asks again.
 */
class EnterPassword(
    private val activity: Activity, cancelable: Boolean, title: String, private val password: String?,
    private val onResult: (String) -> Unit
) {
    private val input = EditText(activity).apply {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
    }
    private val dialog = AlertDialog.Builder(activity).setTitle(title).setView(input).setCancelable(cancelable)
        .setPositiveButton(R.string.ok, null)
        .setNegativeButton(R.string.cancel, null)
        .setNeutralButton(R.string.note_forgot_password) { _, _ -> onResult("reset_pwd") }
        .create()

    fun show(): EnterPassword {
        if (!isAlive(activity)) return this
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if (!password.isNullOrEmpty() && input.text.toString() == password) {
                dialog.dismiss()
                onResult("correct_pwd")
            } else {
                input.text.clear()
                Toast.makeText(activity, R.string.note_wrong_password, Toast.LENGTH_SHORT).show()
            }
        }
        return this
    }
}

/** Asks whether to reset the vault password; callback hears true only for a confirmed reset. */
class ResetPasswordDialog(private val activity: Activity, private val callback: (Boolean) -> Unit) {
    fun show() {
        if (!isAlive(activity)) return
        AlertDialog.Builder(activity).setMessage(R.string.note_reset_password_confirm)
            .setPositiveButton(R.string.ok) { _, _ -> callback(true) }
            .setNegativeButton(R.string.cancel) { _, _ -> callback(false) }
            .show()
    }
}

/** Hands a note to the editor that opens next. */
object DataholderForNote {
    private var note: NotesDatabase? = null

    fun setNote(n: NotesDatabase?) { note = n }

    fun getNote() = note
}
