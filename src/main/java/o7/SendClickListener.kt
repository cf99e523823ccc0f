package o7

/** Told when the share picker's send button was pressed with files picked. */
interface SendClickListener {
    fun onSendClicked()
}
