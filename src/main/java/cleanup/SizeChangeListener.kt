package cleanup

/** Told when a junk item of size bytes is selected or deselected. */
interface SizeChangeListener {
    fun onSizeChanged(isSelected: Boolean, size: Long)
}
