package app.media.dialog

/** Hears when a dialog opened over a screen closes. */
interface DialogListener {
    fun onDialogDismissed()
}
