/*
 * Creates a delegate that redraws the view whenever the value changes.
 */
package app.view.delegate

import android.view.View

fun View.invalidatingProperty(value: Any?) = InvalidatingProperty(value) { invalidate() }
