package extensions

import android.widget.TextView

/** The trimmed text of a field. */
val TextView.value get() = text.toString().trim()
