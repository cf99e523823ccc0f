package extensions

import android.widget.TextView

/** The trimmed text of a field. */
val TextView.value get() = text.toString().trim()

/** True while the view is shown. */
fun android.view.View.isVisible() = visibility == android.view.View.VISIBLE
