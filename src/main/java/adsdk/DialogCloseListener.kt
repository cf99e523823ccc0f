package adsdk

/** Told when a dialog shown over a screen is closed. */
interface DialogCloseListener {
    fun closeTheDialog()
}
