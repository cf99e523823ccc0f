package clicks

import android.view.View

/** Click listeners that take a plain block. */
object ClickExtensions {
    fun onClick(view: View, action: () -> Unit) = view.setOnClickListener { action() }
}
