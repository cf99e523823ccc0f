package app.model

import android.graphics.drawable.Drawable

/** An app or document offered for sending. */
data class AppItem(
    val name: String,
    val path: String,
    val icon: Drawable?,
    var isSelected: Boolean,
    val size: String,
)
