/*
 * Forwards listener and progress values to the SeekBar setters; the nullable listener variant lets
 * callers pass null, which removes any listener.
 */
package ui.helpers

import android.widget.SeekBar

fun SeekBar.setSeekChangeListener(listener: SeekBar.OnSeekBarChangeListener?) {
    this.setOnSeekBarChangeListener(listener)
}

fun SeekBar.setSeekChangeListenerNonNull(listener: SeekBar.OnSeekBarChangeListener) {
    this.setOnSeekBarChangeListener(listener)
}

fun SeekBar.setSeekProgress(value: Int) {
    setProgress(value)
}
