package extensions

import android.view.View
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Runs [action] on each click of this view. */
fun View.onClick(action: (View) -> Unit) = setOnClickListener(action)

fun Fragment.getColor(@ColorRes id: Int) = ContextCompat.getColor(requireContext(), id)

/** Shows an error message briefly. */
fun Fragment.showErrorMsg(message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
