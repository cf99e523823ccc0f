/*
 * Creates the read-only delegate that lazily builds a fragment's view binding with the given
 * factory.
 */
package app.viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun Fragment.viewBinding(viewBindingFactory: (View) -> ViewBinding): FragmentViewBindingProperty {
    return FragmentViewBindingProperty(this@viewBinding, viewBindingFactory)
        }
