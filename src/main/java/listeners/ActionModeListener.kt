package listeners

/** A list's selection mode, kept by the screen that owns the list. */
interface ActionModeListener {
    fun isActionModeOn(): Boolean?
    fun setActionMode(mode: Boolean)
}
