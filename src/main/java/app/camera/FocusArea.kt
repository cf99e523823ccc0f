package app.camera

import android.graphics.Rect

/**
 * A focus rectangle together with its weight.
 */
data class FocusArea(val rect: Rect, val weight: Int)
