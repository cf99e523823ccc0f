package dialogs

/** What a scanner dialog shows (title, content, button texts) and does on each button. */
class DialogConfig(
    val title: String? = null,
    val content: DialogContent? = null,
    val positiveBtnText: String? = null,
    val negativeBtnText: String? = null,
    val positiveBtnClickListener: (() -> Unit)? = null,
    val negativeBtnClickListener: (() -> Unit)? = null,
) {
    constructor(
        title: DialogText, positiveButton: String, negativeButton: String,
        onPositiveClick: () -> Unit, onNegativeClick: () -> Unit
    ) : this(title.text, null, positiveButton, negativeButton, onPositiveClick, onNegativeClick)
}

/** The body of a dialog: a message, or a text field whose text goes to [Input.onConfirm]. */
sealed class DialogContent {
    class Text(val text: String) : DialogContent()
    class Input(val text: String = "", val onConfirm: ((String) -> Unit)? = null) : DialogContent()
}

/** A dialog title. */
sealed class DialogText(val text: String) {
    class Plain(text: String) : DialogText(text)
}

/** Builds and shows an AlertDialog from a [DialogConfig]: message or input, two buttons. */
class DialogBuilder(private val context: android.content.Context) {
    fun show(config: DialogConfig): androidx.appcompat.app.AlertDialog {
        val input = (config.content as? DialogContent.Input)?.let { android.widget.EditText(context).apply { setText(it.text) } }
        return androidx.appcompat.app.AlertDialog.Builder(context).setTitle(config.title)
            .setMessage((config.content as? DialogContent.Text)?.text).setView(input)
            .setPositiveButton(config.positiveBtnText) { _, _ ->
                config.positiveBtnClickListener?.invoke()
                input?.let { (config.content as DialogContent.Input).onConfirm?.invoke(it.text.toString()) }
            }
            .setNegativeButton(config.negativeBtnText) { _, _ -> config.negativeBtnClickListener?.invoke() }
            .show()
    }
}
